package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockPos (intermediary class_2338): a block position. Not the real class. */
public class class_2338 extends class_2382 {
    /** The block at (x, y, z). */
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** Packed into a long: x (26 bits) at bit 38, z (26 bits) at bit 12, y (12 bits) at bit 0. */
    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12
            | (long) method_10264() & 0xFFFL;
    }

    /** The position one block higher. */
    public class_2338 method_10084() {
        return new class_2338(method_10263(), method_10264() + 1, method_10260());
    }

    /** The centre of the block. */
    public class_243 method_46558() {
        return new class_243(method_10263() + 0.5, method_10264() + 0.5, method_10260() + 0.5);
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
