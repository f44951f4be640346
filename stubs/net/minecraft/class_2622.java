package net.minecraft;

/**
 * Stand-in for Minecraft 1.20.1's BlockEntityUpdateS2CPacket (intermediary class_2622): a block entity's
 * position, type, state and client-visible NBT. Not the real class.
 */
public record class_2622(class_2338 pos, class_2591<?> type, class_2680 state, class_2487 nbt)
        implements class_2596<class_2602> {

    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.getType(), blockEntity.method_11010(),
                blockEntity.method_16887());
    }
}
