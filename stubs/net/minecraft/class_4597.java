package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Stand-in for Minecraft 1.20.1's VertexConsumerProvider (intermediary class_4597): gives the vertex consumer of a render layer. Not the real interface. */
public interface class_4597 {
    /** The vertex consumer for {@code layer}. */
    class_4588 getBuffer(class_1921 layer);

    /**
     * Stand-in for VertexConsumerProvider.Immediate (intermediary class_4597.class_4598): draws
     * nothing, and records the vertices ended per layer and the texts and items drawn into it.
     */
    final class class_4598 implements class_4597 {
        private final Map<class_1921, Buffer> buffers = new LinkedHashMap<>();
        private final Map<class_1921, Integer> vertices = new LinkedHashMap<>();
        private final List<String> texts = new ArrayList<>();
        private final List<String> items = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, Buffer::new);
        }

        /** Records a string drawn by the font. */
        void text(String text) {
            texts.add(text);
        }

        /** Records the id of an item drawn by the item renderer. */
        void item(String id) {
            items.add(id);
        }

        /**
         * Host-only: one line per texture in first-drawn order, {@code quads <texture> x<n>}
         * (vertices / 4), then {@code text "<s>" x<n>} per distinct string, then
         * {@code item <id> x<n>} per distinct item.
         */
        public String summary() {
            Map<class_2960, Integer> quads = new LinkedHashMap<>();
            vertices.forEach((layer, n) -> quads.merge(layer.texture(), n, Integer::sum));
            List<String> lines = new ArrayList<>();
            quads.forEach((texture, n) -> lines.add("quads " + texture + " x" + n / 4));
            counts(texts).forEach((s, n) -> lines.add("text \"" + s + "\" x" + n));
            counts(items).forEach((id, n) -> lines.add("item " + id + " x" + n));
            return String.join("\n", lines);
        }

        private static Map<String, Long> counts(List<String> list) {
            return list.stream().collect(Collectors.groupingBy(Function.identity(), LinkedHashMap::new, Collectors.counting()));
        }

        /** Counts the vertices ended into one layer; a vertex must be started before it is ended. */
        private final class Buffer implements class_4588 {
            private final class_1921 layer;
            private boolean started;

            Buffer(class_1921 layer) {
                this.layer = layer;
            }

            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                started = true;
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                return this;
            }

            @Override
            public class_4588 method_22922(int uv) {
                return this;
            }

            @Override
            public class_4588 method_22916(int uv) {
                return this;
            }

            @Override
            public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
                return this;
            }

            @Override
            public void method_1344() {
                if (!started) {
                    throw new IllegalStateException("Vertex ended before it was started");
                }
                started = false;
                vertices.merge(layer, 1, Integer::sum);
            }
        }
    }
}
