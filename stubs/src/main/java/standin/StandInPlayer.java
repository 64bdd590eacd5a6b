// Stand-in for a Minecraft server's player: prints what the plugin does to them on the stand-in server's console.
package standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uniqueId;
    final Set<String> permissions = new HashSet<>();
    final Inventory ownInventory = new StandInInventory(36, "Inventory");
    boolean online;
    boolean playedBefore;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView view;

    StandInPlayer(StandInServer server, String name, UUID uniqueId, Location location) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only permissions added by a perm line count, whereas Bukkit also grants operators and
        // permissions whose default is true.
        return permissions.contains(permission);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandInInventory top = (StandInInventory) inventory;
        StandInPlayer player = this;
        view = new InventoryView() {
            public Inventory getTopInventory() {
                return top;
            }

            public Inventory getBottomInventory() {
                return ownInventory;
            }

            public HumanEntity getPlayer() {
                return player;
            }

            public String getTitle() {
                return top.title;
            }
        };
        server.print("[" + name + "] opens inventory \"" + top.title + "\" (" + top.getSize() + " slots)");
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                server.print("  slot " + slot + ": " + item.getType()
                        + (meta == null ? "" : " \"" + meta.getDisplayName() + "\" lore " + meta.getLore()));
            }
        }
        return view;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public void closeInventory() {
        // No InventoryCloseEvent is fired here, while Bukkit fires one; openInventory likewise
        // fires no InventoryOpenEvent.
        if (view != null) {
            view = null;
            server.print("[" + name + "] closes the inventory");
        }
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        // Always succeeds without a PlayerTeleportEvent, which Bukkit fires and listeners can
        // cancel.
        this.location = location;
        server.print("[" + name + "] teleported to " + location);
        return true;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
        server.print("[" + name + "] game mode " + mode);
    }
}
