package net.velnovio.block;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.velnovio.game.GameSession;
import net.velnovio.game.GameType;
import net.velnovio.game.PotEscrow;
import net.velnovio.game.TableConfig;
import net.velnovio.game.TableController;
import net.velnovio.game.TableSeat;
import net.velnovio.game.blackjack.HouseBank;
import net.velnovio.game.croupier.Croupier;

/**
 * Server-side state owner for the Gaming Table. Coordinates GameSession and PotEscrow.
 * Handles block-break logic and item refunds.
 */
public class GamingTableBlockEntity {
    /**
     * Replaced wholesale by cycleMode, so the escrow returned by getEscrow always belongs to
     * whichever session is current.
     */
    private GameSession session;
    private boolean gameCancelled = false;
    /**
     * Set only once a refund consumer has been accepted, so onBlockDestroyed pays out at most once
     * per table.
     */
    private boolean destroyed = false;

    /** Who owns the table. Null means unclaimed. */
    private UUID owner;

    /** The table's house bank. Persists with the table. */
    private HouseBank houseBank = new HouseBank(
            TableConfig.get().currency(),
            TableConfig.get().maxBet());

    /** Server-owned turn clock, hand resolution, and timeouts. */
    private final TableController controller = new TableController(this);

    public GamingTableBlockEntity(GameType gameType) {
        this.session = new GameSession(gameType, gameType.getMaxPlayers());
    }

    public GameSession getSession() {
        return session;
    }

    public PotEscrow getEscrow() {
        return session.getEscrow();
    }

    public boolean isGameCancelled() {
        return gameCancelled;
    }

    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    /**
     * Claims the table for a player. Returns false if someone already owns it.
     */
    public boolean claim(UUID player) {
        if (owner != null) {
            return false;
        }
        this.owner = player;
        return true;
    }

    public HouseBank getHouseBank() {
        return houseBank;
    }

    public TableController getController() {
        return controller;
    }

    /**
     * Swaps to the next enabled game when the table is waiting for players with an
     * empty pot, carrying over every occupied seat to the new session. Returns the
     * mode now in effect.
     */
    public GameType cycleMode() {
        GameType current = session.getGameType();
        if (session.getState() != GameSession.State.WAITING_FOR_PLAYERS
                || getEscrow().getTotalItemCount() != 0) {
            return current;
        }
        GameType next = TableConfig.get().nextGame(current);
        // nextGame returns the current game when it is the only one enabled, which means nothing
        // changes.
        if (next == current) {
            return current;
        }
        List<TableSeat> oldSeats = session.getSeats();
        this.session = new GameSession(next, next.getMaxPlayers());
        // Seats are matched by index. Any occupant beyond the new game's seat count is dropped and
        // not moved.
        for (int i = 0; i < next.getMaxPlayers() && i < oldSeats.size(); i++) {
            TableSeat old = oldSeats.get(i);
            if (old.isOccupied()) {
                session.getSeats().get(i).sit(old.getOccupant(), old.getPlayerName());
            }
        }
        controller.clearResult();
        return next;
    }

    // writeTo and readFrom follow a symmetric model
    public void writeTo(DataOutput out) throws IOException {
        // Field order is game type, owner flag and UUID, escrow, house bank, then seats. readFrom
        // must read them in exactly this order. Seats go last because older saves end before them.
        out.writeUTF(session.getGameType().name());
        out.writeBoolean(owner != null);
        if (owner != null) {
            out.writeLong(owner.getMostSignificantBits());
            out.writeLong(owner.getLeastSignificantBits());
        }
        getEscrow().writeTo(out);
        houseBank.writeTo(out);
        List<TableSeat> seats = session.getSeats();
        out.writeInt(seats.size());
        for (TableSeat seat : seats) {
            out.writeBoolean(seat.isOccupied());
            if (seat.isOccupied()) {
                out.writeLong(seat.getOccupant().getMostSignificantBits());
                out.writeLong(seat.getOccupant().getLeastSignificantBits());
                // A null name is stored as an empty string, and readSeats turns it back into null.
                out.writeUTF(seat.getPlayerName() == null ? "" : seat.getPlayerName());
            }
        }
    }

