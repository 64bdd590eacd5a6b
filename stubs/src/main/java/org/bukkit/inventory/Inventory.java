// Stand-in for the Bukkit API: slots holding items (implemented by standin.StandInInventory).
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);
}
