package net.minecraft;

/**
 * Stand-in for Minecraft 1.20.1's Registries (intermediary class_7923): the block, item and block
 * entity type registries, holding air and the few vanilla items this stand-in world knows. Not the real class.
 */
public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>("minecraft:air");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("minecraft:air");
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>();

    /** Host: the air block. */
    public static final class_2248 AIR = field_41175.register(new class_2960("minecraft", "air"),
            new class_2248(class_4970.class_2251.method_9637()));

    static {
        for (String item : new String[] {"air", "gold_ingot", "diamond", "emerald", "iron_ingot", "netherite_ingot"}) {
            field_41178.register(new class_2960("minecraft", item), new class_1792(new class_1792.class_1793()));
        }
    }

    private class_7923() {
    }

    /** Host: the registry a key names. */
    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> registry(class_5321<class_2378<T>> key) {
        return (class_2378<T>) switch (key.id().getPath()) {
            case "block" -> field_41175;
            case "item" -> field_41178;
            case "block_entity_type" -> field_41181;
            default -> throw new IllegalArgumentException("Unknown registry " + key.id());
        };
    }
}
