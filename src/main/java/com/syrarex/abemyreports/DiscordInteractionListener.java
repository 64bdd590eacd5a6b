/*
 * Handles Discord button and modal interactions on report messages and turns them into punishment
 * commands on the Minecraft server console. A button whose id has the form
 * report:<action>:<player> is checked against the member's Discord permission. Kick runs its
 * command at once, while ban and mute open a modal whose id punish:<action>:<player> carries the
 * same data into onModalInteraction. Both paths fill configured command templates, pass the result
 * to executeCommand, which runs it on the server's main thread, and then call
 * disableButtonsAndUpdateEmbed so the report message shows the decision and its buttons can no
 * longer be pressed.
 */
package com.syrarex.abemyreports;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.interaction.ModalInteractionEvent;
import net.dv8tion.jda.api.events.interaction.component.ButtonInteractionEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.dv8tion.jda.api.interactions.callbacks.IMessageEditCallback;
import net.dv8tion.jda.api.interactions.components.ActionRow;
import net.dv8tion.jda.api.interactions.components.LayoutComponent;
import net.dv8tion.jda.api.interactions.components.text.TextInput;
import net.dv8tion.jda.api.interactions.components.text.TextInputStyle;
import net.dv8tion.jda.api.interactions.modals.Modal;
import net.dv8tion.jda.api.interactions.modals.ModalMapping;
import com.syrarex.abemyreports.utils.configs.MessagesConfig;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;

public class DiscordInteractionListener extends ListenerAdapter {

    /** The Discord permission a member needs for each action, as each runs a punishment command on the server console. */
    private static final Map<String, Permission> ACTION_PERMISSIONS = Map.of(
            "kick", Permission.KICK_MEMBERS, "ban", Permission.BAN_MEMBERS, "mute", Permission.MODERATE_MEMBERS);

    private final SyrarexReports plugin;
    private final MessagesConfig messagesConfig;

    /**
     * Takes the messages config once from the plugin, and every template lookup later reads
     * through this same object.
     */
    public DiscordInteractionListener(SyrarexReports plugin) {
        this.plugin = plugin;
        this.messagesConfig = plugin.messagesConfig;
    }

    @Override
    public void onButtonInteraction(ButtonInteractionEvent event) {
        // The id must split into exactly three colon-separated parts starting with report.
        // Anything else, including a player name that itself contains a colon, is left alone and
        // gets no reply here.
        String[] buttonIdParts = event.getComponentId().split(":");
        if (buttonIdParts.length != 3 || !buttonIdParts[0].equals("report")) {
            return; 
        }

        String action = buttonIdParts[1];
        String playerName = buttonIdParts[2];
        User moderator = event.getUser();

        // Actions missing from the map skip the permission check and fall to the default branch
        // below. A null member, as when the event has no guild member, is refused for any mapped
        // action.
        Permission required = ACTION_PERMISSIONS.get(action.toLowerCase());
        if (required != null && (event.getMember() == null || !event.getMember().hasPermission(required))) {
            event.reply("Недостаточно прав для действия: " + action).setEphemeral(true).queue();
            return;
        }

        switch (action.toLowerCase()) {
            case "kick":
                // Kick needs no input, so it uses a fixed reason and runs straight away. The
                // answer to the click is the message edit done by disableButtonsAndUpdateEmbed.
                String kickReason = "Нарушение правил (жалоба)";
                String kickCommand = messagesConfig.discord.reportMessage.buttons.kick.command
                        .replace("{reported}", playerName)
                        .replace("{reason}", kickReason);
                executeCommand(kickCommand);
                disableButtonsAndUpdateEmbed(event, moderator, "Кикнут");
                break;
            case "ban":
            // Ban and mute need a duration and a reason, so the click is answered with a modal
            // instead of an edit, and the buttons stay active until the modal is submitted.
            case "mute":
                openPunishmentModal(event, action, playerName);
                break;
            default:
                event.reply("Неизвестное действие: " + action).setEphemeral(true).queue();
                break;
        }
    }

