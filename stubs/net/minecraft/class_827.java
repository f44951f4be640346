package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockEntityRenderer (intermediary class_827): draws a block entity each frame. Not the real interface. */
public interface class_827<T extends class_2586> {
    /** Draws {@code entity} with the packed {@code light} and {@code overlay} at its block. */
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
}
