// Stand-in for the Bukkit API: a world with its spawn point.
package org.bukkit;

public interface World {
    String getName();

    Location getSpawnLocation();
}
