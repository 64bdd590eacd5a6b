// Stand-in for the Bukkit API: the type of a stored value.
package org.bukkit.persistence;

public interface PersistentDataType<Z> {
    PersistentDataType<String> STRING = () -> String.class;

    Class<Z> getComplexType();
}
