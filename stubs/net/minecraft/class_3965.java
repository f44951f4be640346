package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockHitResult (intermediary class_3965): the block that was hit. Not the real class. */
public record class_3965(class_2338 pos) {
}
