/*
 * Holds every chat and Discord text the plugin uses, loads it from messages.yml in the plugin data
 * folder, and writes back any keys the file lacks. reloadConfig is the entry point: it makes sure
 * the folder exists, parses the YAML, fills in absent keys from the current field values, saves
 * the file, and then copies each value into the public fields through loadConfig. The nested
 * classes mirror the YAML tree, so "minecraft.menu.title" maps to minecraft.menu.title. Both
 * loadConfig and addMissingDefaults list the same 52 paths in the same order. Adding a message
 * therefore needs a field, a read line and a default line.
 */
package com.syrarex.abemyreports.utils.configs;

import com.syrarex.abemyreports.SyrarexReports;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Every message is a public mutable field, so callers read text directly, as in minecraft.prefix.
 * reloadConfig overwrites these fields in place on the same objects. A caller holding this
 * instance sees the new text after a reload, but a String copied out earlier keeps its old value.
 */
@SuppressWarnings("FieldMayBeFinal")
public class MessagesConfig {
  /**
   * Resolved once, when the class is first initialized, by calling SyrarexReports.getInstance(). The
   * class must not be touched before that instance exists, and later changes to the data folder
   * are not seen.
   */
  private static final File MESSAGES_FILE = new File(SyrarexReports.getInstance().getDataFolder(), "messages.yml");

  /**
   * Root of every "minecraft." key; loadConfig and addMissingDefaults reach the nested objects
   * through this field.
   */
  public Minecraft minecraft = new Minecraft();
  /**
   * Root of every "discord." key; its nested objects are created once here and then mutated in
   * place on each reload.
   */
  public Discord discord = new Discord();

  /**
   * Chat texts that keep '&' color codes untranslated, since this class only stores them. Field
   * names double as YAML key names, so renaming a field also means changing its path string in
   * loadConfig and addMissingDefaults.
   */
  public static class Minecraft {
    public String prefix = "&bSyrarexReports &8\u00bb";
    public String usage = "&c\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435: /report <\u0438\u0433\u0440\u043e\u043a> <\u043f\u0440\u0438\u0447\u0438\u043d\u0430>";
    public String report_yourself = "&c\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u0442\u044c\u0441\u044f \u043d\u0430 \u0441\u0435\u0431\u044f!";
    /**
     * The {reported} token is stored as written; this class does no substitution of any
     * placeholder.
     */
    public String send_report = "&a\u0412\u0430\u0448\u0430 \u0436\u0430\u043b\u043e\u0431\u0430 \u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430 &e{reported} &a\u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0430!";
    public String reload = "&a\u041a\u043e\u043d\u0444\u0438\u0433\u0443\u0440\u0430\u0446\u0438\u043e\u043d\u043d\u044b\u0435 \u0444\u0430\u0439\u043b\u044b \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u043f\u0435\u0440\u0435\u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u044b!";
    public String players_only = "&c\u042d\u0442\u0443 \u043a\u043e\u043c\u0430\u043d\u0434\u0443 \u043c\u043e\u0436\u0435\u0442 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u0438\u0433\u0440\u043e\u043a.";
    public String no_permission = "&c\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u043f\u0440\u0430\u0432 \u0434\u043b\u044f \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u044f \u044d\u0442\u043e\u0439 \u043a\u043e\u043c\u0430\u043d\u0434\u044b.";
    public String player_not_found = "&c\u0418\u0433\u0440\u043e\u043a '&e{reported}&c' \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0438\u043b\u0438 \u043d\u0438\u043a\u043e\u0433\u0434\u0430 \u043d\u0435 \u0438\u0433\u0440\u0430\u043b \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435.";
    /**
     * Carries a {time} token instead of {reported}.
     */
    public String report_cooldown = "&c\u0412\u044b \u0443\u0436\u0435 \u043d\u0435\u0434\u0430\u0432\u043d\u043e \u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0438\u0441\u044c \u043d\u0430 \u044d\u0442\u043e\u0433\u043e \u0438\u0433\u0440\u043e\u043a\u0430. \u041f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435 {time} \u0441\u0435\u043a\u0443\u043d\u0434.";
    public String report_already_exists = "&c\u0412\u044b \u0443\u0436\u0435 \u043f\u043e\u0434\u0430\u043b\u0438 \u0436\u0430\u043b\u043e\u0431\u0443 \u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430 &e{reported}&c, \u043e\u0436\u0438\u0434\u0430\u044e\u0449\u0443\u044e \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u044f.";

    /**
     * The qualified name MessagesConfig.Menu resolves to the outer Menu class declared after
     * Minecraft, not the Minecraft.Menu just below. The defaults written under "minecraft.menu."
     * therefore come from that outer class, whose texts have no {prefix} token.
     */
    public MessagesConfig.Menu menu = new MessagesConfig.Menu();
    /**
     * Likewise typed as the outer Spec class, so "minecraft.spec." defaults come from it and not
     * from Minecraft.Spec.
     */
    public MessagesConfig.Spec spec = new MessagesConfig.Spec();

