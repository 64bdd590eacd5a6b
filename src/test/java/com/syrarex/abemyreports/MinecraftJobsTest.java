/*
 * Checks the in-game side with the base class's default Discord address, which no bot reaches. It
 * covers the config and message files, /report replies and cooldown, reload, the moderator menu,
 * taking a report, and tab completion. Each step is a typed line for StandInServer, and each check
 * looks for the exact colored text the plugin prints. The base class deletes both files after
 * every test, so each test begins from defaults.
 */
package com.syrarex.abemyreports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class MinecraftJobsTest extends ServerTestBase {

    final Path messages = new File(ROOT, "plugins/SyrarexReports/messages.yml").toPath();
    final Path config = new File(ROOT, "plugins/SyrarexReports/config.yml").toPath();

    @Test
    void startCreatesBothFilesAndRestoresMissingMessages() throws Exception {
        assertTrue(Files.readString(config).contains("reportCooldownSeconds: 300"));
        String yml = Files.readString(messages);
        assertTrue(yml.contains("send_report:") && yml.contains("punishmentApplied:"));
        // messages.yml is cut to a single edited key; after a restart the edit stays and the
        // missing keys are written back.
        Files.writeString(messages, "minecraft:\n  usage: 'edited usage'\n");
        server.stop();
        startServer();
        yml = Files.readString(messages);
        assertTrue(yml.contains("edited usage") && yml.contains("send_report:"));
        type("join Steve", "Steve /report");
        assertLogged("[Steve] edited usage");
    }

    @Test
    void reportIsFiledOnceAndEveryErrorIsAnswered() throws Exception {
        type("join Steve", "join Bob", "Steve /report Bob fly hacks");
        assertLogged("[Steve] " + shown(texts().send_report.replace("{reported}", "Bob")));
        assertEquals("fly hacks", plugin.getActiveReports().get(0).getReason());

        // In order: console sender, missing reason, self by lowercase name, unknown player, and a
        // second report on Bob; none of them adds a report.
        type("/report Bob x", "Steve /report Bob", "Steve /report steve x", "Steve /report Nobody x", "Steve /report Bob again");
        assertLogged("[Console] " + shown(texts().players_only));
        assertLogged("[Steve] " + shown(texts().usage));
        assertLogged("[Steve] " + shown(texts().report_yourself));
        assertLogged("[Steve] " + shown(texts().player_not_found.replace("{reported}", "Nobody")));
        assertLogged("[Steve] " + shown(texts().report_already_exists.replace("{reported}", "Bob")));
        assertEquals(1, plugin.getActiveReports().size());

        // Once taken, the same reporter still waits out the cooldown on that target.
        type("join Mod", "perm Mod easymod.mod", "Mod /report menu", "click Mod 0", "Steve /report Bob again");
        // The default cooldown is 300 seconds, so the reply shows 300 or 299 depending on how much
        // time has passed since the first report.
        assertTrue(server.log.get(server.log.size() - 1).matches("\\[Steve] .*(299|300).*"), server.log::toString);
        assertTrue(plugin.getActiveReports().isEmpty());
    }

    @Test
    void reloadNeedsPermissionAndTakesEditedFiles() throws Exception {
        type("join Steve", "Steve /report reload");
        assertLogged("[Steve] " + shown(texts().no_permission));
        Files.writeString(messages, Files.readString(messages).replaceAll("send_report: .*", "send_report: 'sent {reported}'"));
        // config.yml keeps only the cooldown, set to 0, and the console reload must pick it up
        // together with the edited send_report.
        Files.writeString(config, "reportCooldownSeconds: 0\n");
        type("/report reload", "join Bob", "Steve /report Bob x");
        assertLogged("[Console] " + shown(texts().reload));
        assertLogged("[Steve] sent Bob");
        assertEquals(0, plugin.mainConfig.reportCooldownSeconds);
    }

    @Test
    void menuListsOnlineReportedPlayersOrABarrier() throws Exception {
        type("join Mod", "Mod /report menu", "/report menu");
        assertLogged("[Mod] " + shown(texts().no_permission));
        assertLogged("[Console] " + shown(texts().players_only));
        type("perm Mod easymod.mod", "Mod /report menu");
        assertTrue(server.log.contains("  slot 4: BARRIER \"" + shown(texts().menu.no_reports_item_name) + "\" lore ["
                + shown(texts().menu.no_reports_item_lore) + "]"), server.log::toString);

        // Eve is reported and then quits, and Bob has two reports. The menu should list only Bob,
        // with a total of 2, in three log lines.
        type("join Steve", "join Bob", "join Eve", "Steve /report Bob x", "Eve /report Bob y", "Bob /report Eve z", "quit Eve");
        int mark = server.log.size();
        type("Mod /report menu");
        List<String> menu = since(mark);
        assertEquals("[Mod] opens inventory \"" + shown(texts().menu.title) + "\" (9 slots)", menu.get(1));
        assertEquals(3, menu.size(), menu::toString);
        assertTrue(menu.get(2).startsWith("  slot 0: PLAYER_HEAD \"" + shown(texts().menu.item_name.replace("{suspect}", "Bob")) + "\""));
        assertTrue(menu.get(2).contains(shown("&7Всего жалоб: &f2")) && menu.get(2).contains("Steve") && menu.get(2).contains(": §fx"));
    }

    @Test
    void takingAReportRemovesItAndStartsSpectating() throws Exception {
        type("join Steve", "join Bob", "join Mod", "perm Mod easymod.mod", "Steve /report Bob x", "Mod /report menu");
        int mark = server.log.size();
        // Clicks outside the report slots are cancelled and take nothing.
        type("click Mod 9", "click Mod 40", "click Mod 3");
        assertEquals(List.of("Mod clicked slot 9: cancelled", "Mod clicked slot 40: cancelled", "Mod clicked slot 3: cancelled"), since(mark));

        type("click Mod 0");
        assertLogged("[Mod] game mode SPECTATOR");
        assertLogged("[Mod] teleported to world (10.0, 64.0, 0.0)");
        assertLogged("[Mod] " + shown(texts().menu.report_taken.replace("{reported}", "Bob")));
        assertTrue(plugin.getActiveReports().isEmpty());
    }

    @Test
    void takingFailsWhenOfflineTakenOrNotAllowed() throws Exception {
        // Bob quits before Mod clicks, so the report stays. Later, Ann clicks a menu opened before
        // Mod took the report and is told it is already taken.
        type("join Steve", "join Bob", "join Mod", "join Ann", "perm Mod easymod.mod", "perm Ann easymod.mod",
                "Steve /report Bob x", "Mod /report menu", "Ann /report menu", "quit Bob", "click Mod 0");
        assertLogged("[Mod] " + shown(texts().menu.player_offline.replace("{reported}", "Bob")));
        assertEquals(1, plugin.getActiveReports().size());

        type("join Bob", "Mod /report menu", "click Mod 0", "click Ann 0");
        assertLogged("[Ann] " + shown(texts().menu.report_already_taken));

        // Ann loses the permission while her menu is open, so her click is refused and Mod's new
        // report remains.
        type("Mod /report Bob y", "Ann /report menu", "unperm Ann easymod.mod", "click Ann 0");
        assertLogged("[Ann] " + shown(texts().no_permission));
        assertFalse(plugin.getActiveReports().isEmpty());
    }

    @Test
    void tabCompletionFollowsPermissionsAndInput() throws Exception {
        // Without easymod.mod only online names are offered; with both permissions, menu and
        // reload come first. Input filters by prefix ignoring case, so b gives Bob.
        type("join Steve", "join Bob", "tab Steve report ", "perm Steve easymod.mod", "perm Steve abemyreports.reload",
                "tab Steve report ", "tab Steve report b", "tab Steve report re");
        assertLogged("Steve tab: [Steve, Bob]");
        assertLogged("Steve tab: [menu, reload, Steve, Bob]");
        assertLogged("Steve tab: [Bob]");
        assertLogged("Steve tab: [reload]");
    }
}
