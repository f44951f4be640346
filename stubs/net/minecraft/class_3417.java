package net.minecraft;

/** Stand-in for Minecraft 1.20.1's SoundEvents (intermediary class_3417): the vanilla sounds the mod plays. Not the real class. */
public final class class_3417 {
    /** {@code ui.button.click}, as a registry reference. */
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(sound("ui.button.click"));
    /** {@code block.note_block.bass}, as a registry reference. */
    public static final class_6880.class_6883<class_3414> field_14624 = new class_6880.class_6883<>(sound("block.note_block.bass"));
    /** {@code block.stone.hit}. */
    public static final class_3414 field_14658 = sound("block.stone.hit");
    /** {@code entity.player.levelup}. */
    public static final class_3414 field_14709 = sound("entity.player.levelup");
    /** {@code item.book.page_turn}. */
    public static final class_3414 field_17481 = sound("item.book.page_turn");

    private class_3417() {
    }

    private static class_3414 sound(String path) {
        return new class_3414(new class_2960("minecraft", path));
    }
}
