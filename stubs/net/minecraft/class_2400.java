package net.minecraft;

/** Stand-in for Minecraft 1.20.1's DefaultParticleType (intermediary class_2400): a particle with no options, known by its id. Not the real class. */
public final class class_2400 implements class_2394 {
    private final class_2960 id;

    class_2400(class_2960 id) {
        this.id = id;
    }

    /** The particle's id, e.g. {@code minecraft:happy_villager}. */
    @Override
    public String toString() {
        return id.toString();
    }
}
