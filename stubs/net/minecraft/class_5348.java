package net.minecraft;

/** Stand-in for Minecraft 1.20.1's StringVisitable (intermediary class_5348): something that reads as plain text. Not the real interface. */
public interface class_5348 {
    /** The plain string, with translations resolved. */
    String getString();
}
