package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ParticleEffect (intermediary class_2394): a particle that can be spawned. Not the real interface. */
public interface class_2394 {
}