    /**
     * A nested variant whose feedback texts begin with a {prefix} token. The menu field above is
     * typed with the outer Menu, so these values are neither written to the file nor used as
     * fallbacks by reloadConfig.
     */
    public static class Menu {
      public String title = "&b&l\u0410\u043a\u0442\u0438\u0432\u043d\u044b\u0435 \u0436\u0430\u043b\u043e\u0431\u044b";
      public String item_name = "&e\u0416\u0430\u043b\u043e\u0431\u0430 \u043d\u0430: &f{suspect}";
      public List<String> item_lore = Arrays.asList(
          "&7\u0412\u0441\u0435\u0433\u043e \u0436\u0430\u043b\u043e\u0431: &f{count}",
          "&7\u0421\u0442\u0430\u0442\u0443\u0441: {status}",
          "&7",
          "&7\u041f\u0440\u0438\u043c\u0435\u0440 \u0436\u0430\u043b\u043e\u0431\u044b:",
          "&7  \u041f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0441\u044f: &f{reporter}",
          "&7  \u041f\u0440\u0438\u0447\u0438\u043d\u0430: &f{reason}",
          "&7",
          "&a\u041d\u0430\u0436\u043c\u0438\u0442\u0435, \u0447\u0442\u043e\u0431\u044b \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c!"
      );
      public String status_online = "&a\u0412 \u0441\u0435\u0442\u0438";
      public String status_offline = "&c\u041d\u0435 \u0432 \u0441\u0435\u0442\u0438";
      public String player_offline = "{prefix} &c\u0418\u0433\u0440\u043e\u043a &e{reported} &c\u0441\u0435\u0439\u0447\u0430\u0441 \u043d\u0435 \u0432 \u0441\u0435\u0442\u0438.";
      public String report_taken = "{prefix} &a\u0412\u044b \u043d\u0430\u0447\u0430\u043b\u0438 \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u0435 \u0436\u0430\u043b\u043e\u0431\u044b \u043d\u0430 &e{reported}&a. \u0412\u044b \u043f\u0435\u0440\u0435\u0432\u0435\u0434\u0435\u043d\u044b \u0432 \u0440\u0435\u0436\u0438\u043c \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f.";
      public String report_already_taken = "{prefix} &c\u042d\u0442\u0443 \u0436\u0430\u043b\u043e\u0431\u0443, \u043f\u043e\u0445\u043e\u0436\u0435, \u0443\u0436\u0435 \u043a\u0442\u043e-\u0442\u043e \u0440\u0430\u0441\u0441\u043c\u0430\u0442\u0440\u0438\u0432\u0430\u0435\u0442.";
      public String no_reports_item_name = "&c\u041d\u0435\u0442 \u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0445 \u0436\u0430\u043b\u043e\u0431";
      public String no_reports_item_lore = "&7\u041d\u0430 \u0434\u0430\u043d\u043d\u044b\u0439 \u043c\u043e\u043c\u0435\u043d\u0442 \u043d\u0435\u0442 \u043e\u0436\u0438\u0434\u0430\u044e\u0449\u0438\u0445 \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u044f \u0436\u0430\u043b\u043e\u0431.";
    }

    /**
     * A nested variant whose texts begin with {prefix}. Like Minecraft.Menu, it is not the type of
     * the spec field above.
     */
    public static class Spec {
      public String usage = "{prefix} &c\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435: /spec <\u0438\u0433\u0440\u043e\u043a> | /spec stop|off|spawn";
      public String not_spectating = "{prefix} &c\u0412\u044b \u043d\u0435 \u043d\u0430\u0445\u043e\u0434\u0438\u0442\u0435\u0441\u044c \u0432 \u0440\u0435\u0436\u0438\u043c\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f \u0447\u0435\u0440\u0435\u0437 /spec.";
      public String start = "{prefix} &a\u041d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435 \u0437\u0430 \u0438\u0433\u0440\u043e\u043a\u043e\u043c &e{target}&a.";
      public String stop_spawn = "{prefix} &a\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f. \u0422\u0435\u043b\u0435\u043f\u043e\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u044b \u043d\u0430 \u0441\u043f\u0430\u0432\u043d.";
      public String stop_location = "{prefix} &a\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f. \u0412\u043e\u0437\u0432\u0440\u0430\u0449\u0435\u043d\u044b \u043d\u0430 \u0438\u0441\u0445\u043e\u0434\u043d\u0443\u044e \u043f\u043e\u0437\u0438\u0446\u0438\u044e.";
      public String stop_no_location = "{prefix} &a\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f.";
      public String auto_stop_disable = "{prefix} &e\u041f\u043b\u0430\u0433\u0438\u043d SyrarexReports \u043e\u0442\u043a\u043b\u044e\u0447\u0430\u0435\u0442\u0441\u044f. \u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438\u0439 \u0432\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f.";
      public String player_not_found = "{prefix} &c\u0418\u0433\u0440\u043e\u043a '&e{target}&c' \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0432 \u0441\u0435\u0442\u0438.";
      public String cannot_spectate_self = "{prefix} &c\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u044c \u0437\u0430 \u0441\u043e\u0431\u043e\u0439.";
    }
  }

