package net.minecraft;

/**
 * Stand-in for Minecraft 1.20.1's BlockEntity (intermediary class_2586): its type, level, position,
 * state, removed flag, and its saving and loading as NBT. Not the real class.
 */
public abstract class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private final class_2680 cachedState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.cachedState = state;
    }

    public void method_10996() {
        removed = false;
    }

    public void method_11012() {
        removed = true;
    }

    public boolean method_11015() {
        return removed;
    }

    public class_1937 method_10997() {
        return field_11863;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    /** Marks the chunk for saving; the stand-in saves every block entity anyway. */
    public void method_5431() {
    }

    protected void method_11007(class_2487 nbt) {
    }

    public void method_11014(class_2487 nbt) {
    }

    public class_2487 method_16887() {
        return new class_2487();
    }

    public class_2596<class_2602> method_38235() {
        return null;
    }

    /** Host: the block entity's type. */
    public class_2591<?> getType() {
        return type;
    }

    /** Host: puts the block entity in a level. */
    public void setLevel(class_1937 level) {
        this.field_11863 = level;
    }

    /** Host: the save data, with the type id and position, as a chunk writes it. */
    public class_2487 saveWithId() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        nbt.method_10582("id", String.valueOf(class_7923.field_41181.method_10221(type)));
        nbt.method_10569("x", field_11867.method_10263());
        nbt.method_10569("y", field_11867.method_10264());
        nbt.method_10569("z", field_11867.method_10260());
        return nbt;
    }

    /** Host: a block entity made by its type's factory and loaded from save data; null for an unknown type. */
    public static class_2586 loadStatic(class_2487 nbt) {
        class_2591<?> type = class_7923.field_41181.method_10223(class_2960.method_12829(nbt.method_10558("id")));
        if (type == null) {
            return null;
        }
        class_2338 pos = new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z"));
        class_2586 be = type.instantiate(pos, type.block().method_9564());
        be.method_11014(nbt);
        return be;
    }
}
