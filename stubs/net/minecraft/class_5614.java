package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockEntityRendererFactory (intermediary class_5614): builds a block entity renderer. Not the real interface. */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    /** Builds a renderer. */
    class_827<T> create(class_5615 ctx);

    /** Stand-in for BlockEntityRendererFactory.Context (intermediary class_5614.class_5615): carries nothing. */
    final class class_5615 {
        /** An empty context. */
        public class_5615() {
        }
    }
}
