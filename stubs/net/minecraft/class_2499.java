package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Stand-in for Minecraft 1.20.1's NbtList (intermediary class_2499): a list whose elements share one NBT type. Not the real class. */
public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();
    /** Type id of the elements; 0 while the list is empty. */
    private byte type;

    /** An empty list; the first element added fixes its type. */
    public class_2499() {
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2520 method_10707() {
        return method_10612();
    }

    /** Deep copy. */
    public class_2499 method_10612() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) {
            copy.add(e.method_10707());
        }
        return copy;
    }

    /** The compound at {@code index}, or a new empty compound if out of range or not a compound. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c) {
            return c;
        }
        return new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        class_2520 old = items.get(index);
        checkType(element);
        items.set(index, element);
        return old;
    }

    @Override
    public void add(int index, class_2520 element) {
        if (items.isEmpty()) {
            type = Objects.requireNonNull(element, "element").method_10711();
        }
        checkType(element);
        items.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = items.remove(index);
        if (items.isEmpty()) {
            type = 0;
        }
        return old;
    }

    /** Throws UnsupportedOperationException unless {@code element} has the list's type. */
    private void checkType(class_2520 element) {
        byte id = Objects.requireNonNull(element, "element").method_10711();
        if (id != type) {
            throw new UnsupportedOperationException(
                "Trying to add tag of type " + id + " to list of " + type);
        }
    }
}
