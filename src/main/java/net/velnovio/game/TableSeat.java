package net.velnovio.game;

import java.util.UUID;

/**
 * Represents a single seat slot at the gaming table.
 * Tracks player UUID, ready state, and public display name.
 * Not full economy — game-agnostic lifecycle only.
 */
public class TableSeat {
    private final int seatIndex;
    private UUID occupant;
    private String playerName;
    private boolean ready;

    public TableSeat(int seatIndex) {
        this.seatIndex = seatIndex;
        this.occupant = null;
        this.playerName = null;
        this.ready = false;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public boolean isOccupied() {
        return occupant != null;
    }

    public UUID getOccupant() {
        return occupant;
    }

    public String getPlayerName() {
        return playerName;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Sits a player at this seat. Returns false if seat is already occupied by another player.
     */
    public boolean sit(UUID playerId, String name) {
        if (isOccupied() && !occupant.equals(playerId))
            return false;
        this.occupant = playerId;
        this.playerName = name;
        this.ready = false;
        return true;
    }

    public void leave() {
        this.occupant = null;
        this.playerName = null;
        this.ready = false;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
