/*
 * Drives /spec and plugin shutdown on StandInServer and compares the exact log lines in order:
 * game mode change, teleport, then the message.
 */
package com.syrarex.abemyreports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SpecJobsTest extends ServerTestBase {

    @Test
    void specWatchesAPlayerAndComesBack() throws Exception {
        type("join Bob", "join Mod", "perm Mod easymod.mod");
        int mark = server.log.size();
        type("Mod /spec bob", "Mod /spec stop");
        // (0.0, 64.0, 0.0) is Bob's place here, and (10.0, 64.0, 0.0) is where Mod stood before
        // watching.
        assertEquals(List.of("Mod issued command: /spec bob", "[Mod] game mode SPECTATOR", "[Mod] teleported to world (0.0, 64.0, 0.0)",
                "[Mod] " + shown(texts().spec.start.replace("{target}", "Bob")),
                "Mod issued command: /spec stop", "[Mod] game mode SURVIVAL", "[Mod] teleported to world (10.0, 64.0, 0.0)",
                "[Mod] " + shown(texts().spec.stop_location)), since(mark));

        // Watching Bob twice keeps the first saved survival mode, spawn returns Mod to survival at
        // spawn, and off then finds nothing to stop. Only the last six lines are compared.
        type("Mod /spec Bob", "Mod /spec Bob", "Mod /spec spawn", "Mod /spec off");
        assertEquals(List.of("Mod issued command: /spec spawn", "[Mod] game mode SURVIVAL", "[Mod] teleported to world (0.0, 64.0, 0.0)",
                "[Mod] " + shown(texts().spec.stop_spawn), "Mod issued command: /spec off", "[Mod] " + shown(texts().spec.not_spectating)),
                since(server.log.size() - 6));
    }

    @Test
    void specAnswersEachError() throws Exception {
        // Errors in order: no permission, console sender, no argument, unknown name, and Mod's own
        // name typed lowercase.
        type("join Bob", "join Mod", "Mod /spec Bob", "/spec Bob", "perm Mod easymod.mod", "Mod /spec", "Mod /spec Ghost", "Mod /spec mod");
        assertLogged("[Mod] " + shown(texts().no_permission));
        assertLogged("[Console] " + shown(texts().players_only));
        assertLogged("[Mod] " + shown(texts().spec.usage));
        assertLogged("[Mod] " + shown(texts().spec.player_not_found.replace("{target}", "Ghost")));
        assertLogged("[Mod] " + shown(texts().spec.cannot_spectate_self));
    }

    @Test
    void disableReturnsModeratorsStillSpectating() throws Exception {
        type("join Steve", "join Bob", "join Mod", "perm Mod easymod.mod", "Steve /report Bob x", "Mod /report menu", "click Mod 0");
        int mark = server.log.size();
        // Stopping the server disables the plugin, which brings Mod back from watching the taken
        // report to his saved place. The restart gives the base class a running server to stop
        // after the test.
        server.stop();
        assertEquals(List.of("[Mod] game mode SURVIVAL", "[Mod] teleported to world (20.0, 64.0, 0.0)",
                "[Mod] " + shown(texts().spec.auto_stop_disable)), since(mark).subList(0, 3));
        startServer();
    }
}
