/*
 * Registers every collected entry at once inside register(), on the calling thread, whatever the
 * loader, so get() works right after it. Architectury on Forge instead waits for the loader's
 * registry event.
 */
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * Stand-in for Architectury's DeferredRegister: collects entries for one registry and registers
 * them all on {@link #register()}, and any added later at once. Not the real class.
 */
public final class DeferredRegister<T> {
    private final String modId;
    private final class_2378<T> registry;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_2378<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        return new DeferredRegister<>(modId, class_7923.registry(key));
    }

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        Entry<T> entry = new Entry<>(new class_2960(modId, id), (Supplier<? extends T>) supplier);
        entries.add(entry);
        if (registered) {
            entry.register(registry);
        }
        return (RegistrySupplier<R>) entry;
    }

    public void register() {
        if (registered) {
            throw new IllegalStateException("Cannot register a deferred register twice!");
        }
        registered = true;
        entries.forEach(e -> e.register(registry));
    }

    private static final class Entry<T> implements RegistrySupplier<T> {
        private final class_2960 id;
        private final Supplier<? extends T> supplier;
        private T value;

        Entry(class_2960 id, Supplier<? extends T> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        void register(class_2378<T> registry) {
            value = registry.register(id, supplier.get());
        }

        @Override
        public T get() {
            return Objects.requireNonNull(value, () -> "Registry entry not present: " + id);
        }
    }
}
