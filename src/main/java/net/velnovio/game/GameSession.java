package net.velnovio.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Game-agnostic lifecycle state machine for Gaming Tables.
 * Manages seats, escrow, turn timer, and session state.
 */
public class GameSession {

    public enum State {
        WAITING_FOR_PLAYERS,
        BETTING,
        IN_PROGRESS,
        ROUND_RESOLVED,
        FINISHED
    }

    private final GameType gameType;
    private final List<TableSeat> seats = new ArrayList<>();
    private final PotEscrow escrow = new PotEscrow();
    private State state = State.WAITING_FOR_PLAYERS;
    private int turnTimerSeconds = 25;
    private int currentTurnSeatIndex = 0;

    public GameSession(GameType gameType, int maxSeats) {
        this.gameType = gameType;
        for (int i = 0; i < maxSeats; i++) {
            seats.add(new TableSeat(i));
        }
    }

    public GameType getGameType() {
        return gameType;
    }

    public List<TableSeat> getSeats() {
        return Collections.unmodifiableList(seats);
    }

    public PotEscrow getEscrow() {
        return escrow;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public int getTurnTimerSeconds() {
        return turnTimerSeconds;
    }

    public void resetTurnTimer(int seconds) {
        this.turnTimerSeconds = seconds;
    }

    /**
     * Decrements turn timer. Returns true when timer reaches zero (timeout).
     */
    public boolean tickTimer() {
        if (state != State.IN_PROGRESS || turnTimerSeconds <= 0)
            return false;
        turnTimerSeconds--;
        return turnTimerSeconds == 0;
    }

    public int getCurrentTurnSeatIndex() {
        return currentTurnSeatIndex;
    }

    public void setCurrentTurnSeatIndex(int index) {
        this.currentTurnSeatIndex = index;
    }

    /** Result of a disconnect: phase‑appropriate refund map + optional auto-win. */
    public record DisconnectResult(Map<String, Integer> refund, UUID winner) {
    }

    /**
     * Handles a disconnecting player, depending on the phase:
     * <ul>
     *   <li>pre-deal ({@code WAITING_FOR_PLAYERS}/{@code BETTING}) — refund & free the seat;</li>
     *   <li>{@code IN_PROGRESS} — free the seat but keep their stake in escrow; if only
     *       ONE player is left seated, the session finishes and that player wins;</li>
     *   <li>resolved/finished — just free the seat.</li>
     * </ul>
     */
    public DisconnectResult handlePlayerDisconnect(UUID disconnectingPlayer) {
        TableSeat seat = null;
        for (TableSeat s : seats) {
            if (s.isOccupied() && s.getOccupant().equals(disconnectingPlayer)) {
                seat = s;
            }
        }
        if (seat == null) {
            return new DisconnectResult(Map.of(), null);
        }

        if (state == State.WAITING_FOR_PLAYERS || state == State.BETTING) {
            // Pre-deal: refund and free the seat.
            seat.leave();
            return new DisconnectResult(escrow.refundPlayer(disconnectingPlayer), null);
        }

        // In progress / resolved / finished: free the seat, the stake stays in escrow.
        seat.leave();
        if (state != State.IN_PROGRESS) {
            return new DisconnectResult(Map.of(), null);
        }

        // In progress: if only ONE player is still seated,
        // auto‑win for them now so escrow settles and no one is stuck.
        List<UUID> remaining = new ArrayList<>();
        for (TableSeat s : seats) {
            if (s.isOccupied()) {
                remaining.add(s.getOccupant());
            }
        }
        if (remaining.size() == 1) {
            state = State.FINISHED;
            return new DisconnectResult(Map.of(), remaining.get(0));
        }
        // Two+ still seated: the game continues.
        return new DisconnectResult(Map.of(), null);
    }
}
