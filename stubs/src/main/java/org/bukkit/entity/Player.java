// Stand-in for the Bukkit API: an online player (implemented by standin.StandInPlayer).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    GameMode getGameMode();

    void setGameMode(GameMode mode);
}
