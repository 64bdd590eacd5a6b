/*
 * Keeps the plugin's Discord token, Discord channel ID and report cooldown in public fields that
 * start at built-in defaults and are overwritten from config.yml in the plugin's data folder.
 * reloadConfig first creates the folder if needed. It writes the defaults to disk when the file is
 * absent, then reads every key back into the fields. The file path is fixed when the class
 * initialises, so the plugin instance must already exist by then.
 */
package com.syrarex.abemyreports.utils.configs;

import com.syrarex.abemyreports.SyrarexReports;
import com.syrarex.abemyreports.libs.serializer.annotations.Comment;
import com.syrarex.abemyreports.libs.serializer.annotations.CommentValue;
import com.syrarex.abemyreports.libs.serializer.annotations.NewLine;
import com.syrarex.abemyreports.libs.serializer.language.object.YamlSerializable;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

@SuppressWarnings("FieldMayBeFinal")
public class MainConfig extends YamlSerializable {

    // --- File instance ---
    private static final File CONFIG_FILE = new File(SyrarexReports.getInstance().getDataFolder(), "config.yml");


    // --- Config values ---

    @Comment({
            @CommentValue(" Токен вашего Discord бота")
    })
    public String token = "TOKEN";

    @NewLine(amount = 1)
    @Comment({
            @CommentValue(" ID канала Discord, куда будут отправляться жалобы")
    })
    public String channelId = "123456789ID";

    @NewLine(amount = 1)
    @Comment({
            @CommentValue(" Кулдаун в секундах между жалобами от одного игрока на другого")
    })
    public int reportCooldownSeconds = 300;


    /**
     * Loads config.yml, creating it with default values if it does not exist yet.
     */
    public void reloadConfig() {

        if (!SyrarexReports.getInstance().getDataFolder().exists()) {
            //noinspection ResultOfMethodCallIgnored
            SyrarexReports.getInstance().getDataFolder().mkdirs();
        }

        // For a missing file Bukkit returns an empty configuration rather than failing, so the
        // existence check below still decides whether defaults get written.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG_FILE);

        if (!CONFIG_FILE.exists()) {
            saveConfig(config);
        }

        // After a fresh save this reads back the same defaults, so the fields keep their values.
        loadConfig(config);

        SyrarexReports.getInstance().getLogger().info("Loaded config.yml!");
    }

    private void loadConfig(YamlConfiguration config) {
        // A key missing from the file falls back to the field's current value, so a reload keeps
        // earlier values instead of resetting them; e.g. with no reportCooldownSeconds key, 300
        // stays.
        this.token = config.getString("token", this.token);
        this.channelId = config.getString("channelId", this.channelId);
        this.reportCooldownSeconds = config.getInt("reportCooldownSeconds", this.reportCooldownSeconds);
    }

    /**
     * Writes the current values of the configuration settings into the YamlConfiguration object and saves it to config.yml.
     */
    private void saveConfig(YamlConfiguration config) {
        config.set("token", this.token);
        config.set("channelId", this.channelId);
        config.set("reportCooldownSeconds", this.reportCooldownSeconds);

        // A failed save is only logged; the defaults stay in memory and loading continues.
        try {
            config.save(CONFIG_FILE);
        } catch (IOException e) {
            SyrarexReports.getInstance().getLogger().severe("Could not save config.yml: " + e.getMessage());
        }
    }
}
