package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's ServerPlayerEntity (intermediary class_3222). Not the real class. */
public class class_3222 extends class_1657 {
    public class_3222(class_3218 world, UUID uuid, String name, class_243 pos) {
        super(world, uuid, name, pos);
    }
}
