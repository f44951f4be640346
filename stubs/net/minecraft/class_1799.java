/*
 * Holds an item and a count; the stack counts as empty once the count falls to zero or below, for
 * the shared empty stack, or for air.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799): an item and a count. Not the real class. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_7923.field_41178.method_10223(null), 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_7923.field_41178.method_10223(null) : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public int method_7914() {
        return item.method_7882();
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = new class_1799(item, taken);
        count -= taken;
        return split;
    }

    public boolean method_7960() {
        return this == field_8037 || count <= 0 || class_7923.field_41178.method_10221(item).getPath().equals("air");
    }

    @Override
    public String toString() {
        return method_7947() + " " + class_7923.field_41178.method_10221(method_7909());
    }
}
