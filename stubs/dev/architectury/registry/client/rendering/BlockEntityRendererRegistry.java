package dev.architectury.registry.client.rendering;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

/** Stand-in for Architectury's BlockEntityRendererRegistry: a renderer provider per block entity type. Not the real class. */
public final class BlockEntityRendererRegistry {
    private static final Map<class_2591<?>, class_5614<?>> PROVIDERS = new HashMap<>();

    private BlockEntityRendererRegistry() {
    }

    public static <T extends class_2586> void register(class_2591<T> type, class_5614<? super T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host: the provider for a type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends class_2586> class_5614<T> get(class_2591<T> type) {
        return (class_5614<T>) PROVIDERS.get(type);
    }
}