  /**
   * Type of minecraft.menu, and so the source of every "minecraft.menu." default. Its item_name
   * and item_lore carry tokens such as {suspect}, {count}, {status}, {reporter} and {reason}.
   */
  public static class Menu {
    public String title = "&b&l\u0410\u043a\u0442\u0438\u0432\u043d\u044b\u0435 \u0436\u0430\u043b\u043e\u0431\u044b";
    public String item_name = "&e\u0416\u0430\u043b\u043e\u0431\u0430 \u043d\u0430: &f{suspect}";
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on this default throws
     * UnsupportedOperationException. addMissingDefaults stores it as a YAML list. loadConfig
     * replaces it only when the file holds a list at that path.
     */
    public List<String> item_lore = Arrays.asList(
        "&7\u0412\u0441\u0435\u0433\u043e \u0436\u0430\u043b\u043e\u0431: &f{count}",
        "&7\u0421\u0442\u0430\u0442\u0443\u0441: {status}",
        "&7",
        "&7\u041f\u0440\u0438\u043c\u0435\u0440 \u0436\u0430\u043b\u043e\u0431\u044b:",
        "&7  \u041f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0441\u044f: &f{reporter}",
        "&7  \u041f\u0440\u0438\u0447\u0438\u043d\u0430: &f{reason}",
        "&7",
        "&a\u041d\u0430\u0436\u043c\u0438\u0442\u0435, \u0447\u0442\u043e\u0431\u044b \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c!"
    );
    public String status_online = "&a\u0412 \u0441\u0435\u0442\u0438";
    public String status_offline = "&c\u041d\u0435 \u0432 \u0441\u0435\u0442\u0438";
    /**
     * Uses {reported}, unlike item_name which uses {suspect}; each string keeps its own token
     * names.
     */
    public String player_offline = "&c\u0418\u0433\u0440\u043e\u043a &e{reported} &c\u0441\u0435\u0439\u0447\u0430\u0441 \u043d\u0435 \u0432 \u0441\u0435\u0442\u0438.";
    public String report_taken = "&a\u0412\u044b \u043d\u0430\u0447\u0430\u043b\u0438 \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u0435 \u0436\u0430\u043b\u043e\u0431\u044b \u043d\u0430 &e{reported}&a. \u0412\u044b \u043f\u0435\u0440\u0435\u0432\u0435\u0434\u0435\u043d\u044b \u0432 \u0440\u0435\u0436\u0438\u043c \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f.";
    public String report_already_taken = " &c\u042d\u0442\u0443 \u0436\u0430\u043b\u043e\u0431\u0443, \u043f\u043e\u0445\u043e\u0436\u0435, \u0443\u0436\u0435 \u043a\u0442\u043e-\u0442\u043e \u0440\u0430\u0441\u0441\u043c\u0430\u0442\u0440\u0438\u0432\u0430\u0435\u0442.";
    public String no_reports_item_name = "&c\u041d\u0435\u0442 \u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0445 \u0436\u0430\u043b\u043e\u0431";
    public String no_reports_item_lore = "&7\u041d\u0430 \u0434\u0430\u043d\u043d\u044b\u0439 \u043c\u043e\u043c\u0435\u043d\u0442 \u043d\u0435\u0442 \u043e\u0436\u0438\u0434\u0430\u044e\u0449\u0438\u0445 \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u044f \u0436\u0430\u043b\u043e\u0431.";
  }

  /**
   * Type of minecraft.spec, and so the source of every "minecraft.spec." default. Its texts use a
   * {target} token for the spectated player.
   */
  public static class Spec {
    public String usage = "&c\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435: /spec <\u0438\u0433\u0440\u043e\u043a> | /spec stop|off|spawn";
    public String not_spectating = "&c\u0412\u044b \u043d\u0435 \u043d\u0430\u0445\u043e\u0434\u0438\u0442\u0435\u0441\u044c \u0432 \u0440\u0435\u0436\u0438\u043c\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f \u0447\u0435\u0440\u0435\u0437 /spec.";
    public String start = "&a\u041d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435 \u0437\u0430 \u0438\u0433\u0440\u043e\u043a\u043e\u043c &e{target}&a.";
    public String stop_spawn = "&a\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f. \u0422\u0435\u043b\u0435\u043f\u043e\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u044b \u043d\u0430 \u0441\u043f\u0430\u0432\u043d.";
    public String stop_location = "&a\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f. \u0412\u043e\u0437\u0432\u0440\u0430\u0449\u0435\u043d\u044b \u043d\u0430 \u0438\u0441\u0445\u043e\u0434\u043d\u0443\u044e \u043f\u043e\u0437\u0438\u0446\u0438\u044e.";
    public String stop_no_location = "&a\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f.";
    public String auto_stop_disable = "&e\u041f\u043b\u0430\u0433\u0438\u043d SyrarexReports \u043e\u0442\u043a\u043b\u044e\u0447\u0430\u0435\u0442\u0441\u044f. \u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438\u0439 \u0432\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0435\u0436\u0438\u043c\u0430 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044f.";
    public String player_not_found = "&c\u0418\u0433\u0440\u043e\u043a '&e{target}&c' \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0432 \u0441\u0435\u0442\u0438.";
    public String cannot_spectate_self = "&c\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u044c \u0437\u0430 \u0441\u043e\u0431\u043e\u0439.";
  }

