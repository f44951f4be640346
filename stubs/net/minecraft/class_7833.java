package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for Minecraft 1.20.1's RotationAxis (intermediary class_7833): an axis that makes rotations. Not the real interface. */
@FunctionalInterface
public interface class_7833 {
    /** The +X axis. */
    class_7833 field_40714 = deg -> new Quaternionf().rotationX((float) Math.toRadians(deg));
    /** The +Y axis. */
    class_7833 field_40716 = deg -> new Quaternionf().rotationY((float) Math.toRadians(deg));
    /** The +Z axis. */
    class_7833 field_40718 = deg -> new Quaternionf().rotationZ((float) Math.toRadians(deg));

    /** A rotation of {@code deg} degrees about this axis. */
    Quaternionf rotationDegrees(float deg);
}
