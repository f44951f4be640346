package net.minecraft;

/** Stand-in for Minecraft 1.20.1's GameOptions (intermediary class_315): the HUD toggles. Not the real class. */
public class class_315 {
    public boolean field_1842;
    public boolean field_1866;
}