    private void openPunishmentModal(ButtonInteractionEvent event, String action, String playerName) {
        // The modal id repeats the action and player so onModalInteraction can rebuild the command
        // without stored state. The input ids duration and reason must match the keys read there.
        String modalId = "punish:" + action + ":" + playerName;
        MessagesConfig.Modals modalConfig = messagesConfig.discord.reportMessage.modals;

        TextInput durationInput = TextInput.create("duration", modalConfig.time_label, TextInputStyle.SHORT)
                .setPlaceholder(modalConfig.time_placeholder)
                .setRequired(true)
                .build();

        TextInput reasonInput = TextInput.create("reason", modalConfig.reason_label, TextInputStyle.PARAGRAPH)
                .setPlaceholder(modalConfig.reason_placeholder)
                .setRequired(true)
                .build();

        String modalTitle;
        // Only ban and mute reach this method, so anything other than ban takes the mute title.
        if (action.equals("ban")) {
            modalTitle = modalConfig.ban.title.replace("{reported}", playerName);
        } else {
            modalTitle = modalConfig.mute.title.replace("{reported}", playerName);
        }

        Modal modal = Modal.create(modalId, modalTitle)
                .addComponents(ActionRow.of(durationInput), ActionRow.of(reasonInput))
                .build();

        // A modal can only be sent as the first response to the interaction, so nothing else may
        // reply to this click before it.
        event.replyModal(modal).queue();
    }

    @Override
    public void onModalInteraction(ModalInteractionEvent event) {
        // Uses the same three-part rule as the button ids. Ids not starting with punish are
        // ignored without a reply.
        String[] modalIdParts = event.getModalId().split(":");
        if (modalIdParts.length != 3 || !modalIdParts[0].equals("punish")) {
            return;
        }

        String action = modalIdParts[1];
        String playerName = modalIdParts[2];
        User moderator = event.getUser();

        ModalMapping durationMapping = event.getValue("duration");
        ModalMapping reasonMapping = event.getValue("reason");

        // Only the reason is required here; a missing duration falls back to the fixed placeholder
        // text below.
        if (reasonMapping == null) {
            event.reply("Ошибка: Причина не была указана.").setEphemeral(true).queue();
            return;
        }

        String reason = reasonMapping.getAsString();
        // The duration fills one argument of the console command, so its spaces are dropped.
        String duration = (durationMapping != null) ? durationMapping.getAsString().replaceAll("\\s", "") : "не указано";

        String command;
        String actionText;

        // Each branch fills {reported}, {time} and {reason} in its configured template. For
        // example, a template "ban {reported} {time} {reason}" with player Steve, duration "7 d"
        // and reason cheats becomes "ban Steve 7d cheats".
        switch (action.toLowerCase()) {
            case "ban":
                command = messagesConfig.discord.reportMessage.buttons.ban.command
                        .replace("{reported}", playerName)
                        .replace("{time}", duration)
                        .replace("{reason}", reason);
                actionText = "Забанен";
                break;
            case "mute":
                command = messagesConfig.discord.reportMessage.buttons.mute.command
                        .replace("{reported}", playerName)
                        .replace("{time}", duration)
                        .replace("{reason}", reason);
                actionText = "Замучен";
                break;
            // An unknown action replies and returns before any command is scheduled.
            default:
                event.reply("Неизвестное действие в модальном окне: " + action).setEphemeral(true).queue();
                return;
        }

        // The command is only scheduled here, so it runs on a later server tick after this method
        // has returned.
        executeCommand(command);

        // {duration} becomes " на " plus the duration only when one was given, so an empty value
        // or the fallback text drops the phrase. With duration 7d the placeholder becomes " на
        // 7d".
        String replyMessage = messagesConfig.discord.punishment.punishmentApplied
                .replace("{action}", actionText)
                .replace("{player}", playerName)
                .replace("{duration}", (!duration.isEmpty() && !duration.equals("не указано")) ? " на " + duration : "")
                .replace("{reason}", reason);

        // The message edit answers the interaction first, and the ephemeral confirmation then goes
        // out as a follow-up through the interaction hook.
        disableButtonsAndUpdateEmbed(event, moderator, actionText);
        event.getHook().sendMessage(replyMessage).setEphemeral(true).queue();
    }

