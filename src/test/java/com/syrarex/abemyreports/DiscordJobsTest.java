/*
 * Runs the plugin with its bot pointed at StandInDiscord and checks both text logs. It verifies
 * that reports are posted with embed and buttons, and that button presses and modal answers turn
 * into console commands and decisions. The base class calls discordApi before starting the server,
 * so Discord is up and config.yml holds its token before the plugin loads. Because the bot works
 * asynchronously, most checks poll a log until a line appears instead of reading it right away.
 */
package com.syrarex.abemyreports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.dv8tion.jda.api.JDA;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInDiscord;

/** The plugin's Discord jobs, with the Discord stand-in as Discord. */
class DiscordJobsTest extends ServerTestBase {
    /**
     * Assigned in discordApi, which the base start() calls before startServer.
     */
    StandInDiscord discord;

    @Override
    String discordApi() {
        // Checked exceptions are wrapped because discordApi declares none.
        try {
            discord = new StandInDiscord(0, "test-token");
            discord.start(0, false);
            writeConfig("test-token");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return discord.apiUrl();
    }

    void writeConfig(String token) throws Exception {
        File folder = new File(ROOT, "plugins/SyrarexReports");
        folder.mkdirs();
        // The token must match the one StandInDiscord was given; the channel id is quoted so YAML
        // reads it as text.
        Files.writeString(new File(folder, "config.yml").toPath(), "token: " + token + "\nchannelId: '1100000000000000002'\n");
    }

    @Override
    void startServer() throws Exception {
        super.startServer();
        // jda is private, so it is read by reflection. awaitReady blocks until login finishes, and
        // jda stays null when the token was refused.
        Field jda = SyrarexReports.class.getDeclaredField("jda");
        jda.setAccessible(true);
        if (jda.get(plugin) != null) {
            ((JDA) jda.get(plugin)).awaitReady();
        }
    }

    /** The server (and its bot) stops before Discord does. */
    @Override
    @AfterEach
    void stop() throws Exception {
        super.stop();
        discord.stop();
    }

    MessagesConfig.ReportMessage report() {
        return plugin.messagesConfig.discord.reportMessage;
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds, then fails with the whole log printed.
     */
    static void await(List<String> log, String line) throws InterruptedException {
        for (int i = 0; i < 100 && !log.contains(line); i++) {
            Thread.sleep(100);
        }
        assertTrue(log.contains(line), () -> "not printed: " + line + "\nprinted:\n" + String.join("\n", log));
    }

    void fileReport() throws Exception {
        type("join Steve", "join Bob", "Steve /report Bob fly hacks");
        // The mute button is the last line of the posted report, so once it appears the whole
        // message is in the log.
        await(discord.log, "  button \"" + report().buttons.mute.text + "\" id report:mute:Bob");
    }

    void awaitDecision(String action, String moderator) throws Exception {
        // A decision edits the report: it adds a footer naming the action and moderator, and shows
        // the buttons disabled.
        await(discord.log, "  footer \"" + report().decision.footer.replace("{action}", action).replace("{moderator}", moderator) + "\"");
        await(discord.log, "  button \"" + report().buttons.mute.text + "\" id report:mute:Bob (disabled)");
    }

    @Test
    void reportIsPostedWithEmbedAndButtons() throws Exception {
        fileReport();
        // The eight lines after the post line are the embed with its description lines and the
        // kick and ban buttons; the content is empty by default.
        int start = discord.log.indexOf("[#reports] message 1 posted: \"\"");
        assertEquals(List.of("  embed \"" + report().embed.title + "\" colour #FFA500", "    **Пожаловался:** Steve",
                "    **На игрока:** Bob", "    ", "    **Причина:**", "    ```fly hacks```",
                "  button \"" + report().buttons.kick.text + "\" id report:kick:Bob",
                "  button \"" + report().buttons.ban.text + "\" id report:ban:Bob"), discord.log.subList(start + 1, start + 9));
    }

    @Test
    void kickNeedsTheDiscordPermissionThenRunsItsCommandAndClosesTheReport() throws Exception {
        fileReport();
        // mallory has no moderator role and is refused; alice is given one, and her press runs
        // exactly one console kick.
        discord.type("press mallory 1 report:kick:Bob");
        await(discord.log, "[private to mallory] Недостаточно прав для действия: kick");
        discord.type("mod alice");
        discord.type("press alice 1 report:kick:Bob");
        await(server.log, "CONSOLE issued command: /kick Bob Нарушение правил (жалоба)");
        awaitDecision("Кикнут", "alice");
        assertEquals(1, server.log.stream().filter(line -> line.startsWith("CONSOLE issued command")).count());
    }

    @Test
    void banAndMuteAskForTimeAndReasonThenRunTheirCommands() throws Exception {
        fileReport();
        discord.type("mod alice");
        discord.type("mod carol");
        discord.type("press alice 1 report:ban:Bob");
        await(discord.log, "  field duration \"" + report().modals.time_label + "\" placeholder \"" + report().modals.time_placeholder + "\"");
        await(discord.log, "  field reason \"" + report().modals.reason_label + "\" placeholder \"" + report().modals.reason_placeholder + "\"");
        discord.type("submit alice 7d | griefing spawn");
        await(server.log, "CONSOLE issued command: /ban Bob 7d griefing spawn");
        await(discord.log, "[private to alice] " + plugin.messagesConfig.discord.punishment.punishmentApplied.replace("{action}", "Забанен")
                .replace("{player}", "Bob").replace("{duration}", " на 7d").replace("{reason}", "griefing spawn"));
        awaitDecision("Забанен", "alice");

        type("Bob /report Steve spam");
        await(discord.log, "  button \"" + report().buttons.mute.text + "\" id report:mute:Steve");
        discord.type("press carol 2 report:mute:Steve");
        await(discord.log, "[modal for carol] \"" + report().modals.mute.title.replace("{reported}", "Steve") + "\"");
        // The duration 1 h reaches the command as 1h, with the space removed.
        discord.type("submit carol 1 h | caps");
        await(server.log, "CONSOLE issued command: /mute Steve 1h caps");
    }

    @Test
    void unknownActionsAreAnsweredAndOtherIdsIgnored() throws Exception {
        fileReport();
        // An id without the report: prefix gets no answer at all, while an unknown report action
        // gets one private reply, so exactly one is counted.
        discord.type("press alice 1 vote:yes:Bob");
        discord.type("press alice 1 report:warn:Bob");
        await(discord.log, "[private to alice] Неизвестное действие: warn");
        assertEquals(1, discord.log.stream().filter(line -> line.startsWith("[private to")).count());
    }

    @Test
    void takingAReportIsAnnounced() throws Exception {
        fileReport();
        // Clicking the first menu slot takes the report, which posts the taken embed.
        type("join Mod", "perm Mod easymod.mod", "Mod /report menu", "click Mod 0");
        await(discord.log, "  embed \"" + plugin.messagesConfig.discord.reportTaken.title + "\" colour #00FFFF");
        await(discord.log, "    **Модератор:** Mod");
    }

    @Test
    void aRefusedTokenLeavesReportsWorking() throws Exception {
        // Restarts with a wrong token. The bot is refused during login, yet the report is still
        // confirmed in game and kept.
        server.stop();
        writeConfig("wrong-token");
        startServer();
        type("join Steve", "join Bob", "Steve /report Bob x");
        assertTrue(discord.log.contains("Refused /api/v10/users/@me: wrong bot token"));
        assertLogged("[Steve] " + shown(texts().send_report.replace("{reported}", "Bob")));
        assertEquals(1, plugin.getActiveReports().size());
    }
}