  /**
   * Fields mix qualified and unqualified type names. Each one resolves to an outer MessagesConfig
   * class, except where a nested class of the same name is in scope.
   */
  public static class Discord {
    /**
     * Typed as the outer ReportMessage, so reportMessage.embed is an outer Embed and not a
     * Discord.ReportMessage.Embed.
     */
    public MessagesConfig.ReportMessage reportMessage = new MessagesConfig.ReportMessage();
    /**
     * Typed as the outer ReportTaken class, not Discord.ReportTaken.
     */
    public MessagesConfig.ReportTaken reportTaken = new MessagesConfig.ReportTaken();
    /**
     * Discord declares no Punishment of its own, so the unqualified name resolves to the outer
     * Punishment class.
     */
    public Punishment punishment = new Punishment();

    /**
     * Inside this class, Embed resolves to its own nested Embed. Buttons, Modals and Decision have
     * no nested match here, so they resolve to the outer classes.
     */
    public static class ReportMessage {
      public String content = "";
      public Embed embed = new Embed();
      public Buttons buttons = new Buttons();
      public Modals modals = new Modals();
      public Decision decision = new Decision();

      public static class Embed {
        public String title = "\u041d\u043e\u0432\u0430\u044f \u0436\u0430\u043b\u043e\u0431\u0430 \u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430";
        public String description = "**\u041f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0441\u044f:** {reporter}\n**\u041d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430:** {reported}\n\n**\u041f\u0440\u0438\u0447\u0438\u043d\u0430:**\n```{reason}```";
        /**
         * Six hex digits with no leading '#'; this class does not check the format, so a value
         * read from the file is stored as given.
         */
        public String color = "FFA500";
      }
    }

    public static class ReportTaken {
      public String title = "\u0416\u0430\u043b\u043e\u0431\u0430 \u0432\u0437\u044f\u0442\u0430 \u043d\u0430 \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u0435";
      public String description = "**\u041c\u043e\u0434\u0435\u0440\u0430\u0442\u043e\u0440:** {moderator}\n**\u041d\u0430\u0447\u0430\u043b \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u0435 \u0436\u0430\u043b\u043e\u0431\u044b \u043d\u0430:** {reported}\n\n**\u0414\u0435\u0442\u0430\u043b\u0438 \u0438\u0441\u0445\u043e\u0434\u043d\u043e\u0439 \u0436\u0430\u043b\u043e\u0431\u044b:**\n*\u041f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0441\u044f:* {reporter}\n*\u041f\u0440\u0438\u0447\u0438\u043d\u0430:* {reason}";
      public String color = "00FFFF";
    }
  }

  /**
   * Groups everything under "discord.reportMessage". It is the type the discord field actually
   * instantiates, so its Embed, Buttons, Modals and Decision objects are the ones loadConfig
   * writes into.
   */
  public static class ReportMessage {
    public String content = "";
    /**
     * Resolves to the outer Embed, since this class declares no nested Embed.
     */
    public Embed embed = new Embed();
    public Buttons buttons = new Buttons();
    public Modals modals = new Modals();
    public Decision decision = new Decision();
  }

  /**
   * The description uses Discord Markdown: bold labels, and a triple-backtick block around
   * {reason}. The "\n" escapes are real newlines in the Java string, so the saved YAML holds a
   * multi-line value.
   */
  public static class Embed {
    public String title = "\u041d\u043e\u0432\u0430\u044f \u0436\u0430\u043b\u043e\u0431\u0430 \u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430";
    public String description = "**\u041f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0441\u044f:** {reporter}\n**\u041d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430:** {reported}\n\n**\u041f\u0440\u0438\u0447\u0438\u043d\u0430:**\n```{reason}```";
    public String color = "FFA500";
  }

  /**
   * One button per action, each pairing a display label with a command template under
   * "discord.reportMessage.buttons.<action>".
   */
  public static class Buttons {
    public Kick kick = new Kick();
    public Ban ban = new Ban();
    public Mute mute = new Mute();
  }

  public static class Kick {
    public String text = "\u041a\u0438\u043a\u043d\u0443\u0442\u044c";
    /**
     * The template has no leading slash. It takes only {reported}, with a fixed reason text, so it
     * has no {time} or {reason} tokens to fill.
     */
    public String command = "kick {reported} \u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0435 \u043f\u0440\u0430\u0432\u0438\u043b (\u0436\u0430\u043b\u043e\u0431\u0430)";
  }

  public static class Ban {
    public String text = "\u0417\u0430\u0431\u0430\u043d\u0438\u0442\u044c";
    /**
     * Unlike kick, this template expects {time} and {reason} tokens besides {reported}.
     */
    public String command = "ban {reported} {time} {reason}";
  }

  public static class Mute {
    public String text = "\u0417\u0430\u043c\u0443\u0442\u0438\u0442\u044c";
    public String command = "mute {reported} {time} {reason}";
  }

