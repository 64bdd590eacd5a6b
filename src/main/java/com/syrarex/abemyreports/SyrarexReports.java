/*
 * Runs the report plugin. On enable it loads the main and messages configs, binds /report and
 * /spec and the inventory click listener, then starts a Discord bot. On disable it returns
 * spectating moderators and shuts the bot down. Other classes reach its shared state through the
 * static instance: the list of open reports, per-reporter cooldowns, and each watching moderator's
 * saved place and game mode. Report and take notifications become an embed with placeholders
 * filled, posted asynchronously to one configured channel. A missing bot or channel only produces
 * a log warning.
 */
package com.syrarex.abemyreports;

import com.syrarex.abemyreports.commands.MenuCommand;
import com.syrarex.abemyreports.commands.ReportCommand;
import com.syrarex.abemyreports.commands.SpecCommand;
import com.syrarex.abemyreports.listeners.InventoryClickListener;
import com.syrarex.abemyreports.model.ReportData;
import com.syrarex.abemyreports.utils.ColorParser;
import com.syrarex.abemyreports.utils.configs.MainConfig;
import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.channel.concrete.TextChannel;
import net.dv8tion.jda.api.interactions.components.buttons.Button;
import net.dv8tion.jda.api.requests.RestConfig;
import net.dv8tion.jda.api.requests.restaction.MessageCreateAction;
import net.dv8tion.jda.api.utils.ConcurrentSessionController;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Главный класс плагина: конфигурация, активные жалобы, наблюдение и Discord-бот.
 */
public class SyrarexReports extends JavaPlugin {

    /**
     * Системное свойство JVM: адрес API Discord (например, http://127.0.0.1:8090/api/v10/), на который
     * направляются REST-запросы и шлюз бота. Без него бот работает с настоящим Discord.
     */
    public static final String DISCORD_API_PROPERTY = "abemyreports.discordApi";

    /**
     * Set in onEnable and null before it; command objects read it in their field initializers, so
     * they must be constructed only after it is set.
     */
    private static SyrarexReports instance;

    public MainConfig mainConfig;
    public MessagesConfig messagesConfig;

    /**
     * A plain ArrayList that getActiveReports hands out live. ReportData has no equals, so
     * removeReport matches the very object, and a second removal of it returns false.
     */
    private final List<ReportData> activeReports = new ArrayList<>();
    // UUID жалующегося -> UUID цели -> время последней жалобы
    private final Map<UUID, Map<UUID, Long>> reportCooldowns = new ConcurrentHashMap<>();
    /**
     * Both maps are keyed by moderator UUID and are filled and emptied together; a key in
     * savedGameModes is what marks a moderator as spectating.
     */
    private final Map<UUID, Location> savedLocations = new HashMap<>();
    private final Map<UUID, GameMode> savedGameModes = new HashMap<>();
    /**
     * Stays null when building the bot threw, and every Discord path checks it before use.
     */
    private JDA jda;

    public static SyrarexReports getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // The instance and both configs come first because SpecCommand, built a few lines down,
        // captures getInstance() and its messagesConfig when it is constructed.
        instance = this;
        mainConfig = new MainConfig();
        mainConfig.reloadConfig();
        messagesConfig = new MessagesConfig();
        messagesConfig.reloadConfig();

