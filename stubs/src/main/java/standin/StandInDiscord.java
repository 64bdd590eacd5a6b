// Stand-in for Discord (none can be had here): the part of its API that JDA uses for the plugin's jobs, on this
// machine. REST under /api/v10/ and the gateway websocket on one port (NanoHTTPD), one guild with one text channel.
// It accepts only the bot token it was started with. The guild has a Moderators role (kick, ban and timeout members).
// Typed lines act as Discord users:
//   mod USER                              (gives USER the Moderators role)
//   press USER MESSAGE_NUMBER BUTTON_ID   (the id is sent as typed, as an older message's button would send it)
//   submit USER VALUE | VALUE ...         (fills the fields of the modal open for USER, in order, and submits it)
//   stop
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import fi.iki.elonen.NanoWSD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class StandInDiscord extends NanoWSD {
    static final String GUILD_ID = "1100000000000000001";
    static final String CHANNEL_ID = "1100000000000000002";
    static final String BOT_ID = "1100000000000000003";
    static final String MODERATOR_ROLE_ID = "1100000000000000004";
    /** Kick members, ban members and moderate (time out) members, as Discord's permission bits. */
    private static final long MODERATOR_PERMISSIONS = (1L << 1) | (1L << 2) | (1L << 40);
    private static final long DISCORD_EPOCH = 1420070400000L;

    public final List<String> log = new CopyOnWriteArrayList<>();
    private final ObjectMapper json = new ObjectMapper();
    private final String token;
    private final AtomicLong counter = new AtomicLong();
    private final Map<String, ObjectNode> users = new ConcurrentHashMap<>();
    private final Set<String> moderators = ConcurrentHashMap.newKeySet();
    private final List<ObjectNode> messages = new CopyOnWriteArrayList<>();
    /** Interactions sent to the bot, by token; each keeps the message it came from under "message". */
    private final Map<String, ObjectNode> interactions = new ConcurrentHashMap<>();
    private final Set<String> acknowledged = ConcurrentHashMap.newKeySet();
    /** The modal open for each user, with the message it came from under "message". */
    private final Map<String, ObjectNode> modals = new ConcurrentHashMap<>();
    private final List<Gateway> sessions = new CopyOnWriteArrayList<>();

    public StandInDiscord(int port, String token) {
        super("127.0.0.1", port);
        this.token = token;
        users.put("Bot", json.createObjectNode().put("id", BOT_ID).put("username", "ReportsBot").put("discriminator", "0")
                .put("bot", true).put("verified", true).put("mfa_enabled", false));
    }

    public static void main(String[] args) throws Exception {
        StandInDiscord discord = new StandInDiscord(args.length > 1 ? Integer.parseInt(args[1]) : 8090,
                args.length > 0 ? args[0] : "stand-in-token");
        discord.start(0, false);
        discord.print("Discord stand-in: -Dabemyreports.discordApi=" + discord.apiUrl() + "  token: " + discord.token
                + "  channelId: " + CHANNEL_ID + " (#reports)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            discord.type(line);
        }
        discord.stop();
        System.exit(0);
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/api/v10/";
    }

    void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    private String snowflake() {
        // The low 22 bits are a single counter here, where Discord splits them into worker,
        // process and increment fields; the timestamp part matches.
        return String.valueOf(((System.currentTimeMillis() - DISCORD_EPOCH) << 22) | (counter.incrementAndGet() & 0x3FFFFF));
    }

    private ObjectNode user(String name) {
        return users.computeIfAbsent(name, n -> json.createObjectNode().put("id", snowflake()).put("username", n)
                .put("global_name", n).put("discriminator", "0").put("bot", false));
    }

    /** Carries out one typed line. */
    public void type(String line) throws IOException {
        String[] words = line.trim().split(" +", 3);
        // The pressed message's buttons are not looked at, so an absent or disabled id is still
        // sent, which Discord's client would not allow.
        if (words[0].equals("press") && words.length == 3 && words[2].matches("\\d+ \\S+")) {
            String[] target = words[2].split(" ");
            int number = Integer.parseInt(target[0]);
            if (number < 1 || number > messages.size()) {
                print("No message " + number);
                return;
            }
            ObjectNode data = json.createObjectNode().put("custom_id", target[1]).put("component_type", 2);
            print(words[1] + " pressed " + target[1] + " on message " + number);
            interact(3, words[1], data, messages.get(number - 1));
        } else if (words[0].equals("submit") && words.length == 3) {
            ObjectNode modal = modals.remove(words[1]);
            if (modal == null) {
                print("No modal is open for " + words[1]);
                return;
            }
            String[] values = words[2].split("\\|");
            ObjectNode data = json.createObjectNode().put("custom_id", modal.path("custom_id").asText());
            ArrayNode rows = data.putArray("components");
            // A missing value becomes an empty string, and no field's required flag or length
            // limit is checked as Discord's client would.
            for (int i = 0; i < modal.path("components").size(); i++) {
                JsonNode field = modal.path("components").get(i).path("components").get(0);
                rows.addObject().put("type", 1).putArray("components").addObject().put("type", 4)
                        .put("custom_id", field.path("custom_id").asText()).put("value", i < values.length ? values[i].trim() : "");
            }
            print(words[1] + " submitted \"" + modal.path("title").asText() + "\"");
            interact(5, words[1], data, (ObjectNode) modal.get("message"));
        } else if (words[0].equals("mod") && words.length == 2) {
            moderators.add(words[1]);
            print(words[1] + " has the Moderators role");
        } else {
            print("Lines: press USER MESSAGE_NUMBER BUTTON_ID | submit USER VALUE | VALUE ... | mod USER | stop");
        }
    }

    private void interact(int type, String userName, ObjectNode data, ObjectNode message) throws IOException {
        ObjectNode interaction = json.createObjectNode().put("id", snowflake()).put("application_id", BOT_ID).put("type", type)
                .put("token", "interaction-" + snowflake()).put("version", 1).put("guild_id", GUILD_ID)
                .put("channel_id", CHANNEL_ID).put("locale", "en-US").put("context", "0");
        interaction.putObject("authorizing_integration_owners").put("0", GUILD_ID);
        interaction.putObject("guild").put("id", GUILD_ID).put("locale", "en-US").putArray("features");
        interaction.set("channel", channel());
        // Permissions stay "0" even for a moderator, where Discord sends the member's computed
        // permissions, so only the roles array tells them apart here.
        ObjectNode member = interaction.putObject("member").put("joined_at", Instant.now().toString()).put("permissions", "0");
        member.set("user", user(userName));
        ArrayNode roles = member.putArray("roles");
        if (moderators.contains(userName)) {
            roles.add(MODERATOR_ROLE_ID);
        }
        interaction.set("data", data);
        interaction.set("message", message);
        // Tokens kept here never expire, while Discord drops an interaction token after 15 minutes
        // and wants the first answer within 3 seconds.
        interactions.put(interaction.get("token").asText(), interaction);
        for (Gateway session : sessions) {
            session.dispatch("INTERACTION_CREATE", interaction);
        }
    }

    private ObjectNode channel() {
        ObjectNode channel = json.createObjectNode().put("id", CHANNEL_ID).put("type", 0).put("guild_id", GUILD_ID)
                .put("name", "reports").put("position", 0);
        channel.putArray("permission_overwrites");
        return channel;
    }

    private ObjectNode newMessage(JsonNode body) {
        ObjectNode message = json.createObjectNode().put("id", snowflake()).put("channel_id", CHANNEL_ID).put("guild_id", GUILD_ID)
                .put("type", 0).put("content", body.path("content").asText("")).put("flags", body.path("flags").asInt(0))
                .put("tts", false).put("mention_everyone", false).put("pinned", false).put("timestamp", Instant.now().toString());
        message.set("author", users.get("Bot"));
        message.putArray("mentions");
        message.putArray("mention_roles");
        message.putArray("attachments");
        message.putArray("embeds");
        message.putArray("components");
        applyEdit(message, body);
        return message;
    }

    /** Takes the content, embeds and components that an edit gives; Discord marks each embed "rich". */
    private void applyEdit(ObjectNode message, JsonNode body) {
        if (body.has("content")) {
            message.put("content", body.get("content").asText());
        }
        if (body.has("embeds")) {
            message.set("embeds", body.get("embeds").deepCopy());
            message.get("embeds").forEach(embed -> ((ObjectNode) embed).put("type", "rich"));
        }
        if (body.has("components")) {
            message.set("components", body.get("components").deepCopy());
        }
    }

    private void show(String what, ObjectNode message) {
        print("[#reports] message " + (messages.indexOf(message) + 1) + " " + what + ": \"" + message.path("content").asText() + "\"");
        for (JsonNode embed : message.path("embeds")) {
            print("  embed \"" + embed.path("title").asText() + "\" colour #" + String.format("%06X", embed.path("color").asInt()));
            for (String line : embed.path("description").asText().split("\n")) {
                print("    " + line);
            }
            if (embed.has("footer")) {
                print("  footer \"" + embed.path("footer").path("text").asText() + "\"");
            }
        }
        for (JsonNode row : message.path("components")) {
            for (JsonNode button : row.path("components")) {
                print("  button \"" + button.path("label").asText() + "\" id " + button.path("custom_id").asText()
                        + (button.path("disabled").asBoolean() ? " (disabled)" : ""));
            }
        }
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        try {
            // Every route needs the bot token here, even interaction callbacks and webhooks, which
            // Discord accepts by the interaction token in the path alone.
            if (!("Bot " + token).equals(session.getHeaders().get("authorization"))) {
                print("Refused " + session.getUri() + ": wrong bot token");
                return error(Response.Status.UNAUTHORIZED, "401: Unauthorized", 0);
            }
            String[] path = session.getUri().replaceFirst("^/api/v\\d+/", "").split("/");
            int length = Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"));
            JsonNode body = length == 0 ? json.createObjectNode() : json.readTree(session.getInputStream().readNBytes(length));
            String route = session.getMethod() + " " + path[0] + (path.length > 1 && path[0].equals("users") ? "/" + path[1] : "");
            switch (route) {
                case "GET users/@me":
                    return ok(users.get("Bot"));
                case "POST channels":
                    if (path.length != 3 || !path[1].equals(CHANNEL_ID) || !path[2].equals("messages")) {
                        return error(Response.Status.NOT_FOUND, "Unknown Channel", 10003);
                    }
                    ObjectNode message = newMessage(body);
                    messages.add(message);
                    show("posted", message);
                    return ok(message);
                case "POST interactions":
                    return callback(path[2], body);
                case "POST webhooks":
                    return followup(path[2], body);
                default:
                    // Anything else, such as editing a message by PATCH, gets 404 here, though
                    // Discord serves it.
                    return error(Response.Status.NOT_FOUND, "404: Not Found", 0);
            }
        } catch (IOException | RuntimeException e) {
            print("Bad request " + session.getUri() + ": " + e);
            return error(Response.Status.BAD_REQUEST, "400: Bad Request", 50035);
        }
    }

    /** The bot's answer to an interaction: reply (4), update the message (6, 7) or open a modal (9); only once each. */
    private Response callback(String interactionToken, JsonNode body) {
        ObjectNode interaction = interactions.get(interactionToken);
        if (interaction == null) {
            return error(Response.Status.NOT_FOUND, "Unknown interaction", 10062);
        }
        if (!acknowledged.add(interactionToken)) {
            return error(Response.Status.BAD_REQUEST, "Interaction has already been acknowledged.", 40060);
        }
        String userName = interaction.path("member").path("user").path("username").asText();
        ObjectNode message = messages.stream().filter(m -> m.path("id").equals(interaction.path("message").path("id")))
                .findFirst().orElse(null);
        JsonNode data = body.path("data");
        // Discord also accepts a deferred reply (5) and refuses a modal in answer to a modal
        // submit; here 5 is rejected and 9 always opens a modal.
        switch (body.path("type").asInt()) {
            case 4:
                return reply(userName, data);
            case 6:
                break;
            case 7:
                // No edited_timestamp is set, unlike a message that Discord changes.
                applyEdit(message, data);
                show("changed", message);
                break;
            case 9:
                ObjectNode modal = data.deepCopy();
                modal.set("message", message);
                modals.put(userName, modal);
                print("[modal for " + userName + "] \"" + data.path("title").asText() + "\"");
                for (JsonNode row : data.path("components")) {
                    JsonNode field = row.path("components").get(0);
                    print("  field " + field.path("custom_id").asText() + " \"" + field.path("label").asText()
                            + "\" placeholder \"" + field.path("placeholder").asText() + "\"");
                }
                break;
            default:
                acknowledged.remove(interactionToken);
                return error(Response.Status.BAD_REQUEST, "Invalid Form Body", 50035);
        }
        return newFixedLengthResponse(Response.Status.NO_CONTENT, null, "");
    }

    /** A message after the interaction was answered, through its webhook. */
    private Response followup(String interactionToken, JsonNode body) {
        ObjectNode interaction = interactions.get(interactionToken);
        if (interaction == null || !acknowledged.contains(interactionToken)) {
            return error(Response.Status.NOT_FOUND, "Unknown Webhook", 10015);
        }
        return reply(interaction.path("member").path("user").path("username").asText(), body);
    }

    private Response reply(String userName, JsonNode data) {
        ObjectNode message = newMessage(data).put("webhook_id", BOT_ID).put("application_id", BOT_ID);
        // On Discord the user can still press an ephemeral message's buttons; here the message
        // never enters the numbered list, so press cannot reach it.
        if ((data.path("flags").asInt() & 64) != 0) {
            print("[private to " + userName + "] " + message.path("content").asText());
        } else {
            messages.add(message);
            show("posted", message);
        }
        return ok(message);
    }

    private Response ok(JsonNode body) {
        // No rate-limit headers are sent, unlike Discord's responses.
        return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
    }

    private Response error(Response.Status status, String message, int code) {
        return newFixedLengthResponse(status, "application/json",
                json.createObjectNode().put("message", message).put("code", code).toString());
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Gateway(handshake);
    }

    /** One gateway session: HELLO, IDENTIFY with the bot token, READY and GUILD_CREATE, heartbeats, then events. */
    private class Gateway extends WebSocket {
        private int sequence;

        Gateway(IHTTPSession handshake) {
            super(handshake);
        }

        private synchronized void dispatch(String type, JsonNode data) throws IOException {
            ObjectNode event = json.createObjectNode().put("op", 0).put("s", ++sequence).put("t", type);
            event.set("d", data);
            send(event.toString());
        }

        @Override
        protected void onOpen() {
            try {
                send("{\"op\":10,\"s\":null,\"t\":null,\"d\":{\"heartbeat_interval\":41250}}");
            } catch (IOException e) {
                print("Gateway: " + e);
            }
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            try {
                JsonNode message = json.readTree(frame.getTextPayload());
                int op = message.path("op").asInt();
                // A missing heartbeat never closes the session here, and other ops such as RESUME
                // get no answer, unlike on Discord.
                if (op == 1) {
                    send("{\"op\":11,\"s\":null,\"t\":null,\"d\":null}");
                } else if (op == 2 && !token.equals(message.path("d").path("token").asText())) {
                    // Discord closes with its own code 4004 for a bad token, not the standard
                    // policy-violation code.
                    close(WebSocketFrame.CloseCode.PolicyViolation, "Authentication failed.", false);
                } else if (op == 2) {
                    ObjectNode ready = json.createObjectNode().put("v", 10).put("session_id", snowflake())
                            .put("resume_gateway_url", apiUrl().replaceFirst("^http", "ws"));
                    ready.set("user", users.get("Bot"));
                    ready.putArray("private_channels");
                    ready.putArray("guilds").addObject().put("id", GUILD_ID).put("unavailable", true);
                    ready.putObject("application").put("id", BOT_ID).put("flags", 0);
                    dispatch("READY", ready);
                    dispatch("GUILD_CREATE", guild());
                    // Only interactions are dispatched after this; Discord would also send events
                    // such as MESSAGE_CREATE for posted messages, given the matching intents.
                    sessions.add(this);
                    print("Bot connected to the gateway");
                }
            } catch (IOException e) {
                print("Gateway: " + e);
            }
        }

        private ObjectNode guild() {
            ObjectNode guild = json.createObjectNode().put("id", GUILD_ID).put("name", "Stand-in server").put("owner_id", BOT_ID)
                    .put("member_count", 1).put("afk_timeout", 300).put("unavailable", false);
            ArrayNode roles = guild.putArray("roles");
            roles.addObject().put("id", GUILD_ID).put("name", "@everyone").put("permissions", "0").put("color", 0).put("position", 0);
            roles.addObject().put("id", MODERATOR_ROLE_ID).put("name", "Moderators").put("permissions", String.valueOf(MODERATOR_PERMISSIONS))
                    .put("color", 0).put("position", 1);
            guild.putArray("channels").add(channel());
            ObjectNode self = guild.putArray("members").addObject().put("joined_at", Instant.now().toString());
            self.set("user", users.get("Bot"));
            self.putArray("roles");
            for (String empty : new String[]{"threads", "guild_scheduled_events", "emojis", "voice_states", "features"}) {
                guild.putArray(empty);
            }
            return guild;
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            sessions.remove(this);
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            sessions.remove(this);
        }
    }
}
