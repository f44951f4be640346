package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in for Minecraft 1.20.1's MatrixStack (intermediary class_4587): a stack of position and normal matrices. Not the real class. */
public final class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    /** A stack holding one identity entry. */
    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** Pushes a copy of the top entry. */
    public void method_22903() {
        class_4665 top = method_23760();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** Removes the top entry. */
    public void method_22909() {
        stack.pop();
    }

    /** Translates the top entry. */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** Translates the top entry. */
    public void method_46416(float x, float y, float z) {
        method_23760().position.translate(x, y, z);
    }

    /** Scales the top entry; normals keep their length, and a negative factor flips them. */
    public void method_22905(float x, float y, float z) {
        class_4665 top = method_23760();
        top.position.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) {
                top.normal.scale(-1);
            }
            return;
        }
        float k = (float) Math.cbrt(x * y * z);
        top.normal.scale(k / x, k / y, k / z);
    }

    /** Rotates the top entry, positions and normals alike. */
    public void method_22907(Quaternionf quaternion) {
        class_4665 top = method_23760();
        top.position.rotate(quaternion);
        top.normal.rotate(quaternion);
    }

    /** The top entry. */
    public class_4665 method_23760() {
        return stack.element();
    }

    /** Stand-in for MatrixStack.Entry (intermediary class_4587.class_4665): one position and normal matrix pair. */
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        private class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** The matrix applied to positions. */
        public Matrix4f method_23761() {
            return position;
        }

        /** The matrix applied to normals. */
        public Matrix3f method_23762() {
            return normal;
        }
    }
}
