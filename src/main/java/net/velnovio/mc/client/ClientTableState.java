package net.velnovio.mc.client;

import java.util.List;

/**
 * Client-side pending-input memory. Each side keeps state the server
 * cannot see: Liar's Dice resets pending inputs to (last qty + 1,
 * same face) on every bid change, while poker keeps a raise-to level
 * on its own independent pendulum (UP/DOWN steps it from the minimum
 * legal raise to the viewer's own stack). {@link #hand} is
 * the private server-sent roll.
 */
final class ClientTableState {

    /** The viewer's private dice, set from the server's hand packets. */
    static List<Integer> hand = List.of();

    /** Next action-bar bid to send. */
    static int pendingQty = 1;
    static int pendingFace = 1;

    private static int seenQty = -1;
    private static int seenFace = -1;

    /** Next action-bar raise-to level to send — independent of the bid. */
    static int pendingRaise;
    private static int raiseStep = 1;
    private static int raiseMin;
    private static int raiseMax;
    private static int seenBet = -1;

    private ClientTableState() {}

    /** Pendulum reset: after any bid change, pending := (qty + 1, same face). */
    static void observeBid(int qty, int face) {
        if (qty == seenQty && face == seenFace) {
            return;
        }
        seenQty = qty;
        seenFace = face;
        pendingQty = qty + 1;
        pendingFace = face < 1 ? 1 : face;
    }

    /** Mirrors the server's betting state + blind value; only a changed bet resets us. */
    static void observeRaise(int bet, int minRaiseTo, int bigBlind, int myStack) {
        raiseStep = Math.max(1, bigBlind);
        raiseMax = myStack;
        raiseMin = Math.min(minRaiseTo, myStack);
        boolean newBet = bet != seenBet;
        seenBet = bet;
        pendingRaise = newBet ? raiseMin
                : Math.max(raiseMin, Math.min(pendingRaise, raiseMax));
    }

    static void changeRaise(int steps) {
        pendingRaise = Math.max(raiseMin, Math.min(raiseMax, pendingRaise + steps * raiseStep));
    }

    static void changeQty(int delta) {
        pendingQty = Math.max(1, Math.min(99, pendingQty + delta));
    }

    static void changeFace(int delta) {
        pendingFace = Math.floorMod(pendingFace - 1 + delta, 6) + 1;
    }
}
