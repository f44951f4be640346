package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft 1.20.1's Random (intermediary class_5819): a seeded java.util.Random. Not the real class. */
public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    /** Uniform int in [0, bound). */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    /** Host: reseeds the source. */
    public void setSeed(long seed) {
        random.setSeed(seed);
    }
}
