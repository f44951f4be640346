package net.minecraft;

/** Stand-in for Minecraft 1.20.1's WorldRenderer (intermediary class_761): only the light lookup. Not the real class. */
public final class class_761 {
    private class_761() {
    }

    /** Packed light at {@code pos}: the stand-in world has no lighting, so always full sky and block light. */
    public static int method_23794(class_1920 world, class_2338 pos) {
        return 15 << 20 | 15 << 4;
    }
}
