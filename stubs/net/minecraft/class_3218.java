package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.20.1's ServerWorld (intermediary class_3218): holds blocks and block
 * entities, runs their tickers, calls the block's placement and removal hooks, and sends block
 * entity updates to the clients viewing it. Not the real class.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final Map<class_2338, class_5558<class_2586>> tickers = new LinkedHashMap<>();
    /** Host: the client levels that track this level. */
    public final List<class_638> viewers = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** Sends a burst of particles; the stand-in prints it. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        System.out.printf("[particles] %d %s at %.1f, %.1f, %.1f%n", count, particle, x, y, z);
        return viewers.size();
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 be = method_8321(pos);
        class_2596<class_2602> packet = be == null ? null : be.method_38235();
        if (packet instanceof class_2622 update) {
            viewers.forEach(v -> v.apply(update));
        }
    }

    /** Host: sets a block; a block with an entity gets it, its ticker, and is sent to the viewers. */
    public void setBlock(class_2338 pos, class_2680 state) {
        class_2680 old = getBlockState(pos);
        old.method_26204().method_9536(old, this, pos, state, false);
        tickers.remove(pos);
        if (state.method_26204() == class_7923.AIR) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 be = provider.method_10123(pos, state);
            if (be != null) {
                place(be, provider);
            }
        } else if (old.method_26204() != class_7923.AIR) {
            viewers.forEach(v -> v.removeBlock(pos));
        }
    }

    /** Host: adds a block entity loaded from a save, with its ticker. */
    public void place(class_2586 be, class_2343 provider) {
        blocks.put(be.method_11016(), be.method_11010());
        addBlockEntity(be);
        @SuppressWarnings("unchecked")
        class_5558<class_2586> ticker = provider.method_31645(this, be.method_11010(),
                (class_2591<class_2586>) be.getType());
        if (ticker != null) {
            tickers.put(be.method_11016(), ticker);
        }
        class_2622 initial = class_2622.method_38585(be);
        viewers.forEach(v -> v.apply(initial));
    }

    /** Host: one server tick: every ticker runs, then the clock moves on. */
    public void tick() {
        for (var e : new ArrayList<>(tickers.entrySet())) {
            class_2586 be = method_8321(e.getKey());
            if (be != null && !be.method_11015()) {
                e.getValue().tick(this, e.getKey(), be.method_11010(), be);
            }
        }
        time++;
    }

    /** Host: a client level starts viewing this one and gets its block entities, as with chunk data. */
    public void track(class_638 viewer) {
        viewers.add(viewer);
        for (class_2586 be : blockEntities()) {
            viewer.apply(class_2622.method_38585(be));
        }
    }

    @Override
    public void unload() {
        super.unload();
        tickers.clear();
    }
}
