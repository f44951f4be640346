package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Item (intermediary class_1792): max stack size and translated name. Not the real class. */
public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int method_7882() {
        return maxCount;
    }

    /** The item's translatable display name, from its registry id. */
    public class_2561 method_7848() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_2561.method_43471(translationPrefix() + "." + id.getNamespace() + "." + id.getPath());
    }

    protected String translationPrefix() {
        return "item";
    }

    /** Stand-in for Item.Settings: a stack size of 64. */
    public static class class_1793 {
        int maxCount = 64;
    }
}
