package net.minecraft;

/** Stand-in for Minecraft 1.20.1's SoundEvent (intermediary class_3414): a sound, known by its id. Not the real class. */
public final class class_3414 {
    private final class_2960 id;

    class_3414(class_2960 id) {
        this.id = id;
    }

    /** The sound's id, e.g. {@code minecraft:block.stone.hit}. */
    @Override
    public String toString() {
        return id.toString();
    }
}
