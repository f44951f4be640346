package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Packet (intermediary class_2596). Not the real interface. */
public interface class_2596<T> {
}