  /**
   * ban and mute hold only per-action titles, while the time and reason labels and placeholders
   * are single fields that both actions share.
   */
  public static class Modals {
    public BanModal ban = new BanModal();
    public MuteModal mute = new MuteModal();
    public String time_label = "\u0412\u0440\u0435\u043c\u044f (\u043d\u0430\u043f\u0440\u0438\u043c\u0435\u0440, 10m, 1h, 7d)";
    /**
     * Only a YAML string default; nothing in this class parses the duration format.
     */
    public String time_placeholder = "1d";
    public String reason_label = "\u041f\u0440\u0438\u0447\u0438\u043d\u0430";
    public String reason_placeholder = "\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u043f\u0440\u0438\u0447\u0438\u043d\u0443 \u043d\u0430\u043a\u0430\u0437\u0430\u043d\u0438\u044f";
  }

  public static class BanModal {
    /**
     * The title carries {reported}, so a modal title varies with the reported player.
     */
    public String title = "\u0411\u0430\u043d \u0438\u0433\u0440\u043e\u043a\u0430: {reported}";
  }

  public static class MuteModal {
    public String title = "\u041c\u0443\u0442 \u0438\u0433\u0440\u043e\u043a\u0430: {reported}";
  }

  public static class Decision {
    /**
     * Footer template with {action} and {moderator} tokens, stored under
     * "discord.reportMessage.decision.footer".
     */
    public String footer = "\u0420\u0435\u0448\u0435\u043d\u0438\u0435: {action} | \u041c\u043e\u0434\u0435\u0440\u0430\u0442\u043e\u0440: {moderator}";
  }

  public static class ReportTaken {
    public String title = "\u0416\u0430\u043b\u043e\u0431\u0430 \u0432\u0437\u044f\u0442\u0430 \u043d\u0430 \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u0435";
    /**
     * Same Discord Markdown style as Embed.description, with {moderator}, {reported}, {reporter}
     * and {reason} tokens.
     */
    public String description = "**\u041c\u043e\u0434\u0435\u0440\u0430\u0442\u043e\u0440:** {moderator}\n**\u041d\u0430\u0447\u0430\u043b \u0440\u0430\u0441\u0441\u043c\u043e\u0442\u0440\u0435\u043d\u0438\u0435 \u0436\u0430\u043b\u043e\u0431\u044b \u043d\u0430:** {reported}\n\n**\u0414\u0435\u0442\u0430\u043b\u0438 \u0438\u0441\u0445\u043e\u0434\u043d\u043e\u0439 \u0436\u0430\u043b\u043e\u0431\u044b:**\n*\u041f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0441\u044f:* {reporter}\n*\u041f\u0440\u0438\u0447\u0438\u043d\u0430:* {reason}";
    /**
     * Six hex digits without '#', as with the report embed color.
     */
    public String color = "00FFFF";
  }

  /**
   * The first two texts carry '&' color codes; punishmentApplied has none.
   */
  public static class Punishment {
    public String moderatorRoleNotSet = "&c\u0420\u043e\u043b\u044c \u043c\u043e\u0434\u0435\u0440\u0430\u0442\u043e\u0440\u0430 \u043d\u0435 \u0443\u043a\u0430\u0437\u0430\u043d\u0430 \u0432 config.yml!";
    public String noModeratorRole = "&c\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u043f\u0440\u0430\u0432 (\u0440\u043e\u043b\u0438 \u043c\u043e\u0434\u0435\u0440\u0430\u0442\u043e\u0440\u0430) \u0434\u043b\u044f \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u044d\u0442\u043e\u0433\u043e \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f.";
    /**
     * {player} and {duration} sit side by side with no space, so whatever fills {duration} must
     * bring its own leading separator, or be empty when there is no duration.
     */
    public String punishmentApplied = "\u041d\u0430\u043a\u0430\u0437\u0430\u043d\u0438\u0435 '{action}' \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u043f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u043e \u043a \u0438\u0433\u0440\u043e\u043a\u0443 {player}{duration} \u043f\u043e \u043f\u0440\u0438\u0447\u0438\u043d\u0435: {reason}";
  }