    /**
     * Discord events arrive on JDA threads, while Bukkit command dispatch belongs on the server's
     * main thread, so the work is handed to the scheduler for the next tick. Exceptions are caught
     * inside the task, so a failing command is logged with its text instead of escaping into the
     * scheduler.
     */
    private void executeCommand(String command) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
                plugin.getLogger().info("Executed command from Discord: " + command);
            } catch (Exception e) {
                plugin.getLogger().log(Level.SEVERE, "Failed to execute command from Discord: " + command, e);
            }
        });
    }

    /**
     * The IMessageEditCallback bound lets button and modal events both edit the message the
     * interaction came from, while the message itself is fetched through each concrete event type.
     * On the early-return paths a button click is still acknowledged, so it gets an answer even
     * when there is nothing to change.
     */
    private <T extends IMessageEditCallback> void disableButtonsAndUpdateEmbed(T event, User moderator, String actionTaken) {
        Message message = null;
        
        // A modal event only has a message when the modal was opened from a message component, so
        // message can stay null.
        if (event instanceof ButtonInteractionEvent) {
            message = ((ButtonInteractionEvent) event).getMessage();
        } else if (event instanceof ModalInteractionEvent) {
            message = ((ModalInteractionEvent) event).getMessage();
        }

        if (message == null) {
            plugin.getLogger().warning("Could not retrieve original message to disable buttons.");
            // deferEdit acknowledges the click without changing the message; modal events get no
            // acknowledgement on this path.
            if (event instanceof ButtonInteractionEvent) {
                 ((ButtonInteractionEvent) event).deferEdit().queue();
            }
            return;
        }


        if (message.getComponents().isEmpty()) {
            plugin.getLogger().info("Original message has no components to disable.");
            if (event instanceof ButtonInteractionEvent) {
                ((ButtonInteractionEvent) event).deferEdit().queue();
            }
            return;
        }

        // Each action row becomes its disabled copy, which keeps the buttons visible but
        // unclickable.
        List<LayoutComponent> disabledRows = message.getComponents().stream()
                .map(LayoutComponent::asDisabled)
                .collect(Collectors.toList());
        
        if (message.getEmbeds().isEmpty()) {
             plugin.getLogger().warning("Original message has no embeds to update.");
             try {
                event.editComponents(disabledRows).queue();
             } catch (Exception e) {
                 plugin.getLogger().log(Level.SEVERE, "Failed to edit components on message without embed.", e);
             }
             return;
        }

        // Only the first embed is rebuilt; any further embeds are left as they are.
        MessageEmbed originalEmbed = message.getEmbeds().get(0);
        EmbedBuilder updatedEmbed = new EmbedBuilder(originalEmbed);

        String decisionFooter = messagesConfig.discord.reportMessage.decision.footer
                .replace("{action}", actionTaken)
                .replace("{moderator}", moderator.getEffectiveName());

        // The decision is appended to an existing footer with a " | " separator, so footer "Report
        // #5" becomes "Report #5 | " followed by the decision text. Without a footer, the decision
        // text stands alone.
        String currentFooter = originalEmbed.getFooter() != null ? originalEmbed.getFooter().getText() + " | " : "";
        updatedEmbed.setFooter(currentFooter + decisionFooter, moderator.getEffectiveAvatarUrl());

        try {
            // The embed and the disabled components go in a single edit, which is also the answer
            // to the interaction. The catch only sees errors raised while the request is built;
            // failures from Discord after queue() arrive asynchronously.
            event.editMessageEmbeds(updatedEmbed.build()).setComponents(disabledRows).queue();
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to edit original report message.", e);
        }
    }
}
