package net.minecraft;

/**
 * Stand-in for Minecraft 1.20.1's RenderLayer (intermediary class_1921): a kind of draw with its
 * texture, such as {@code entity_cutout}. Not the real class.
 */
public record class_1921(String kind, class_2960 texture) {

    /** Entity-format layer for {@code texture}, with alpha cutout. */
    public static class_1921 method_23576(class_2960 texture) {
        return new class_1921("entity_cutout", texture);
    }

    /** Entity-format layer for {@code texture}, with translucent blending. */
    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }
}