        // Both commands must be declared in plugin.yml; otherwise getCommand gives null and
        // enabling stops here.
        PluginCommand reportCommand = getCommand("report");
        reportCommand.setExecutor(new ReportCommand());
        reportCommand.setTabCompleter(new MenuCommand());
        getCommand("spec").setExecutor(new SpecCommand());
        getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);

        startDiscordBot();
    }

    @Override
    public void onDisable() {
        // Iterates a copy because stopSpectating removes keys from savedGameModes; moderators who
        // are offline are skipped.
        for (UUID moderatorId : new ArrayList<>(savedGameModes.keySet())) {
            Player moderator = Bukkit.getPlayer(moderatorId);
            if (moderator != null) {
                stopSpectating(moderator, false);
                moderator.sendMessage(ColorParser.colorize(messagesConfig.minecraft.spec.auto_stop_disable
                        .replace("{prefix}", messagesConfig.minecraft.prefix)));
            }
        }
        if (jda != null) {
            jda.shutdown();
        }
    }

    private void startDiscordBot() {
        try {
            // Any exception from building, such as a refused token, lands in the catch below, so
            // the plugin keeps running with jda left null.
            JDABuilder builder = JDABuilder.createLight(mainConfig.token)
                    .addEventListeners(new DiscordInteractionListener(this));
            String api = System.getProperty(DISCORD_API_PROPERTY);
            if (api != null) {
                builder.setRestConfig(new RestConfig().setBaseUrl(api));
                builder.setSessionController(new ConcurrentSessionController() {
                    @Override
                    public String getGateway() {
                        return api.replaceFirst("^http", "ws");
                    }
                });
            }
            jda = builder.build();
        } catch (Exception e) {
            getLogger().warning("Discord bot could not start, reports are kept on the server only: " + e);
        }
    }

    public List<ReportData> getActiveReports() {
        return activeReports;
    }

    public Map<UUID, Map<UUID, Long>> getReportCooldowns() {
        return reportCooldowns;
    }

    public void addReport(ReportData report) {
        activeReports.add(report);
    }

    public boolean removeReport(ReportData report) {
        return activeReports.remove(report);
    }

    /**
     * Запоминает место и режим игры модератора (если он ещё не наблюдает) и переводит его в режим
     * наблюдателя к цели.
     */
    public void setSpectating(Player moderator, Player target) {
        // putIfAbsent keeps the first place and mode when a spectating moderator switches target,
        // so stopping later returns them to where they were before any watching.
        savedLocations.putIfAbsent(moderator.getUniqueId(), moderator.getLocation());
        savedGameModes.putIfAbsent(moderator.getUniqueId(), moderator.getGameMode());
        moderator.setGameMode(GameMode.SPECTATOR);
        moderator.teleport(target.getLocation());
    }

    public boolean isSpectating(Player moderator) {
        return savedGameModes.containsKey(moderator.getUniqueId());
    }

    /**
     * Возвращает модератора в прежний режим игры и на сохранённое место (или на спавн мира).
     *
     * @return было ли сохранено место, куда вернуть модератора
     */
    public boolean stopSpectating(Player moderator, boolean toSpawn) {
        // Expects a spectating moderator; SpecCommand checks isSpectating first, and onDisable
        // only passes saved keys.
        Location saved = savedLocations.remove(moderator.getUniqueId());
        moderator.setGameMode(savedGameModes.remove(moderator.getUniqueId()));
        // Spawn wins even when a place was saved; the return value still tells whether one was.
        if (toSpawn) {
            moderator.teleport(moderator.getWorld().getSpawnLocation());
        } else if (saved != null) {
            moderator.teleport(saved);
        }
        return saved != null;
    }

    /**
     * Each button id is report:<action>:<reported name>, for example report:kick:Bob, so the id
     * carries the player's name rather than a UUID.
     */
    public void sendDiscordReportNotification(ReportData report) {
        MessagesConfig.ReportMessage message = messagesConfig.discord.reportMessage;
        String reported = report.getReportedName();
        MessageEmbed embed = buildEmbed(message.embed.title, message.embed.description, message.embed.color, report);
        sendToChannel(channel -> channel.sendMessageEmbeds(embed)
                .setContent(message.content)
                .setActionRow(
                        Button.danger("report:kick:" + reported, message.buttons.kick.text),
                        Button.danger("report:ban:" + reported, message.buttons.ban.text),
                        Button.secondary("report:mute:" + reported, message.buttons.mute.text)));
    }

    public void sendDiscordModeratorTakenNotification(Player moderator, ReportData report) {
        MessagesConfig.ReportTaken taken = messagesConfig.discord.reportTaken;
        // {moderator} is filled here; buildEmbed then fills the report placeholders.
        String description = taken.description.replace("{moderator}", moderator.getName());
        MessageEmbed embed = buildEmbed(taken.title, description, taken.color, report);
        sendToChannel(channel -> channel.sendMessageEmbeds(embed));
    }

    /**
     * Placeholders are filled in the description only, not the title. The color is read as bare
     * hex: FFA500 gives 16753920, and a value with a leading # makes parseInt throw to the caller.
     */
    private MessageEmbed buildEmbed(String title, String description, String color, ReportData report) {
        return new EmbedBuilder()
                .setTitle(title)
                .setDescription(description
                        .replace("{reporter}", report.getReporterName())
                        .replace("{reported}", report.getReportedName())
                        .replace("{reason}", report.getReason()))
                .setColor(Integer.parseInt(color, 16))
                .build();
    }

    private void sendToChannel(Function<TextChannel, MessageCreateAction> message) {
        // getTextChannelById parses the configured id as a number, so a non-numeric id throws
        // NumberFormatException, which is caught below. An unknown channel or a missing bot both
        // leave channel null.
        TextChannel channel = null;
        try {
            channel = jda == null ? null : jda.getTextChannelById(mainConfig.channelId);
        } catch (NumberFormatException ignored) {
            // channelId не является ID канала
        }
        if (channel == null) {
            getLogger().warning("Discord channel " + mainConfig.channelId + " is not available, the message was not posted.");
            return;
        }
        // queue sends without waiting; a failed request is only logged, and success needs no
        // callback.
        message.apply(channel).queue(null, error -> getLogger().warning("Could not post to Discord: " + error));
    }
}
