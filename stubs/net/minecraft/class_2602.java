package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ClientPlayPacketListener (intermediary class_2602). Not the real interface. */
public interface class_2602 {
}
