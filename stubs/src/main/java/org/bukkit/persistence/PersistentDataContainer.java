// Stand-in for the Bukkit API: typed values stored under plugin keys.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value);

    <Z> boolean has(NamespacedKey key, PersistentDataType<Z> type);

    <Z> Z get(NamespacedKey key, PersistentDataType<Z> type);
}
