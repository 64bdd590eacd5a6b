/*
 * Parses /report and routes it. reload rereads both config files, menu hands off to a new
 * MenuCommand, and anything else is a report on args[0] with the remaining arguments joined as the
 * reason. A report passes, in order, a player-sender check, an argument count check, a self-report
 * check, a target existence check, a duplicate check against the plugin's active reports and a
 * per-reporter, per-target cooldown. Only then is it stored through plugin.addReport, sent to
 * Discord, and its time recorded in the plugin's shared cooldown map.
 */
package com.syrarex.abemyreports.commands;

import com.syrarex.abemyreports.SyrarexReports;
import com.syrarex.abemyreports.model.ReportData;
import com.syrarex.abemyreports.utils.ColorParser;
import com.syrarex.abemyreports.utils.configs.MainConfig;
import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Обработчик команды /report.
 * Проверяет кулдаун между жалобами от одного игрока на одну и ту же цель.
 * Предотвращает повторные жалобы на одного и того же игрока.
 */
public class ReportCommand implements CommandExecutor {

    /**
     * Plugin and both configs are taken from the static instance when the object is created.
     */
    private final SyrarexReports plugin = SyrarexReports.getInstance();
    private final MainConfig mainConfig = plugin.mainConfig;
    private final MessagesConfig messagesConfig = plugin.messagesConfig;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String prefix = messagesConfig.minecraft.prefix;

        // reload is checked first and needs no player, so it also works from the console.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("abemyreports.reload")) {
                sender.sendMessage(ColorParser.colorize(messagesConfig.minecraft.no_permission.replace("{prefix}", prefix)));
                return true;
            }
            mainConfig.reloadConfig();
            messagesConfig.reloadConfig();
            sender.sendMessage(ColorParser.colorize(messagesConfig.minecraft.reload.replace("{prefix}", prefix)));
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("menu")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ColorParser.colorize(messagesConfig.minecraft.players_only.replace("{prefix}", prefix)));
                return true;
            }
            // A new MenuCommand is made on each call, and its onCommand checks args[0] again along
            // with the easymod.mod permission.
            MenuCommand menuExecutor = new MenuCommand();
            return menuExecutor.onCommand(sender, command, label, args);
        }
        
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorParser.colorize(messagesConfig.minecraft.players_only.replace("{prefix}", prefix)));
            return true;
        }
        Player reporter = (Player) sender;

        if (args.length < 2) {
            reporter.sendMessage(ColorParser.colorize(messagesConfig.minecraft.usage.replace("{prefix}", prefix)));
            return true;
        }
        
        String reportedPlayerName = args[0];
        // Everything after the name is the reason, so /report Steve fly hack gives the reason "fly
        // hack".
        String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));

        // The name match ignores case, so a player's own name in other casing is also refused.
        if (reporter.getName().equalsIgnoreCase(reportedPlayerName)) {
            reporter.sendMessage(ColorParser.colorize(messagesConfig.minecraft.report_yourself.replace("{prefix}", prefix)));
            return true;
        }

        UUID reporterUUID = reporter.getUniqueId();
        OfflinePlayer reportedOfflinePlayer = Bukkit.getOfflinePlayer(reportedPlayerName);

        // Lookup by name returns an object even for unknown names, so the target counts as found
        // only if it has joined before or is online under that name.
        if (!reportedOfflinePlayer.hasPlayedBefore() && Bukkit.getPlayerExact(reportedPlayerName) == null) {
            reporter.sendMessage(ColorParser.colorize(messagesConfig.minecraft.player_not_found.replace("{prefix}", prefix).replace("{reported}", reportedPlayerName)));
            return true;
        }
        UUID reportedUUID = reportedOfflinePlayer.getUniqueId();

        // Проверка на повторную жалобу на того же игрока
        boolean alreadyReported = plugin.getActiveReports().stream()
                .anyMatch(existingReport -> existingReport.getReporterUUID().equals(reporterUUID) && existingReport.getReportedUUID().equals(reportedUUID));

        // An active report from the same reporter on the same target blocks a new one, whatever
        // the cooldown says.
        if (alreadyReported) {
            reporter.sendMessage(ColorParser.colorize(messagesConfig.minecraft.report_already_exists.replace("{prefix}", prefix).replace("{reported}", reportedPlayerName)));
            return true;
        }
        
        long currentTime = System.currentTimeMillis();
        // The long literal keeps the seconds-to-milliseconds product in long arithmetic.
        long cooldownMillis = mainConfig.reportCooldownSeconds * 1000L;
        
        // Получаем карту кулдаунов для текущего игрока-репортера.
        // Карта хранит <UUID_цели -> время_последней_жалобы>
        Map<UUID, Long> reporterSpecificCooldowns = plugin.getReportCooldowns()
            .getOrDefault(reporterUUID, new ConcurrentHashMap<>());

        // 0 means this reporter has no recorded report on this target, which the check below
        // treats as no cooldown.
        long lastReportTime = reporterSpecificCooldowns.getOrDefault(reportedUUID, 0L);
        
        if (lastReportTime > 0 && currentTime - lastReportTime < cooldownMillis) {
            long remainingMillis = cooldownMillis - (currentTime - lastReportTime);
            // Whole seconds left, rounded up by adding one. With a 60 s cooldown and 500 ms
            // elapsed, 59500 ms remain, giving 59 + 1 = 60 seconds.
            long remainingSeconds = (remainingMillis / 1000) + 1;
            reporter.sendMessage(ColorParser.colorize(messagesConfig.minecraft.report_cooldown
                .replace("{prefix}", prefix).replace("{time}", String.valueOf(remainingSeconds))));
            return true;
        }

        ReportData reportData = new ReportData(reporter.getName(), reporterUUID, reportedPlayerName, reportedUUID, reason);
        // The report is stored and sent to Discord before the cooldown is recorded.
        plugin.addReport(reportData);
        plugin.sendDiscordReportNotification(reportData);
        
        // Обновляем кулдаун для этого конкретного репортера и цели
        reporterSpecificCooldowns.put(reportedUUID, currentTime);
        // The put is needed when getOrDefault returned a fresh map, which is absent from the
        // plugin's map until it is stored here.
        plugin.getReportCooldowns().put(reporterUUID, reporterSpecificCooldowns);

        reporter.sendMessage(ColorParser.colorize(messagesConfig.minecraft.send_report.replace("{prefix}", prefix).replace("{reported}", reportedPlayerName)));
        return true;
    }
}
