package net.minecraft;

/** Stand-in for Minecraft 1.20.1's RegistryKey (intermediary class_5321): names a registry. Not the real class. */
public record class_5321<T>(class_2960 id) {
}
