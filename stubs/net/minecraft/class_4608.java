package net.minecraft;

/** Stand-in for Minecraft 1.20.1's OverlayTexture (intermediary class_4608): packed overlay coordinates. Not the real class. */
public final class class_4608 {
    /** No hurt tint or flash: {@code 0 | 10 << 16}. */
    public static final int field_21444 = 655360;

    private class_4608() {
    }
}
