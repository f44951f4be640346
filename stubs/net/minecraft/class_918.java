package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ItemRenderer (intermediary class_918): records the items drawn into a recorder. Not the real class. */
public final class class_918 {
    /** Draws the stack's item (recorded by id when the buffers are a recorder); an empty stack draws nothing. */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
            class_4597 vertexConsumers, class_1937 world, int seed) {
        if (!stack.method_7960() && vertexConsumers instanceof class_4597.class_4598 recorder) {
            recorder.item(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())));
        }
    }
}
