package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockRenderView (intermediary class_1920): a world that can be drawn. Not the real interface. */
public interface class_1920 {
}
