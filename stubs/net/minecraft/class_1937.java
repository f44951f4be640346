package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.20.1's World (intermediary class_1937): the blocks and block entities
 * of one level, by position, with its clock and random source. Not the real class.
 */
public abstract class class_1937 implements class_1920 {
    public final boolean field_9236;
    protected final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final class_5819 random = new class_5819(0);
    protected long time;

    protected class_1937(boolean client) {
        this.field_9236 = client;
    }

    public class_5819 method_8409() {
        return random;
    }

    /** Plays a sound at the block's centre; the stand-in prints it. */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        System.out.printf("[sound] %s at %s (volume %.1f, pitch %.1f)%n", sound, pos.method_23854(), volume, pitch);
    }

    /** Reports a block change; a server level sends the block entity's update packet to its clients. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    public MinecraftServer method_8503() {
        return null;
    }

    public long method_8510() {
        return time;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Host: the block state at a position, air when nothing is there. */
    public class_2680 getBlockState(class_2338 pos) {
        return blocks.getOrDefault(pos, class_7923.AIR.method_9564());
    }

    /** Host: removes the block entity at a position, marking it removed. */
    public void removeBlockEntity(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) {
            be.method_11012();
        }
    }

    /** Host: adds a block entity, as a chunk does when it is set or loaded. */
    public void addBlockEntity(class_2586 be) {
        removeBlockEntity(be.method_11016());
        be.setLevel(this);
        blockEntities.put(be.method_11016(), be);
        be.method_10996();
    }

    /** Host: the level is unloaded; its block entities are marked removed. */
    public void unload() {
        for (class_2586 be : blockEntities()) {
            be.method_11012();
        }
        blockEntities.clear();
    }

    /** Host: every block entity of the level. */
    public java.util.Collection<class_2586> blockEntities() {
        return java.util.List.copyOf(blockEntities.values());
    }
}
