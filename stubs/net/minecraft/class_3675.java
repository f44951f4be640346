package net.minecraft;

/** Stand-in for Minecraft 1.20.1's InputUtil (intermediary class_3675): key types and key names. Not the real class. */
public final class class_3675 {
    private class_3675() {
    }

    /** Host: the name a keyboard shows for a GLFW key code. */
    static String keyName(int code) {
        return switch (code) {
            case 265 -> "Up Arrow";
            case 264 -> "Down Arrow";
            case 263 -> "Left Arrow";
            case 262 -> "Right Arrow";
            default -> code >= 32 && code < 127 ? String.valueOf((char) code) : "Key " + code;
        };
    }

    /** Stand-in for InputUtil.Type. */
    public enum class_307 {
        field_1668, // KEYSYM
        field_1671, // SCANCODE
        field_1672  // MOUSE
    }
}
