/*
 * Handles /spec for players holding easymod.mod. It checks sender, permission and arguments in
 * that order. It then either ends watching through the plugin's stopSpectating or starts watching
 * an online player through setSpectating. Each reply passes through send, which fills {prefix} and
 * turns & codes into color codes.
 */
package com.syrarex.abemyreports.commands;

import com.syrarex.abemyreports.SyrarexReports;
import com.syrarex.abemyreports.utils.ColorParser;
import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Обработчик команды /spec.
 * /spec <игрок> - наблюдение за игроком, /spec stop|off - возврат на прежнее место, /spec spawn - на спавн.
 */
public class SpecCommand implements CommandExecutor {

    /**
     * Both fields are taken once at construction, so the plugin's onEnable must already have set
     * the instance and loaded messagesConfig.
     */
    private final SyrarexReports plugin = SyrarexReports.getInstance();
    private final MessagesConfig messagesConfig = plugin.messagesConfig;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessagesConfig.Spec spec = messagesConfig.minecraft.spec;

        if (!(sender instanceof Player)) {
            send(sender, messagesConfig.minecraft.players_only);
            return true;
        }
        Player moderator = (Player) sender;

        if (!moderator.hasPermission("easymod.mod")) {
            send(moderator, messagesConfig.minecraft.no_permission);
            return true;
        }

        if (args.length == 0) {
            send(moderator, spec.usage);
            return true;
        }

        // Lowercased so STOP or Spawn also work. These three words are checked before player
        // names, so a player named spawn cannot be watched by name.
        String action = args[0].toLowerCase();
        if (action.equals("stop") || action.equals("off") || action.equals("spawn")) {
            if (!plugin.isSpectating(moderator)) {
                send(moderator, spec.not_spectating);
                return true;
            }
            boolean toSpawn = action.equals("spawn");
            boolean returned = plugin.stopSpectating(moderator, toSpawn);
            // spawn always answers stop_spawn; otherwise the reply is stop_location if a place was
            // saved and stop_no_location if not.
            send(moderator, toSpawn ? spec.stop_spawn : returned ? spec.stop_location : spec.stop_no_location);
            return true;
        }

        // Bukkit matches the exact name ignoring case, so /spec bob finds Bob.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            send(moderator, spec.player_not_found.replace("{target}", args[0]));
            return true;
        }
        // Compared by UUID, so /spec mod typed by Mod is refused.
        if (target.getUniqueId().equals(moderator.getUniqueId())) {
            send(moderator, spec.cannot_spectate_self);
            return true;
        }

        // Also reached while already watching; the first saved place and mode are kept.
        plugin.setSpectating(moderator, target);
        send(moderator, spec.start.replace("{target}", target.getName()));
        return true;
    }

    private void send(CommandSender sender, String text) {
        sender.sendMessage(ColorParser.colorize(text.replace("{prefix}", messagesConfig.minecraft.prefix)));
    }
}
