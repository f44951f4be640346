package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockState (intermediary class_2680): a block without properties. Not the real class. */
public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block) {
        super(block);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41175.method_10221(method_26204()));
    }
}
