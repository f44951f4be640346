package net.minecraft;

import java.util.Objects;

/** Stand-in for Minecraft 1.20.1's RenderLayer (intermediary class_1921): a kind of draw with its texture. Not the real class. */
public final class class_1921 {
    /** The kind name, e.g. {@code entity_cutout}. */
    final String kind;
    /** The texture drawn with. */
    final class_2960 texture;

    private class_1921(String kind, class_2960 texture) {
        this.kind = kind;
        this.texture = Objects.requireNonNull(texture, "texture");
    }

    /** Entity-format layer for {@code texture}, with alpha cutout. */
    public static class_1921 method_23576(class_2960 texture) {
        return new class_1921("entity_cutout", texture);
    }

    /** Entity-format layer for {@code texture}, with translucent blending. */
    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1921 l && kind.equals(l.kind) && texture.equals(l.texture);
    }

    @Override
    public int hashCode() {
        return 31 * kind.hashCode() + texture.hashCode();
    }
}
