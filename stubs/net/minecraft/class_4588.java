package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Stand-in for Minecraft 1.20.1's VertexConsumer (intermediary class_4588): takes vertices one attribute at a time. Not the real interface. */
public interface class_4588 {
    /** Starts a vertex at the position transformed by {@code matrix}. */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** Vertex colour, each channel 0-255. */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** Texture coordinates. */
    class_4588 method_22913(float u, float v);

    /** Packed overlay coordinates. */
    class_4588 method_22922(int uv);

    /** Packed lightmap coordinates. */
    class_4588 method_22916(int uv);

    /** Normal, transformed by {@code matrix}. */
    class_4588 method_23763(Matrix3f matrix, float x, float y, float z);

    /** Ends the current vertex. */
    void method_1344();
}
