package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft 1.20.1's DrawContext (intermediary class_332): draws nothing, and records the texts drawn, in order. Not the real class. */
public final class class_332 {
    private final List<String> texts = new ArrayList<>();

    /** Fills a rectangle; the stand-in has no screen, so nothing is kept. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** Draws a 1-pixel outline; the stand-in has no screen, so nothing is kept. */
    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /** Records {@code text}'s plain string; returns the x after it. */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        texts.add(s);
        // Ignores shadow; the game returns one more when shadowed.
        return x + textRenderer.method_1727(s);
    }

    /** Host-only: the plain strings drawn so far, in order. */
    public List<String> texts() {
        return Collections.unmodifiableList(texts);
    }
}
