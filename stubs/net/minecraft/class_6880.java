package net.minecraft;

/** Stand-in for Minecraft 1.20.1's RegistryEntry (intermediary class_6880): a holder of a registered value. Not the real interface. */
public interface class_6880<T> {
    /** The registered value. */
    T comp_349();

    /** Stand-in for RegistryEntry.Reference (intermediary class_6880.class_6883): a holder bound to its value. */
    final class class_6883<T> implements class_6880<T> {
        private final T value;

        class_6883(T value) {
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }
    }
}