    public static GamingTableBlockEntity readFrom(DataInput in) throws IOException {
        // An unknown game name makes valueOf throw IllegalArgumentException, not IOException.
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.valueOf(in.readUTF()));
        if (in.readBoolean()) {
            table.owner = new UUID(in.readLong(), in.readLong());
        }
        table.getEscrow().readFrom(in);
        table.houseBank = HouseBank.readFrom(in);
        readSeats(in, table.session.getSeats());
        // The croupier's stake goes back into the house bank before the pot check. That way a pot
        // holding only croupier chips does not count as a hand in progress.
        Map<String, Integer> croupierShare = table.getEscrow().refundPlayer(Croupier.ID);
        for (int chips : croupierShare.values()) {
            table.houseBank.fund(chips);
        }
        // Any remaining stake means the save happened mid-hand. The table is put back into BETTING
        // so those items stay in escrow.
        if (table.getEscrow().getTotalItemCount() > 0) {
            table.session.setState(GameSession.State.BETTING);
            if (table.session.getGameType() == GameType.BLACKJACK
                    || table.session.getGameType() == GameType.POKER) {
                table.controller.cancelInterruptedHand();
            }
        }
        return table;
    }

    /** Older saves have no seat section, so a missing one means an empty table. */
    private static void readSeats(DataInput in,
            List<TableSeat> seats) throws IOException {
        int count;
        try {
            count = in.readInt();
        } catch (EOFException oldSave) {
            return;
        }
        for (int i = 0; i < count; i++) {
            if (in.readBoolean()) {
                UUID player = new UUID(in.readLong(), in.readLong());
                String name = in.readUTF();
                // Seats past this session's size are still read, which keeps the stream aligned
                // for anything after them.
                if (i < seats.size()) {
                    seats.get(i).sit(player, name.isEmpty() ? null : name);
                }
            }
        }
    }

    /**
     * Called when the Gaming Table block is broken. Cancels the session, refunds
     * all escrowed items to the players who staked them, and returns the house
     * bank to the table's owner.
     *
     * @param refundConsumer consumer to handle item refunds per player per item
     */
    public void onBlockDestroyed(ItemRefundConsumer refundConsumer) {
        // Idempotent: repeated calls must not refund twice.
        if (refundConsumer == null || destroyed) {
            // A null consumer returns before destroyed is set, so a later call with a real
            // consumer still refunds.
            return;
        }
        destroyed = true;
        // Always cancel the session on explicit destruction.
        this.gameCancelled = true;
        this.session.setState(GameSession.State.FINISHED);

        // Refund all escrowed items to their owners
        Map<UUID, Map<String, Integer>> refundMap = session.getEscrow().computeRefund();
        for (Map.Entry<UUID, Map<String, Integer>> playerEntry : refundMap.entrySet()) {
            UUID playerId = playerEntry.getKey();
            if (Croupier.ID.equals(playerId)) {
                // The croupier's share returns to the house bank, never the world.
                for (int chips : playerEntry.getValue().values()) {
                    // Funded before withdrawAll, so these chips end up in the owner's payout.
                    houseBank.fund(chips);
                }
                continue;
            }
            for (Map.Entry<String, Integer> itemEntry : playerEntry.getValue().entrySet()) {
                refundConsumer.accept(playerId, itemEntry.getKey(), itemEntry.getValue());
            }
        }
        session.getEscrow().reset();
        houseBank.cancelBets();
        // Return the bank to the table's owner.
        int bank = houseBank.withdrawAll();
        // With no owner, the bank is still emptied but nobody is paid.
        if (bank > 0 && owner != null) {
            refundConsumer.accept(owner, houseBank.getCurrency(), bank);
        }
    }

    /**
     * Functional interface for refunding items to players when table is destroyed.
     */
    @FunctionalInterface
    public interface ItemRefundConsumer {
        void accept(UUID playerId, String itemId, int count);
    }
}
