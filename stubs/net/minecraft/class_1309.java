package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's LivingEntity (intermediary class_1309). Not the real class. */
public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 world, UUID uuid, String name, class_243 pos) {
        super(world, uuid, name, pos);
    }

    /** The live stack in a hand. */
    public abstract class_1799 method_5998(class_1268 hand);
}
