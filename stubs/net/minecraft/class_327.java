package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft 1.20.1's TextRenderer (intermediary class_327): a font 6 px wide per character and 9 px high. Not the real class. */
public final class class_327 {
    /** Line height in pixels. */
    public final int field_2000 = 9;

    /** Width of {@code text} in pixels: 6 per character. */
    public int method_1727(String text) {
        return 6 * text.codePointCount(0, text.length());
    }

    /** Width of a text object's plain string. */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** Draws {@code text} (recorded when the buffers are a recorder); returns the x after it. */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        if (vertexConsumers instanceof class_4597.class_4598 recorder) {
            recorder.text(text);
        }
        return (int) (x + method_1727(text));
    }

    /** Stand-in for TextRenderer.TextLayerType (intermediary class_327.class_6415), in the game's order. */
    public enum class_6415 {
        /** NORMAL. */
        field_33993,
        /** SEE_THROUGH. */
        field_33994,
        /** POLYGON_OFFSET: depth-tested, offset so text on a surface does not z-fight. */
        field_33995
    }
}
