/*
 * Opens an inventory for moderators that lists online players with active reports, one player head
 * per reported player. ReportCommand creates this class for /report menu and calls onCommand,
 * which checks sender type and the easymod.mod permission before openReportMenu builds the
 * inventory from plugin.getActiveReports(). Each head stores the reported player's UUID in its
 * persistent data under REPORT_ID_KEY. onTabComplete supplies menu, reload and online player names
 * for the first argument of /report.
 */
package com.syrarex.abemyreports.commands;

import com.syrarex.abemyreports.SyrarexReports;
import com.syrarex.abemyreports.model.ReportData;
import com.syrarex.abemyreports.utils.ColorParser;
import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class MenuCommand implements CommandExecutor, TabCompleter {

    /**
     * Plugin and config are read from the static instance when the object is created, so it must
     * be built after that instance is set.
     */
    private final SyrarexReports plugin = SyrarexReports.getInstance();
    private final MessagesConfig messagesConfig = plugin.messagesConfig;
    /**
     * Holds the reported player's UUID as a string on each head item. Being static, it is created
     * once, when the class loads.
     */
    public static final NamespacedKey REPORT_ID_KEY = new NamespacedKey(SyrarexReports.getInstance(), "report_id");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the menu subcommand is handled here; returning false lets Bukkit show the command's
        // usage.
        if (!args[0].equalsIgnoreCase("menu")) return false;

        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorParser.colorize(messagesConfig.minecraft.players_only.replace("{prefix}", messagesConfig.minecraft.prefix)));
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("easymod.mod")) {
            player.sendMessage(ColorParser.colorize(messagesConfig.minecraft.no_permission.replace("{prefix}", messagesConfig.minecraft.prefix)));
            return true;
        }

        openReportMenu(player);
        return true;
    }

    private void openReportMenu(Player player) {
        // Only reports whose target is online right now are shown. Reports on offline players stay
        // active but are left out of the menu.
        List<ReportData> onlineReports = plugin.getActiveReports().stream()
                .filter(report -> Bukkit.getPlayer(report.getReportedUUID()) != null && Bukkit.getPlayer(report.getReportedUUID()).isOnline())
                .collect(Collectors.toList());

        String title = ColorParser.colorize(messagesConfig.minecraft.menu.title);
        // Size is the report count rounded up to a multiple of 9 and clamped to 9..54. For
        // example, 10 reports give ceil(10/9)=2 rows and 18 slots, 0 reports give 9, and 70
        // reports give 72, which is capped at 54. Since it counts reports rather than players,
        // there are at least as many slots as heads until the cap.
        int size = Math.min(54, Math.max(9, (int) Math.ceil(onlineReports.size() / 9.0) * 9));
        Inventory gui = Bukkit.createInventory(null, size, title);

        if (onlineReports.isEmpty()) {
            ItemStack noReportsItem = new ItemStack(Material.BARRIER);
            ItemMeta meta = noReportsItem.getItemMeta();
            if (meta != null) {
                meta.setDisplayName(ColorParser.colorize(messagesConfig.minecraft.menu.no_reports_item_name));
                // The lore separates the case where active reports exist only for offline players
                // from the case where there are no active reports at all.
                if (!plugin.getActiveReports().isEmpty()) {
                    meta.setLore(Collections.singletonList(ColorParser.colorize("&7Нет жалоб на игроков онлайн.")));
                } else {
                    meta.setLore(Collections.singletonList(ColorParser.colorize(messagesConfig.minecraft.menu.no_reports_item_lore)));
                }
                noReportsItem.setItemMeta(meta);
            }
            // With no online reports the size is 9, so the barrier lands in slot 9/2 = 4, the
            // middle of the single row.
            gui.setItem(Math.max(0, (size / 2) - (size > 9 ? 4 : 0)), noReportsItem);
            player.openInventory(gui);
            return;
        }

        // Counting and grouping both key on the reported UUID, so count equals the number of
        // online reports against that player and feeds {count}.
        Map<UUID, Long> reportCounts = onlineReports.stream()
                .collect(Collectors.groupingBy(ReportData::getReportedUUID, Collectors.counting()));
        Map<UUID, List<ReportData>> groupedReports = onlineReports.stream()
                .collect(Collectors.groupingBy(ReportData::getReportedUUID));

        int slot = 0;
        for (Map.Entry<UUID, List<ReportData>> entry : groupedReports.entrySet()) {
            if (slot >= size) break;
            
            UUID reportedUUID = entry.getKey();
            List<ReportData> playerReports = entry.getValue();
            if (playerReports.isEmpty()) continue;
            // The first report in the group supplies the shown name, reporter and reason; the
            // others only add to the count.
            ReportData displayReport = playerReports.get(0);

            OfflinePlayer reportedOfflinePlayer = Bukkit.getOfflinePlayer(reportedUUID);
            
            // Every listed target passed the online filter, so the online status text is used for
            // each head.
            String status = messagesConfig.minecraft.menu.status_online;
            long count = reportCounts.getOrDefault(reportedUUID, 0L);

            ItemStack item = new ItemStack(Material.PLAYER_HEAD, 1);
            SkullMeta skullMeta = (SkullMeta) item.getItemMeta();

            if (skullMeta != null) {
                skullMeta.setOwningPlayer(reportedOfflinePlayer);
                skullMeta.setDisplayName(ColorParser.colorize(messagesConfig.minecraft.menu.item_name.replace("{suspect}", displayReport.getReportedName())));
                List<String> lore = new ArrayList<>();
                for (String line : messagesConfig.minecraft.menu.item_lore) {
                    lore.add(ColorParser.colorize(line
                            .replace("{count}", String.valueOf(count))
                            .replace("{status}", status)
                            .replace("{reporter}", displayReport.getReporterName())
                            .replace("{reason}", displayReport.getReason())));
                }
                
                PersistentDataContainer dataContainer = skullMeta.getPersistentDataContainer();
                dataContainer.set(REPORT_ID_KEY, PersistentDataType.STRING, reportedUUID.toString());
                
                skullMeta.setLore(lore);
                item.setItemMeta(skullMeta);
                // The slot only advances when meta exists, so heads fill the slots from 0 without
                // gaps.
                gui.setItem(slot++, item);
            }
        }
        player.openInventory(gui);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument of /report is completed. menu and reload are offered only to
        // senders holding their permissions.
        if (command.getName().equalsIgnoreCase("report") && args.length == 1) {
            List<String> completions = new ArrayList<>();
            if (sender.hasPermission("easymod.mod")) completions.add("menu");
            if (sender.hasPermission("abemyreports.reload")) completions.add("reload");
            
            String input = args[0].toLowerCase();
            // Player names are added only when the input is not exactly menu or reload. All
            // candidates are then filtered by the lower-cased prefix, so input "st" keeps Steve
            // but drops menu.
            if(!input.equals("menu") && !input.equals("reload")) {
                 Bukkit.getOnlinePlayers().forEach(p -> {
                     if(p.getName().toLowerCase().startsWith(input)) {
                         completions.add(p.getName());
                     }
                 });
            }
            
            return completions.stream().filter(s -> s.toLowerCase().startsWith(input)).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
