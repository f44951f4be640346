package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ParticleTypes (intermediary class_2398): the vanilla particles the mod spawns. Not the real class. */
public final class class_2398 {
    /** {@code minecraft:happy_villager}, the green sparkles. */
    public static final class_2400 field_11211 = new class_2400(new class_2960("minecraft", "happy_villager"));

    private class_2398() {
    }
}
