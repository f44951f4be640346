package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/** Stand-in for Architectury's KeyMappingRegistry: the key bindings in the options. Not the real class. */
public final class KeyMappingRegistry {
    private static final List<class_304> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {
    }

    public static void register(class_304 mapping) {
        MAPPINGS.add(mapping);
    }

    /** Host: every registered binding. */
    public static List<class_304> mappings() {
        return List.copyOf(MAPPINGS);
    }
}
