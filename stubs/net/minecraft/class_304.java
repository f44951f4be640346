package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.20.1's KeyBinding (intermediary class_304): a bound key with queued presses. Not the real class. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    /** Consumes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(class_3675.keyName(code));
    }

    /** Host: a key went down; every binding on that key gets a press. */
    public static boolean press(int code) {
        boolean bound = false;
        for (class_304 key : ALL) {
            if (key.code == code) {
                key.timesPressed++;
                bound = true;
            }
        }
        return bound;
    }

    @Override
    public String toString() {
        return translationKey + " (" + category + ")";
    }
}
