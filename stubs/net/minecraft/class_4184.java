package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Camera (intermediary class_4184): at the client player's eyes. Not the real class. */
public class class_4184 {
    private final class_310 client;

    public class_4184(class_310 client) {
        this.client = client;
    }

    public class_243 method_19326() {
        class_243 feet = client.field_1724 == null ? new class_243(0, 0, 0) : client.field_1724.method_19538();
        // Always standing eye height.
        return new class_243(feet.field_1352, feet.field_1351 + 1.62, feet.field_1350);
    }
}
