package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's PlayerEntity (intermediary class_1657): inventory and messages. Not the real class. */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);

    protected class_1657(class_1937 world, UUID uuid, String name, class_243 pos) {
        super(world, uuid, name, pos);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** The main hand is the inventory's selected slot; the stand-in has no off-hand item. */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.getSelected() : class_1799.field_8037;
    }

    /** Shows a message to this player; the stand-in prints it. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + (overlay ? "action bar" : "chat") + " -> " + method_5477().getString() + "] "
                + message.getString());
    }

    public boolean method_21823() {
        return method_5715();
    }
}
