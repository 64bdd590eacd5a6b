package com.syrarex.abemyreports.listeners;

import com.syrarex.abemyreports.SyrarexReports;
import com.syrarex.abemyreports.commands.MenuCommand;
import com.syrarex.abemyreports.model.ReportData;
import com.syrarex.abemyreports.utils.ColorParser;
import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Handles clicks in the report menu. The menu is recognised only by its view title matching the
 * colorized configured title.
 */
public class InventoryClickListener implements Listener {

    private final SyrarexReports plugin = SyrarexReports.getInstance();
    private final MessagesConfig messagesConfig = plugin.messagesConfig;

    private final NamespacedKey reportIdKey = MenuCommand.REPORT_ID_KEY;

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return; // Нас интересуют только игроки
        }
        Player moderator = (Player) event.getWhoClicked();
        Inventory clickedInventory = event.getClickedInventory(); // Где был клик (может быть null)
        Inventory topInventory = event.getView().getTopInventory(); // Верхний инвентарь

        String inventoryTitle = event.getView().getTitle();
        String expectedTitle = ColorParser.colorize(messagesConfig.minecraft.menu.title);

        // Проверяем, что кликнули в нужном инвентаре (наш GUI)
        if (topInventory == null || !inventoryTitle.equals(expectedTitle)) {
            return;
        }

        // Отменяем событие, чтобы предметы нельзя было перемещать или забирать
        event.setCancelled(true);

        // Убедимся, что клик был именно внутри нашего GUI (верхнего инвентаря)
        if (clickedInventory == null || !clickedInventory.equals(topInventory)) {
            // The event was already cancelled above, so clicks in the player's own inventory are
            // blocked while the menu is open, but only clicks in the top GUI act on a report.
            return; // Клик был в инвентаре игрока, а не в GUI сверху
        }


        ItemStack clickedItem = event.getCurrentItem();

        // Игнорируем клики на пустые слоты или на барьер
        if (clickedItem == null || clickedItem.getType() == Material.AIR || clickedItem.getType() == Material.BARRIER) {
            // Empty slots and barrier items carry no report and do nothing.
            return;
        }

        // === Дополнительная проверка прав перед действием ===
        if (!moderator.hasPermission("easymod.mod")) {
            // Permission is checked again at click time, since it may be revoked while the menu
            // stays open.
            moderator.sendMessage(ColorParser.colorize(messagesConfig.minecraft.no_permission.replace("{prefix}", messagesConfig.minecraft.prefix)));
            moderator.closeInventory();
            return;
        }

        ItemMeta meta = clickedItem.getItemMeta();
        if (meta == null) return; // Если у предмета нет меты, выходим

        PersistentDataContainer data = meta.getPersistentDataContainer();

        // Items without the report tag are logged and ignored, leaving the menu open.
        if (!data.has(reportIdKey, PersistentDataType.STRING)) {
            plugin.getLogger().warning("Clicked item in report GUI is missing report UUID NBT tag!");
            return; // Не знаем, какой репорт обрабатывать
        }

        // Получаем UUID игрока, на которого подан репорт
        String reportedUuidString = data.get(reportIdKey, PersistentDataType.STRING);
        UUID reportedUUID;
        try {
            // A malformed stored string is logged instead of escaping the event handler as an
            // exception.
            reportedUUID = UUID.fromString(reportedUuidString);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().severe("Invalid UUID stored in report item NBT tag: " + reportedUuidString);
            return;
        }

        // --- УПРОЩЕННЫЙ ПОИСК РЕПОРТА ПО UUID ---
        // Ищем ЛЮБОЙ репорт для этого игрока
        List<ReportData> reportsToRemove = plugin.getActiveReports().stream()
                .filter(r -> r.getReportedUUID().equals(reportedUUID))
                .collect(Collectors.toList());

        // Matching is by reported UUID only, so one click takes every active report against that
        // player. An empty list means the reports were already removed.
        if (reportsToRemove.isEmpty()) {
            // Репорт не найден - возможно, его уже взяли
            moderator.sendMessage(ColorParser.colorize(messagesConfig.minecraft.menu.report_already_taken.replace("{prefix}", messagesConfig.minecraft.prefix)));
            moderator.closeInventory(); // Закрываем непригодный GUI
            return;
        }

        // Получаем данные репорта (берем первый из списка, это нормально)
        ReportData representativeReport = reportsToRemove.get(0);
        // All matches share the reported UUID, so the first one supplies the name and the Discord
        // details.
        String reportedName = representativeReport.getReportedName();
        // Проверяем, онлайн ли цель СЕЙЧАС
        Player reportedPlayer = Bukkit.getPlayer(reportedUUID);

        // When the target is offline, the reports are left active so they can be taken later.
        if (reportedPlayer == null || !reportedPlayer.isOnline()) {
            moderator.sendMessage(ColorParser.colorize(messagesConfig.minecraft.menu.player_offline.replace("{prefix}", messagesConfig.minecraft.prefix).replace("{reported}", reportedName)));
            moderator.closeInventory();
            return;
        }

        // --- Действия: Закрыть GUI, удалить репорт(ы), начать спектейт ---

        moderator.closeInventory();

        // Удаляем ВСЕ найденные репорты для этого UUID
        boolean removed = false;
        // Removal happens only after the online check. A single successful removal counts as
        // taken.
        for(ReportData report : reportsToRemove) {
            if (plugin.removeReport(report)) {
                removed = true;
            }
        }

        if (!removed) {
            // Такое не должно происходить, если список reportsToRemove был не пуст
            plugin.getLogger().warning("Failed to remove report for " + reportedName + " after it was supposedly found!");
            // This text is fixed here and not taken from the messages config.
            moderator.sendMessage(ColorParser.colorize("§cAn internal error occurred trying to take the report."));
            return;
        }


        // Начинаем спектейт через плагин
        plugin.setSpectating(moderator, reportedPlayer);

        // Spectating and this message happen only after at least one report was removed.
        moderator.sendMessage(ColorParser.colorize(messagesConfig.minecraft.menu.report_taken.replace("{prefix}", messagesConfig.minecraft.prefix).replace("{reported}", reportedName)));

        // Отправляем уведомление в Discord (используем первый репорт для инфо)
        plugin.sendDiscordModeratorTakenNotification(moderator, representativeReport);

    }
}
