package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310): the one client, its player,
 * the level it views, options, font, camera and item renderer. Not the real class.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757(this);
    private final class_918 itemRenderer = new class_918();
    private MinecraftServer server;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    /** Host: the integrated server the client plays on, or null. */
    public MinecraftServer method_1576() {
        return server;
    }

    /** Host: joins a server as a player viewing a level, or leaves it (all null). */
    public void connect(MinecraftServer server, class_638 world, class_746 player) {
        this.server = server;
        this.field_1687 = world;
        this.field_1724 = player;
    }
}
