package net.minecraft;

/** Stand-in for Minecraft 1.20.1's NbtElement (intermediary class_2520): the interface of every NBT value. Not the real interface. */
public interface class_2520 {
    /** The NBT type id: 1 byte, 3 int, 7 byte array, 8 string, 9 list, 10 compound, 11 int array. */
    byte method_10711();

    /** A deep copy of this element. */
    class_2520 method_10707();
}
