// Stand-in for a Minecraft server's item meta: keeps an item's name, lore, head owner and persistent data.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInItemMeta implements SkullMeta, PersistentDataContainer {
    private final Map<NamespacedKey, Object> data = new HashMap<>();
    private String displayName;
    private List<String> lore;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        // The owner is ignored and true is returned, whereas Bukkit's SkullMeta records the owning
        // player.
        return true;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return this;
    }

    @Override
    public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) {
        // The value is kept as given, with no conversion to the type's primitive form as Bukkit
        // does.
        data.put(key, value);
    }

    @Override
    public <Z> boolean has(NamespacedKey key, PersistentDataType<Z> type) {
        return type.getComplexType().isInstance(data.get(key));
    }

    @Override
    public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
        return has(key, type) ? type.getComplexType().cast(data.get(key)) : null;
    }
}
