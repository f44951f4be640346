package dev.architectury.registry.registries;

import java.util.function.Supplier;

/** Stand-in for Architectury's RegistrySupplier: the handle to a registered entry. Not the real interface. */
public interface RegistrySupplier<T> extends Supplier<T> {
}
