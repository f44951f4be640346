/*
 * Holds the latest private hand and table state for an overlay, along with fixed opacity and
 * non-blocking flags; each update call replaces the stored values, and the getters read them back.
 */
package net.velnovio.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Non-blocking HUD overlay showing private hand + table state.
 * Does not capture focus or inputs.
 */
public class TableHudOverlay {

    private final float opacity = 0.75f;
    private final boolean nonBlocking = true;

    private List<Integer> currentHand = new ArrayList<>();
    private String gameState = "IDLE";
    private int potTotal = 0;
    private int remainingSeconds = 0;

    public boolean isNonBlocking() {
        return nonBlocking;
    }

    public float getOpacity() {
        return opacity;
    }

    public void updatePrivateHand(List<Integer> hand) {
        // Copies the list so later changes by the caller don't reach the overlay; a null hand
        // becomes an empty one.
        this.currentHand = hand != null ? new ArrayList<>(hand) : new ArrayList<>();
    }

    public void updateTableState(String state, int pot, int seconds) {
        this.gameState = state;
        this.potTotal = pot;
        this.remainingSeconds = seconds;
    }

    public List<Integer> getCurrentHand() {
        // Callers can't edit this view, and it keeps showing the old list after the next update
        // swaps in a new one.
        return Collections.unmodifiableList(currentHand);
    }

    public String getGameState() {
        return gameState;
    }

    public int getPotTotal() {
        return potTotal;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }
}
