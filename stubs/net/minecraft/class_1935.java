package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ItemConvertible (intermediary class_1935). Not the real interface. */
public interface class_1935 {
    class_1792 method_8389();
}
