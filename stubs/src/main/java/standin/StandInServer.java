// Stand-in for a Minecraft server (none can be had here): loads plugins from their plugin.yml as a server does,
// keeps players, commands, listeners and one main thread, and is driven by typed lines:
//   join NAME | quit NAME | perm NAME PERMISSION | unperm NAME PERMISSION | NAME /COMMAND ARGS | /COMMAND ARGS
//   click NAME SLOT | tab NAME COMMAND ARGS | stop
// Everything the plugin shows a player or the console is printed, and kept in `log` for tests.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final List<String> log = new CopyOnWriteArrayList<>();
    final World world = new World() {
        public String getName() {
            return "world";
        }

        public Location getSpawnLocation() {
            return new Location(this, 0, 64, 0);
        }
    };
    private final File root;
    private final ExecutorService mainThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "Server thread"));
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            print("[Console] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public StandInServer(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        StandInServer server = new StandInServer(new File("."));
        for (String jar : args) {
            URLClassLoader loader = new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader());
            server.loadPlugin(loader, loader.findResource("plugin.yml"));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.type(line);
        }
        server.stop();
        System.exit(0);
    }

    public void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Loads a plugin as a server does: plugin.yml names the main class and the commands; then onEnable. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader, URL description) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        // Only name, main and each command's usage are read: aliases, permissions and depend
        // entries are ignored, and onLoad is never called, whereas Bukkit honours all of them.
        String name = (String) yml.get("name");
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((command, properties) ->
                own.put(command, new PluginCommand(command, properties == null ? null : (String) properties.get("usage"))));
        // A later plugin's command with the same name replaces the earlier one, whereas Bukkit
        // keeps the first and registers the other under its plugin-name prefix.
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), own);
        plugins.add(plugin);
        mainThread.submit(plugin::onEnable).get();
        print("Enabled " + name);
        return plugin;
    }

    /** Disables every plugin on the main thread, then stops that thread. */
    public void stop() throws Exception {
        mainThread.submit(() -> plugins.forEach(JavaPlugin::onDisable)).get();
        mainThread.shutdown();
        print("Server stopped");
    }

    /** Carries out one typed line on the main thread. */
    public void type(String line) throws Exception {
        mainThread.submit(() -> {
            try {
                handle(line.stripLeading().split(" +", 3));
            } catch (RuntimeException e) {
                print("Error: " + e);
            }
        }).get();
    }

    private void handle(String[] words) {
        if (words[0].startsWith("/")) {
            dispatchCommand(console, String.join(" ", words).substring(1));
            return;
        }
        StandInPlayer player = words.length > 1 ? onlinePlayer(words[1]) : null;
        switch (words.length > 1 ? words[0] : "") {
            // No PlayerJoinEvent is fired here, and quit fires no PlayerQuitEvent, unlike Bukkit;
            // click is the only line that reaches listeners.
            case "join":
                player = players.computeIfAbsent(words[1].toLowerCase(Locale.ROOT), k -> new StandInPlayer(this, words[1], offlineId(words[1]),
                        new Location(world, 10 * players.size(), 64, 0)));
                player.online = true;
                player.playedBefore = true;
                print(player.getName() + " joined the game");
                return;
            case "quit":
                player.closeInventory();
                player.online = false;
                print(player.getName() + " left the game");
                return;
            case "perm":
                player.permissions.add(words[2]);
                print(player.getName() + " now has permission " + words[2]);
                return;
            case "unperm":
                player.permissions.remove(words[2]);
                print(player.getName() + " no longer has permission " + words[2]);
                return;
            case "click":
                if (player.getOpenInventory() == null) {
                    print(player.getName() + " has no inventory open");
                    return;
                }
                InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]));
                callEvent(event);
                print(player.getName() + " clicked slot " + words[2] + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
                return;
            case "tab":
                String[] parts = words.length > 2 ? words[2].split(" ", -1) : new String[]{""};
                PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
                print(player.getName() + " tab: " + (command == null ? List.of()
                        : command.tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length))));
                return;
            default:
                StandInPlayer sender = onlinePlayer(words[0]);
                if (sender != null && words[1].startsWith("/")) {
                    dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1));
                    return;
                }
                print("Lines: join NAME | quit NAME | perm NAME PERMISSION | unperm NAME PERMISSION | NAME /COMMAND | /COMMAND"
                        + " | click NAME SLOT | tab NAME COMMAND ARGS | stop (players must be online)");
        }
    }

    private StandInPlayer onlinePlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.online ? player : null;
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Listeners run in registration order, with no priorities or ignoreCancelled, and only public
     * methods are scanned; an exception from a handler propagates as IllegalStateException and
     * ends the line, whereas Bukkit logs it and goes on to the next handler.
     */
    private void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print(sender.getName() + " issued command: /" + commandLine);
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: " + parts[0] + " (the stand-in server has only the plugins' commands)");
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public void runTask(Plugin plugin, Runnable task) {
        mainThread.execute(task);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public StandInPlayer getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public StandInPlayer getPlayerExact(String name) {
        return onlinePlayer(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
                .orElseGet(() -> new StandInPlayer(this, null, id, world.getSpawnLocation()));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer known = players.get(name.toLowerCase(Locale.ROOT));
        return known != null ? known : new StandInPlayer(this, name, offlineId(name), world.getSpawnLocation());
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).collect(Collectors.toList());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped, so unlike Bukkit the inventory cannot report a holder.
        return new StandInInventory(size, title);
    }
}
