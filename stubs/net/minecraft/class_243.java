package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Vec3d (intermediary class_243): an immutable double x, y, z. Not the real class. */
public class class_243 {
    /** X. */
    public final double field_1352;
    /** Y. */
    public final double field_1351;
    /** Z. */
    public final double field_1350;

    /** The vector (x, y, z). */
    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    /** Squared distance to {@code vec}. */
    public double method_1025(class_243 vec) {
        double dx = vec.field_1352 - field_1352, dy = vec.field_1351 - field_1351, dz = vec.field_1350 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
}