  /**
   * Loads messages.yml into the fields and leaves the file holding every known key. It can be
   * called again at runtime. Each call reads the file fresh and overwrites the fields, while
   * MESSAGES_FILE stays the path fixed at class initialization.
   */
  public void reloadConfig() {
    // Fetched again on every call, unlike MESSAGES_FILE. This check and mkdirs act on the current
    // folder, while load and save use the stored path.
    File dataFolder = SyrarexReports.getInstance().getDataFolder();
    // mkdirs runs only when the folder is missing. If it fails, the method returns before any
    // load: fields keep their current values, no file is written and "Loaded messages.yml!" is not
    // logged.
    if (!dataFolder.exists() && !dataFolder.mkdirs()) {
      SyrarexReports.getInstance().getLogger().severe("Could not create plugin data folder!");
      return;
    }

    // Bukkit's loadConfiguration gives an empty configuration when the file does not exist, so the
    // branch below can fill every key into it.
    YamlConfiguration config = YamlConfiguration.loadConfiguration(MESSAGES_FILE);
    // Tested after loading, so the missing-file case writes a complete default file through
    // saveDefaults.
    if (!MESSAGES_FILE.exists()) {
      saveDefaults(config);
    } else {
      // Fills only the absent paths, keeping every value the file already has. The save below
      // always runs, even when no key was added, so the file is rewritten on each reload.
      addMissingDefaults(config);
      try {
        config.save(MESSAGES_FILE);
      } catch (IOException e) {
        // A failed save is logged and not rethrown. loadConfig still runs on the in-memory
        // configuration, so fields get the merged values while the file on disk stays as it was.
        SyrarexReports.getInstance().getLogger().log(Level.SEVERE, "Could not save messages.yml after adding defaults", e);
      }
    }

    // Runs after defaults are merged, so every path is present here and each getString finds a
    // value.
    loadConfig(config);
    SyrarexReports.getInstance().getLogger().info("Loaded messages.yml!");
  }

  /**
   * Copies each path into its field, passing the field's current value as the fallback. A path
   * absent from the configuration therefore leaves the field untouched. The path strings must
   * match addMissingDefaults exactly, or a key is written under one name and read under another.
   */
  private void loadConfig(YamlConfiguration config) {
    minecraft.prefix = config.getString("minecraft.prefix", minecraft.prefix);
    minecraft.usage = config.getString("minecraft.usage", minecraft.usage);
    minecraft.report_yourself = config.getString("minecraft.report_yourself", minecraft.report_yourself);
    minecraft.send_report = config.getString("minecraft.send_report", minecraft.send_report);
    minecraft.reload = config.getString("minecraft.reload", minecraft.reload);
    minecraft.players_only = config.getString("minecraft.players_only", minecraft.players_only);
    minecraft.no_permission = config.getString("minecraft.no_permission", minecraft.no_permission);
    minecraft.player_not_found = config.getString("minecraft.player_not_found", minecraft.player_not_found);
    minecraft.report_cooldown = config.getString("minecraft.report_cooldown", minecraft.report_cooldown);
    minecraft.report_already_exists = config.getString("minecraft.report_already_exists", minecraft.report_already_exists);
    minecraft.menu.title = config.getString("minecraft.menu.title", minecraft.menu.title);
    minecraft.menu.item_name = config.getString("minecraft.menu.item_name", minecraft.menu.item_name);
    // getStringList is used only when the path holds a YAML list. A scalar there, such as a single
    // string, keeps the current lore instead of turning into a one-line list. A list read from the
    // file replaces the fixed-size default with Bukkit's own list.
    minecraft.menu.item_lore = config.isList("minecraft.menu.item_lore") ? config.getStringList("minecraft.menu.item_lore") : minecraft.menu.item_lore;
    minecraft.menu.status_online = config.getString("minecraft.menu.status_online", minecraft.menu.status_online);
    minecraft.menu.status_offline = config.getString("minecraft.menu.status_offline", minecraft.menu.status_offline);
    minecraft.menu.player_offline = config.getString("minecraft.menu.player_offline", minecraft.menu.player_offline);
    minecraft.menu.report_taken = config.getString("minecraft.menu.report_taken", minecraft.menu.report_taken);
    minecraft.menu.report_already_taken = config.getString("minecraft.menu.report_already_taken", minecraft.menu.report_already_taken);
    minecraft.menu.no_reports_item_name = config.getString("minecraft.menu.no_reports_item_name", minecraft.menu.no_reports_item_name);
    minecraft.menu.no_reports_item_lore = config.getString("minecraft.menu.no_reports_item_lore", minecraft.menu.no_reports_item_lore);
    minecraft.spec.usage = config.getString("minecraft.spec.usage", minecraft.spec.usage);
    minecraft.spec.not_spectating = config.getString("minecraft.spec.not_spectating", minecraft.spec.not_spectating);
    minecraft.spec.start = config.getString("minecraft.spec.start", minecraft.spec.start);
    minecraft.spec.stop_spawn = config.getString("minecraft.spec.stop_spawn", minecraft.spec.stop_spawn);
    minecraft.spec.stop_location = config.getString("minecraft.spec.stop_location", minecraft.spec.stop_location);
    minecraft.spec.stop_no_location = config.getString("minecraft.spec.stop_no_location", minecraft.spec.stop_no_location);
    minecraft.spec.auto_stop_disable = config.getString("minecraft.spec.auto_stop_disable", minecraft.spec.auto_stop_disable);
    minecraft.spec.player_not_found = config.getString("minecraft.spec.player_not_found", minecraft.spec.player_not_found);
    minecraft.spec.cannot_spectate_self = config.getString("minecraft.spec.cannot_spectate_self", minecraft.spec.cannot_spectate_self);

    // Paths follow the nested field chain, such as "discord.reportMessage.buttons.kick.command"
    // for discord.reportMessage.buttons.kick.command.
    discord.reportMessage.content = config.getString("discord.reportMessage.content", discord.reportMessage.content);
    discord.reportMessage.embed.title = config.getString("discord.reportMessage.embed.title", discord.reportMessage.embed.title);
    discord.reportMessage.embed.description = config.getString("discord.reportMessage.embed.description", discord.reportMessage.embed.description);
    discord.reportMessage.embed.color = config.getString("discord.reportMessage.embed.color", discord.reportMessage.embed.color);
    discord.reportMessage.buttons.kick.text = config.getString("discord.reportMessage.buttons.kick.text", discord.reportMessage.buttons.kick.text);
    discord.reportMessage.buttons.kick.command = config.getString("discord.reportMessage.buttons.kick.command", discord.reportMessage.buttons.kick.command);
    discord.reportMessage.buttons.ban.text = config.getString("discord.reportMessage.buttons.ban.text", discord.reportMessage.buttons.ban.text);
    discord.reportMessage.buttons.ban.command = config.getString("discord.reportMessage.buttons.ban.command", discord.reportMessage.buttons.ban.command);
    discord.reportMessage.buttons.mute.text = config.getString("discord.reportMessage.buttons.mute.text", discord.reportMessage.buttons.mute.text);
    discord.reportMessage.buttons.mute.command = config.getString("discord.reportMessage.buttons.mute.command", discord.reportMessage.buttons.mute.command);
    discord.reportMessage.modals.ban.title = config.getString("discord.reportMessage.modals.ban.title", discord.reportMessage.modals.ban.title);
    discord.reportMessage.modals.mute.title = config.getString("discord.reportMessage.modals.mute.title", discord.reportMessage.modals.mute.title);
    discord.reportMessage.modals.time_label = config.getString("discord.reportMessage.modals.time_label", discord.reportMessage.modals.time_label);
    discord.reportMessage.modals.time_placeholder = config.getString("discord.reportMessage.modals.time_placeholder", discord.reportMessage.modals.time_placeholder);
    discord.reportMessage.modals.reason_label = config.getString("discord.reportMessage.modals.reason_label", discord.reportMessage.modals.reason_label);
    discord.reportMessage.modals.reason_placeholder = config.getString("discord.reportMessage.modals.reason_placeholder", discord.reportMessage.modals.reason_placeholder);
    discord.reportMessage.decision.footer = config.getString("discord.reportMessage.decision.footer", discord.reportMessage.decision.footer);
    discord.reportTaken.title = config.getString("discord.reportTaken.title", discord.reportTaken.title);
    discord.reportTaken.description = config.getString("discord.reportTaken.description", discord.reportTaken.description);
    discord.reportTaken.color = config.getString("discord.reportTaken.color", discord.reportTaken.color);
    discord.punishment.moderatorRoleNotSet = config.getString("discord.punishment.moderatorRoleNotSet", discord.punishment.moderatorRoleNotSet);
    discord.punishment.noModeratorRole = config.getString("discord.punishment.noModeratorRole", discord.punishment.noModeratorRole);
    discord.punishment.punishmentApplied = config.getString("discord.punishment.punishmentApplied", discord.punishment.punishmentApplied);
  }

