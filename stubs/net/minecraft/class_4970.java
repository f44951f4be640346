package net.minecraft;

/** Stand-in for Minecraft 1.20.1's AbstractBlock (intermediary class_4970): a block's behaviour. Not the real class. */
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** Right-click on the block; not handled by default. */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** The block at {@code pos} is replaced; by default its block entity goes with another block. */
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204())) {
            world.removeBlockEntity(pos);
        }
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** Stand-in for AbstractBlock.Settings: hardness, resistance and opacity. */
    public static class class_2251 {
        float hardness;
        float resistance;
        boolean opaque = true;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }
    }

    /** Stand-in for AbstractBlockState: the block a state belongs to. */
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() {
            return block;
        }

        public boolean method_27852(class_2248 other) {
            return block == other;
        }
    }
}
