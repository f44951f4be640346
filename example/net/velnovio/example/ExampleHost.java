/*
 * Drives the mod from a line-based script on standard input. main builds one host, passes each
 * non-blank line to run, and stops the host at end of input. The constructor launches the mod once
 * per JVM through the chosen loader's entry points, then starts a server on runDir/world. run
 * sends each command word to helpers that add and remove players, fire the mod's event invokers,
 * tick server and client in lockstep and print results. The players map, clientName and
 * clientWorld are shared state: the first player to join becomes the client's player, and the
 * client-side helpers do nothing while clientWorld is null.
 */
package net.velnovio.example;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientLifecycleEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;

import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.velnovio.fabric.VelnoVioFabric;
import net.velnovio.fabric.VelnoVioFabricClient;
import net.velnovio.forge.VelnoVioForge;
import net.velnovio.mc.ModNetwork;
import net.velnovio.network.c2s.GameActionPacket;
import net.velnovio.network.s2c.PrivateHandSyncPacket;
import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_827;
import net.minecraft.server.MinecraftServer;

/**
 * Plays the host's part for the mod: starts it through its real entry points on Fabric or Forge,
 * runs the stand-in server and one client, and reads host events from standard input, one a line.
 * It only plays the host; the mod's behaviour stays in the mod.
 */
public final class ExampleHost {
    /**
     * Key names accepted by the key command, matched after upper-casing, each paired with the
     * integer code handed to class_304.press.
     */
    private static final Map<String, Integer> KEYS = Map.of("G", 71, "H", 72, "J", 74,
            "UP", 265, "DOWN", 264, "RIGHT", 262, "LEFT", 263);
    /**
     * Loader the mod was launched on. It is static because launching happens once per JVM however
     * many hosts are built, and it stays null until the first launch succeeds.
     */
    private static String launched;

    private final Path runDir;
    /**
     * Online players by name; insertion order is kept, so restart rejoins players in the order
     * they first joined.
     */
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    /**
     * Renderers built by render, one per block entity type, reused on later calls.
     */
    private final Map<class_2591<?>, class_827<class_2586>> renderers = new HashMap<>();
    private final class_310 mc = class_310.method_1551();
    private MinecraftServer server;
    private class_638 clientWorld;
    /**
     * Name of the player whose join connected the client. The first join sets it and it is kept
     * after that player quits, so only a later join under the same name reconnects the client.
     */
    private String clientName;
    /**
     * Seed for the overworld's random source. It starts at 0 and startServer applies it again, so
     * a seed set by the seed command survives restart.
     */
    private long seed;