  /**
   * Passing true to contains ignores any defaults attached to the configuration, so only paths
   * really present in the loaded data count. An existing path is never overwritten, whatever its
   * value. For example, a file with minecraft.prefix set keeps that text, while a file without it
   * gains the field's current prefix.
   */
  private void setIfNotExists(YamlConfiguration config, String path, Object value) {
    if (!config.contains(path, true)) {
      config.set(path, value);
    }
  }

  /**
   * Defaults come from the current field values, not from fixed constants. On the first call these
   * are the initializers. After a reload they are whatever was last loaded: set the prefix in the
   * file, reload, delete the key, reload again, and the earlier loaded prefix is written back.
   */
  private void addMissingDefaults(YamlConfiguration config) {
    setIfNotExists(config, "minecraft.prefix", minecraft.prefix);
    setIfNotExists(config, "minecraft.usage", minecraft.usage);
    setIfNotExists(config, "minecraft.report_yourself", minecraft.report_yourself);
    setIfNotExists(config, "minecraft.send_report", minecraft.send_report);
    setIfNotExists(config, "minecraft.reload", minecraft.reload);
    setIfNotExists(config, "minecraft.players_only", minecraft.players_only);
    setIfNotExists(config, "minecraft.no_permission", minecraft.no_permission);
    setIfNotExists(config, "minecraft.player_not_found", minecraft.player_not_found);
    setIfNotExists(config, "minecraft.report_cooldown", minecraft.report_cooldown);
    setIfNotExists(config, "minecraft.report_already_exists", minecraft.report_already_exists);
    setIfNotExists(config, "minecraft.menu.title", minecraft.menu.title);
    setIfNotExists(config, "minecraft.menu.item_name", minecraft.menu.item_name);
    // Passes the List itself, so the YAML gets a list that loadConfig's isList check accepts on
    // the next read.
    setIfNotExists(config, "minecraft.menu.item_lore", minecraft.menu.item_lore);
    setIfNotExists(config, "minecraft.menu.status_online", minecraft.menu.status_online);
    setIfNotExists(config, "minecraft.menu.status_offline", minecraft.menu.status_offline);
    setIfNotExists(config, "minecraft.menu.player_offline", minecraft.menu.player_offline);
    setIfNotExists(config, "minecraft.menu.report_taken", minecraft.menu.report_taken);
    setIfNotExists(config, "minecraft.menu.report_already_taken", minecraft.menu.report_already_taken);
    setIfNotExists(config, "minecraft.menu.no_reports_item_name", minecraft.menu.no_reports_item_name);
    setIfNotExists(config, "minecraft.menu.no_reports_item_lore", minecraft.menu.no_reports_item_lore);
    setIfNotExists(config, "minecraft.spec.usage", minecraft.spec.usage);
    setIfNotExists(config, "minecraft.spec.not_spectating", minecraft.spec.not_spectating);
    setIfNotExists(config, "minecraft.spec.start", minecraft.spec.start);
    setIfNotExists(config, "minecraft.spec.stop_spawn", minecraft.spec.stop_spawn);
    setIfNotExists(config, "minecraft.spec.stop_location", minecraft.spec.stop_location);
    setIfNotExists(config, "minecraft.spec.stop_no_location", minecraft.spec.stop_no_location);
    setIfNotExists(config, "minecraft.spec.auto_stop_disable", minecraft.spec.auto_stop_disable);
    setIfNotExists(config, "minecraft.spec.player_not_found", minecraft.spec.player_not_found);
    setIfNotExists(config, "minecraft.spec.cannot_spectate_self", minecraft.spec.cannot_spectate_self);
    // Discord defaults follow the same key order as loadConfig's discord block, which keeps the
    // two lists easy to compare.
    setIfNotExists(config, "discord.reportMessage.content", discord.reportMessage.content);
    setIfNotExists(config, "discord.reportMessage.embed.title", discord.reportMessage.embed.title);
    setIfNotExists(config, "discord.reportMessage.embed.description", discord.reportMessage.embed.description);
    setIfNotExists(config, "discord.reportMessage.embed.color", discord.reportMessage.embed.color);
    setIfNotExists(config, "discord.reportMessage.buttons.kick.text", discord.reportMessage.buttons.kick.text);
    setIfNotExists(config, "discord.reportMessage.buttons.kick.command", discord.reportMessage.buttons.kick.command);
    setIfNotExists(config, "discord.reportMessage.buttons.ban.text", discord.reportMessage.buttons.ban.text);
    setIfNotExists(config, "discord.reportMessage.buttons.ban.command", discord.reportMessage.buttons.ban.command);
    setIfNotExists(config, "discord.reportMessage.buttons.mute.text", discord.reportMessage.buttons.mute.text);
    setIfNotExists(config, "discord.reportMessage.buttons.mute.command", discord.reportMessage.buttons.mute.command);
    setIfNotExists(config, "discord.reportMessage.modals.ban.title", discord.reportMessage.modals.ban.title);
    setIfNotExists(config, "discord.reportMessage.modals.mute.title", discord.reportMessage.modals.mute.title);
    setIfNotExists(config, "discord.reportMessage.modals.time_label", discord.reportMessage.modals.time_label);
    setIfNotExists(config, "discord.reportMessage.modals.time_placeholder", discord.reportMessage.modals.time_placeholder);
    setIfNotExists(config, "discord.reportMessage.modals.reason_label", discord.reportMessage.modals.reason_label);
    setIfNotExists(config, "discord.reportMessage.modals.reason_placeholder", discord.reportMessage.modals.reason_placeholder);
    setIfNotExists(config, "discord.reportMessage.decision.footer", discord.reportMessage.decision.footer);
    setIfNotExists(config, "discord.reportTaken.title", discord.reportTaken.title);
    setIfNotExists(config, "discord.reportTaken.description", discord.reportTaken.description);
    setIfNotExists(config, "discord.reportTaken.color", discord.reportTaken.color);
    setIfNotExists(config, "discord.punishment.moderatorRoleNotSet", discord.punishment.moderatorRoleNotSet);
    setIfNotExists(config, "discord.punishment.noModeratorRole", discord.punishment.noModeratorRole);
    setIfNotExists(config, "discord.punishment.punishmentApplied", discord.punishment.punishmentApplied);
  }

  /**
   * Used only when messages.yml does not exist yet. The configuration is then empty, so
   * addMissingDefaults sets every path and the saved file holds the full default set.
   */
  private void saveDefaults(YamlConfiguration config) {
    addMissingDefaults(config);
    try {
      // save writes to MESSAGES_FILE, whose parent is the data folder that reloadConfig has just
      // made sure exists.
      config.save(MESSAGES_FILE);
      SyrarexReports.getInstance().getLogger().info("Created default messages.yml!");
    } catch (IOException e) {
      // The failure is only logged. reloadConfig then goes on to loadConfig, so the fields still
      // get defaults even though no file was created, and the next reload tries to create it
      // again.
      SyrarexReports.getInstance().getLogger().log(Level.SEVERE, "Could not save default messages.yml!", e);
    }
  }
}
