package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's ClientPlayerEntity (intermediary class_746): the client's own player. Not the real class. */
public class class_746 extends class_1657 {
    public class_746(class_638 world, UUID uuid, String name, class_243 pos) {
        super(world, uuid, name, pos);
    }
}
