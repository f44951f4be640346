package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.20.1's PlayerInventory (intermediary class_1661): 36 slots, slot 0 selected. Not the real class. */
public class class_1661 {
    private final class_1657 player;
    private final class_1799[] main = new class_1799[36];

    public class_1661(class_1657 player) {
        this.player = player;
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    /** Puts the stack into slots holding the same item, then empty ones; it shrinks by what fit. */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < main.length && !stack.method_7960(); i++) {
                class_1799 slot = main[i];
                if (pass == 0 && !slot.method_7960() && slot.method_7909() == stack.method_7909()) {
                    int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7934(-moved);
                    stack.method_7934(moved);
                } else if (pass == 1 && slot.method_7960()) {
                    main[i] = stack.method_7971(Math.min(stack.method_7947(), stack.method_7914()));
                }
            }
        }
        return stack.method_7947() < before;
    }

    /** Fills the inventory, then drops the rest at the player's feet. */
    public void method_7398(class_1799 stack) {
        method_7394(stack);
        if (!stack.method_7960()) {
            System.out.println("[drop] " + stack + " at the feet of " + player.method_5477().getString());
            stack.method_7934(stack.method_7947());
        }
    }

    /** Host: the selected slot's live stack. */
    public class_1799 getSelected() {
        return main[0];
    }

    /** Host: sets the selected slot. */
    public void setSelected(class_1799 stack) {
        main[0] = stack;
    }

    /** Host: every non-empty slot. */
    public List<class_1799> stacks() {
        List<class_1799> out = new ArrayList<>();
        for (class_1799 s : main) {
            if (!s.method_7960()) {
                out.add(s);
            }
        }
        return out;
    }
}
