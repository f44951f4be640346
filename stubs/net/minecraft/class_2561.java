package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Text (intermediary class_2561): a chat text component. Not the real interface. */
public interface class_2561 extends class_5348 {
    /** Plain text. */
    static class_5250 method_43470(String string) {
        return new class_5250(string, null, new Object[0]);
    }

    /** Text shown through the language table. */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** Translatable text whose {@code %s} slots take {@code args}. */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args.clone());
    }

    /** A new empty mutable text. */
    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }
}
