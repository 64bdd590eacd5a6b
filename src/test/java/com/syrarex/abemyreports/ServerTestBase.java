package com.syrarex.abemyreports;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarex.abemyreports.utils.ColorParser;
import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.StandInServer;

/** Starts the stand-in server with the plugin loaded from its plugin.yml, and drives it with typed lines. */
abstract class ServerTestBase {
    static final File ROOT = new File("target/test-server");
    StandInServer server;
    SyrarexReports plugin;

    @BeforeEach
    void start() throws Exception {
        System.setProperty(SyrarexReports.DISCORD_API_PROPERTY, discordApi());
        startServer();
    }

    /** Where the bot looks for Discord: by default a closed port of this machine. */
    String discordApi() {
        return "http://127.0.0.1:9/api/v10/";
    }

    void startServer() throws Exception {
        server = new StandInServer(ROOT);
        ClassLoader loader = getClass().getClassLoader();
        plugin = (SyrarexReports) server.loadPlugin(loader, loader.getResource("plugin.yml"));
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
        new File(ROOT, "plugins/SyrarexReports/messages.yml").delete();
        new File(ROOT, "plugins/SyrarexReports/config.yml").delete();
    }

    void type(String... lines) throws Exception {
        for (String line : lines) {
            server.type(line);
        }
    }

    MessagesConfig.Minecraft texts() {
        return plugin.messagesConfig.minecraft;
    }

    /** A configured text as the plugin shows it. */
    String shown(String text) {
        return ColorParser.colorize(text.replace("{prefix}", texts().prefix));
    }

    void assertLogged(String line) {
        assertTrue(server.log.contains(line), () -> "not printed: " + line + "\nprinted:\n" + String.join("\n", server.log));
    }

    List<String> since(int mark) {
        return server.log.subList(mark, server.log.size());
    }
}
