package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Vec3i (intermediary class_2382): an immutable integer x, y, z. Not the real class. */
public class class_2382 {
    private final int x;
    private final int y;
    private final int z;

    /** The vector (x, y, z). */
    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** X coordinate. */
    public int method_10263() {
        return x;
    }

    /** Y coordinate. */
    public int method_10264() {
        return y;
    }

    /** Z coordinate. */
    public int method_10260() {
        return z;
    }

    /** Orders by y, then z, then x. */
    public int method_10265(class_2382 other) {
        if (y != other.y) {
            return Integer.compare(y, other.y);
        }
        return z != other.z ? Integer.compare(z, other.z) : Integer.compare(x, other.x);
    }

    /** {@code "x, y, z"}. */
    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
