/*
 * Builds a table HUD overlay and a pot renderer, gives the overlay a sample hand and table state,
 * then checks that it stays non-blocking, that its opacity is at most 0.85, and that a 64-item pot
 * maps to between 4 and 16 visual items. Any failed check throws AssertionError.
 */
package net.velnovio.client;

import java.util.List;

import net.velnovio.client.gui.TableHudOverlay;
import net.velnovio.client.render.TablePotRenderer;

public class HudLayoutTest {
    public static void main(String[] args) {
        System.out.println("Starting HudLayoutTest...");

        TableHudOverlay hud = new TableHudOverlay();
        hud.updatePrivateHand(List.of(4, 4, 6, 2, 1));
        hud.updateTableState("ROUND_ACTIVE", 32, 22);

        if (!hud.isNonBlocking()) {
            throw new AssertionError("HUD must be non-blocking (must not capture mouse or freeze view)!");
        }

        // The limit is inclusive, so an opacity of exactly 0.85 passes.
        if (hud.getOpacity() > 0.85f) {
            throw new AssertionError("HUD background must be semi-transparent (opacity <= 0.85) to preserve 3D tavern view!");
        }

        TablePotRenderer potRenderer = new TablePotRenderer();
        int visualItems = potRenderer.computeVisualItemCount(64);
        if (visualItems < 4 || visualItems > 16) {
            throw new AssertionError("Pot 3D representation must scale gracefully without cluttering the table! Got: " + visualItems);
        }

        System.out.println("HUD & RENDERING TEST PASSED: Non-blocking overlay and 3D visual scaling verified.");
    }
}
