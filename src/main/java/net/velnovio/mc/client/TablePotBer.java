/*
 * Draws a table's block entity each frame: it first hands off to TableGameRenderer, then reads the
 * pot count, item id and game name from the client state and draws a pile of copies of that item
 * on the table. TablePotRenderer decides how many copies are visible, and each copy is drawn
 * inside its own pushed transform so offsets never accumulate.
 */
package net.velnovio.mc.client;

import net.velnovio.client.render.TablePotRenderer;
import net.velnovio.mc.TableBlockEntity;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_827;

/** Renders the table game and the pot items piled on the table top. */
final class TablePotBer implements class_827<TableBlockEntity> {

    /** Decides how many of the pot items are actually drawn. */
    private final TablePotRenderer counter = new TablePotRenderer();

    /**
     * The context is not used; the only per-instance state is the counter.
     */
    TablePotBer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(TableBlockEntity be, float partialTick, class_4587 pose,
                            class_4597 buffers, int light, int overlay) {
        class_1937 level = be.method_10997();
        if (level == null) {
            return;
        }
        // One light value, derived from the level and a position based on the table's, is reused
        // for the game and for every pot item instead of the passed light.
        int top = class_761.method_23794(level, be.method_11016().method_10084());
        TableGameRenderer.render(be, partialTick, pose, buffers, top);

        class_2487 s = be.clientState();
        // A zero or negative visual count ends rendering after the game has been drawn.
        int shown = counter.computeVisualItemCount(s.method_10550("potCount"));
        if (shown <= 0) {
            return;
        }
        class_2960 id = class_2960.method_12829(s.method_10558("potItem"));
        // An unparsable or unregistered id draws nothing rather than a default item.
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            return;
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id));
        if (stack.method_7960()) {
            return;
        }
        boolean poker = s.method_10558("game").equals("POKER");

        // Fixed positions and seeds keep the pile stable between frames; Poker stacks one column in a corner.
        for (int i = 0; i < shown; i++) {
            // Outside Poker, items fill a 2x2 grid four per layer; for example i=5 gives layer 1
            // and cell 1, so x offset 0.6, z offset 0.4 and height 1.03.
            int layer = poker ? i : i / 4;
            int cell = poker ? 0 : i % 4;
            pose.method_22903();
            if (poker) {
                pose.method_22904(0.17d, 1.01d + layer * 0.025d, 0.17d);
            } else {
                pose.method_22904(0.4d + cell % 2 * 0.2d, 1.01d + layer * 0.02d, 0.4d + cell / 2 * 0.2d);
            }
            pose.method_22907(class_7833.field_40714.rotationDegrees(90F));
            // The angle depends only on layer and cell, so layer 1 cell 1 always turns 34 degrees.
            pose.method_22907(class_7833.field_40718.rotationDegrees(layer * 23 + cell * 11));
            float size = poker ? 0.1F : 0.22F;
            pose.method_22905(size, size, size);
            // The seed is the block position's packed long cast to int plus the index, so it stays
            // fixed per table and differs between items in the pile.
            class_310.method_1551().method_1480().method_23178(stack,
                    class_811.field_4319, top, class_4608.field_21444, pose, buffers,
                    level, (int) be.method_11016().method_10063() + i);
            pose.method_22909();
        }
    }
}
