package net.minecraft;

/** Stand-in for Minecraft 1.20.1's MathHelper (intermediary class_3532): float math helpers. Not the real class. */
public final class class_3532 {
    private class_3532() {
    }

    /** Sine of {@code value} radians. */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    /** Cosine of {@code value} radians. */
    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    /** {@code value} clamped to [min, max]. */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** {@code start + delta * (end - start)}. */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
