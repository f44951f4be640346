package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockItem (intermediary class_1747): places its block. Not the real class. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override
    protected String translationPrefix() {
        return "block";
    }

    /** Host: the player uses one of {@code stack} on {@code pos}: the block is set, then told who placed it. */
    public void place(class_3218 world, class_2338 pos, class_1657 player, class_1799 stack) {
        class_2680 state = block.method_9564();
        world.setBlock(pos, state);
        block.method_9567(world, pos, state, player, stack);
        stack.method_7934(1);
    }
}