    public static void main(String[] args) throws IOException {
        // Sends the simple logger's output to standard output, so log lines interleave with the
        // echoed commands.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        // The first argument picks the loader and the second the run folder; without them the host
        // runs on Fabric in run.
        ExampleHost host = new ExampleHost(args.length > 0 ? args[0] : "fabric", Path.of(args.length > 1 ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without an echo.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // A runtime failure, such as an unknown player or a malformed number, is printed after
            // ! and the script goes on; an IOException ends main.
            try {
                host.run(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        // End of input stops the host, disconnecting the client and unloading the overworld.
        host.stop();
    }

    /** Starts the mod (once per JVM) and a server on the world in {@code runDir}. */
    public ExampleHost(String loader, Path runDir) throws IOException {
        // Launch comes before setGameFolder and startServer, so the mod's entry points have run by
        // the time SERVER_STARTING fires.
        launch(loader);
        this.runDir = runDir;
        Platform.setGameFolder(runDir);
        startServer();
    }

    /** The loader's part: the mod's entry points, as Fabric or Forge call them. */
    private static void launch(String loader) {
        // A second host in the same JVM reuses the first launch; asking for a different loader
        // throws instead of launching twice.
        if (launched != null) {
            if (!launched.equals(loader)) throw new IllegalStateException("Already launched on " + launched);
            return;
        }
        switch (loader) {
            case "fabric" -> {
                // Fabric calls the common entry point first, then the client one.
                new VelnoVioFabric().onInitialize();
                new VelnoVioFabricClient().onInitializeClient();
            }
            case "forge" -> {
                // On Forge the mod is built through its constructor, and client setup arrives as
                // the CLIENT_SETUP event.
                new VelnoVioForge();
                ClientLifecycleEvent.CLIENT_SETUP.invoker().stateChanged(class_310.method_1551());
            }
            // An unknown loader throws before launched is set, so a later call can still launch.
            default -> throw new IllegalArgumentException("Loader is fabric or forge, not " + loader);
        }
        // Watches packets sent through NetworkManager and prints each private hand sync with its
        // dice values. It prints ? when decoding yields null; other packets pass without output.
        NetworkManager.tap = (to, id, buf) -> {
            if (id.equals(ModNetwork.PRIVATE_HAND)) {
                PrivateHandSyncPacket hand = ModNetwork.decode(buf, PrivateHandSyncPacket::decode);
                System.out.println("[hand -> " + to.method_5477().getString() + "] "
                        + (hand == null ? "?" : hand.getDiceValues()));
            }
        };
        // Set only after the entry points returned, so a launch that threw can be retried.
        launched = loader;
        System.out.println("Loaded VelnoVio on " + loader);
    }

    private void startServer() throws IOException {
        server = new MinecraftServer(runDir.resolve("world"));
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(server);
        // The seed is set after SERVER_STARTING and before loadWorld, so the world load starts
        // from the chosen seed.
        server.overworld().method_8409().setSeed(seed);
        server.loadWorld();
        System.out.println("Server started in " + runDir.resolve("world").toAbsolutePath().normalize());
    }

    /** Carries out one host event, a line such as {@code use Alice 0 64 0}. */
    public void run(String line) throws IOException {
        // Tokens are split on runs of whitespace and read by index, so a missing token throws
        // ArrayIndexOutOfBoundsException, which main reports and skips.
        String[] cmd = line.trim().split("\\s+");
        class_3218 level = server.overworld();
        switch (cmd[0]) {
            case "seed" -> {
                seed = Long.parseLong(cmd[1]);
                // Kept in the field as well, so startServer applies it again after restart.
                level.method_8409().setSeed(seed);
            }
            // Joins at 0.5, 64, 2.5 with an empty inventory.
            case "join" -> join(cmd[1], new class_243(0.5, 64, 2.5), List.of());
            case "quit" -> quit(cmd[1]);
            // With fewer than four tokens the selected stack becomes class_1799.field_8037.
            // Otherwise cmd[2] is parsed with class_2960.method_12829 and cmd[3] gives the count,
            // so hold Ann emerald 2 gives Ann a stack of 2.
            case "hold" -> player(cmd[1]).method_31548().setSelected(cmd.length < 4 ? class_1799.field_8037
                    : new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(cmd[2])), Integer.parseInt(cmd[3])));
            case "move" -> {
                class_243 to = new class_243(Double.parseDouble(cmd[2]), Double.parseDouble(cmd[3]), Double.parseDouble(cmd[4]));
                player(cmd[1]).setPos(to);
                // The client's own player is moved on the client side too, so both sides agree on
                // its position.
                if (cmd[1].equals(clientName) && mc.field_1724 != null) mc.field_1724.setPos(to);
            }
            // Places the table item as the named player at the position in tokens 2 to 4.
            case "place" -> ((class_1747) class_7923.field_41178.method_10223(new class_2960("velnovio", "gaming_table")))
                    .place(level, pos(cmd, 2), player(cmd[1]), new class_1799(class_7923.field_41178.method_10223(null)));
            // Sneaks only when a sixth token is exactly sneak, as in use Alice 0 64 0 sneak.
            case "use" -> use(player(cmd[1]), pos(cmd, 2), cmd.length > 5 && cmd[5].equals("sneak"));
            // Positions start at token 1 here because break names no player.
            case "break" -> level.setBlock(pos(cmd, 1), class_7923.AIR.method_9564());
            case "key" -> {
                // Unknown key names map to -1. When press returns false the miss is printed, and a
                // client tick follows either way so the client's tick handlers run after the
                // press.
                if (!class_304.press(KEYS.getOrDefault(cmd[1].toUpperCase(), -1))) System.out.println("No binding on " + cmd[1]);
                clientTick();
            }
            // Tokens after the action are parsed as integers. act Ann bid 2 5 sends action bid
            // with params [2, 5]; act Ann ready sends an empty list.
            case "act" -> act(player(cmd[1]), cmd[2], Arrays.stream(cmd, 3, cmd.length).map(Integer::valueOf).toList());
            case "tick" -> {
                // Each tick runs the server, then the client; a count of zero or less runs
                // nothing.
                for (int i = Integer.parseInt(cmd[1]); i > 0; i--) {
                    server.tick();
                    clientTick();
                }
            }
            case "hud" -> hud().forEach(text -> System.out.println("  | " + text));
            case "render" -> System.out.println(render());
            case "inv" -> System.out.println(cmd[1] + " has " + player(cmd[1]).method_31548().stacks());
            case "restart" -> restart();
            default -> System.out.println("Unknown command " + cmd[0]);
        }
    }

    /** A player logs in; the first is the client's own player. */
    private void join(String name, class_243 at, List<class_1799> items) {
        // A UUID derived only from the name, so the same name gets the same id after a restart or
        // a rejoin.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server.overworld(), id, name, at);
        // Items go into the inventory before the player is added; this is how restart restores
        // inventories.
        items.forEach(player.method_31548()::method_7394);
        server.method_3760().add(player);
        players.put(name, player);
        // The first join claims the client. After that, only a join under that same name builds a
        // client world, which the overworld tracks before connect.
        if (clientName == null) clientName = name;
        if (name.equals(clientName)) {
            clientWorld = new class_638();
            server.overworld().track(clientWorld);
            mc.connect(server, clientWorld, new class_746(clientWorld, id, name, at));
        }
        System.out.println(name + " joined");
        // PLAYER_JOIN fires last, after the player is listed and any client is connected.
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    private void quit(String name) {
        class_3222 player = player(name);
        // The player is dropped from both lists before PLAYER_QUIT fires, so handlers get a player
        // who is no longer online in this host.
        players.remove(name);
        server.method_3760().remove(player.method_5667());
        if (name.equals(clientName)) disconnectClient();
        System.out.println(name + " left the game");
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
    }

    private void disconnectClient() {
        // Returns at once when there is no client, so both quit and stop can call it.
        if (clientWorld == null) return;
        // The overworld stops sending to this client world before it unloads.
        server.overworld().viewers.remove(clientWorld);
        clientWorld.unload();
        clientWorld = null;
        mc.connect(null, null, null);
    }

    /** A right-click on a block; sneaking with an item in hand uses the item instead, as in Minecraft. */
    private void use(class_3222 player, class_2338 pos, boolean sneak) {
        if (sneak && !player.method_5998(class_1268.field_5808).method_7960()) {
            System.out.println("(sneaking with an item in hand: the item is used, not the block)");
            return;
        }
        // Sneaking is set only around the block's use call and reset to false afterwards, so later
        // commands see a standing player.
        player.setSneaking(sneak);
        class_2680 state = server.overworld().getBlockState(pos);
        // The hit result is built from the block position alone.
        state.method_26204().method_9534(state, server.overworld(), pos, player, class_1268.field_5808, new class_3965(pos));
        player.setSneaking(false);
    }

    /** A player's client sends a game action packet. */
    private void act(class_3222 player, String action, List<Integer> params) throws IOException {
        // Encodes the packet into a fresh buffer, as a client would, then delivers it as
        // client-to-server traffic from the given player; the stream is closed before the buffer
        // is handed over.
        class_2540 buf = new class_2540(Unpooled.buffer());
        try (DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(buf))) {
            new GameActionPacket(action, params).encode(out);
        }
        NetworkManager.receive(NetworkManager.Side.C2S, ModNetwork.GAME_ACTION, buf, player);
    }

    private void clientTick() {
        // Without a connected client, ticks and key presses touch only the server.
        if (clientWorld == null) return;
        clientWorld.tick();
        ClientTickEvent.CLIENT_POST.invoker().tick(mc);
    }

    /** The client's HUD, one string per drawn line. */
    public List<String> hud() {
        class_332 graphics = new class_332();
        // The HUD event fires only when mc.field_1724 is set; otherwise the texts of a fresh
        // graphics object are returned.
        if (mc.field_1724 != null) ClientGuiEvent.RENDER_HUD.invoker().renderHud(graphics, 0F);
        return graphics.texts();
    }

    /** The client draws every table once; what was drawn. */
    @SuppressWarnings("unchecked")
    public String render() {
        class_4597.class_4598 buffers = new class_4597.class_4598();
        if (clientWorld == null) return "";
        for (class_2586 be : clientWorld.blockEntities()) {
            // computeIfAbsent records nothing when the factory returns null. A type with no
            // registered provider is therefore looked up again on each render, and its block
            // entities are skipped.
            class_827<class_2586> renderer = renderers.computeIfAbsent(be.getType(), type -> {
                class_5614<class_2586> provider = BlockEntityRendererRegistry.get((class_2591<class_2586>) type);
                return provider == null ? null : provider.create(new class_5614.class_5615());
            });
            // Each entity is drawn at partial tick 0 with a fresh pose stack into the shared
            // buffers; render returns the summary of those buffers.
            if (renderer != null) renderer.method_3569(be, 0F, new class_4587(), buffers, 0xF000F0, class_4608.field_21444);
        }
        return buffers.summary();
    }

    /** Saves the world, stops the server and starts it again from the save; the players join again. */
    private void restart() throws IOException {
        // Saving comes first so the new server loads the current world.
        server.save();
        // Copied before stop and clear so that positions and inventories can be restored.
        Map<String, class_3222> was = new LinkedHashMap<>(players);
        stop();
        players.clear();
        startServer();
        // Each player rejoins, in the original order, at the position read by method_19538 with a
        // copy of its stacks. clientName is kept, so the client reconnects when its player
        // rejoins.
        was.forEach((name, p) -> join(name, p.method_19538(), new ArrayList<>(p.method_31548().stacks())));
    }

    /** Stops the server: the client leaves and the level's tables unload. */
    public void stop() {
        disconnectClient();
        // The level unloads only after the client has left it.
        server.overworld().unload();
    }

    /** Host: the online player of that name. */
    public class_3222 player(String name) {
        class_3222 player = players.get(name);
        // An IllegalArgumentException, which main prints, so a command naming an offline player is
        // skipped.
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Host: the running server. */
    public MinecraftServer server() {
        return server;
    }

    /**
     * Reads three integer tokens starting at index from; for use Alice 0 64 0 with from 2 this
     * gives 0, 64, 0.
     */
    private static class_2338 pos(String[] cmd, int from) {
        return new class_2338(Integer.parseInt(cmd[from]), Integer.parseInt(cmd[from + 1]), Integer.parseInt(cmd[from + 2]));
    }
}
