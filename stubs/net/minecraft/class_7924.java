package net.minecraft;

/** Stand-in for Minecraft 1.20.1's RegistryKeys (intermediary class_7924). Not the real class. */
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = new class_5321<>(new class_2960("minecraft", "block"));
    public static final class_5321<class_2378<class_1792>> field_41197 = new class_5321<>(new class_2960("minecraft", "item"));
    public static final class_5321<class_2378<class_2591<?>>> field_41255 =
            new class_5321<>(new class_2960("minecraft", "block_entity_type"));

    private class_7924() {
    }
}
