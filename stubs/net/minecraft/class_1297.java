package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's Entity (intermediary class_1297): UUID, name, level, position and sneaking. Not the real class. */
public abstract class class_1297 {
    private final UUID uuid;
    private final String name;
    private class_1937 world;
    private class_243 pos;
    private boolean sneaking;

    protected class_1297(class_1937 world, UUID uuid, String name, class_243 pos) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
        this.pos = pos;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_243 method_19538() {
        return pos;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** Host: moves the entity. */
    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    /** Host: sets the sneak key's state. */
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
