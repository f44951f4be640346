package net.velnovio.game.blackjack;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.velnovio.game.PotEscrow;

/**
 * The casino's own bankroll for blackjack. When a seat opens, the house reserves
 * a cover of {@code 2x bet} as its maximum liability; at settlement the player is
 * paid from the escrowed pot and the house's cover is rebalanced to the outcome.
 * Blackjack pays 3:2.
 */
public class HouseBank {

    private final String currency;
    private final int maxBet;
    private int balance = 0;
    /**
     * At most one open bet per player; openBet refuses a second one.
     */
    private final Map<UUID, Integer> bets = new HashMap<>(); // open bet per player
    private final Set<UUID> doubled = new HashSet<>();       // players who doubled down this hand

    public HouseBank(String currency, int maxBet) {
        this.currency = currency;
        this.maxBet = maxBet;
    }

    public String getCurrency() {
        return currency;
    }

    public int getMaxBet() {
        return maxBet;
    }

    public synchronized int getBalance() {
        return balance;
    }

    /** Adds to the bankroll; non-positive amounts are ignored. */
    public synchronized void fund(int amount) {
        if (amount > 0) {
            this.balance += amount;
        }
    }

    /**
     * Open a seat: accept a bet of {@code 0 < bet <= maxBet} only if the bank can
     * cover {@code 2x bet} (the worst-case player payout). Reserves the cover; on
     * false nothing changed.
     */
    public synchronized boolean openBet(UUID player, int bet) {
        // A null player, an already seated player or a bet outside 1..maxBet is refused before the
        // balance is touched.
        if (player == null || bets.containsKey(player) || bet <= 0 || bet > maxBet) {
            return false;
        }
        // Check and deduction run under the same lock, so two seats cannot both claim the same
        // funds.
        if (balance < 2 * bet) {
            return false;
        }
        balance -= 2 * bet;
        bets.put(player, bet);
        return true;
    }

    /**
     * Reserve a raw liability directly: deduct {@code amount} if the bank can
     * cover it.
     */
    public synchronized boolean reserve(int amount) {
        if (amount <= 0 || balance < amount) {
            return false;
        }
        balance -= amount;
        return true;
    }

    public synchronized boolean hasBet(UUID player) {
        return bets.containsKey(player);
    }

    /**
     * Double down: deposit one more equal bet into escrow and mark the hand as
     * doubled (settlement then pays from the 2x pot). The house cover stays as it is.
     */
    public synchronized boolean doubleDown(UUID player, PotEscrow escrow) {
        Integer bet = bets.get(player);
        if (bet == null || doubled.contains(player)) {
            return false;
        }
        // The extra stake equals the original bet; a second double on the same hand is refused.
        escrow.deposit(player, currency, bet);
        doubled.add(player);
        return true;
    }

    /**
     * Settle a hand. Takes the player's whole pot out of escrow (their stake plus
     * any double), returns the amount to credit to the player, and rebalances the
     * house: it gets back its {@code 2*bet} cover minus the player's winnings.
     */
    public synchronized int settle(UUID player, BlackjackGame.Outcome outcome, PotEscrow escrow) {
        Integer bet = bets.remove(player);
        if (bet == null) {
            throw new IllegalArgumentException("No open bet for " + player);
        }
        doubled.remove(player);
        // If escrow holds nothing in this currency, the stake counts as 0.
        int stake = escrow.refundPlayer(player).getOrDefault(currency, 0);
        int winnings = switch (outcome) {
            // Integer division rounds half up: a stake of 5 wins 7.5, paid as 8.
            case PLAYER_BLACKJACK -> (stake * 3 + 1) / 2; // 3:2, rounded
            case PLAYER_WIN -> stake;                     // paid even money
            case PUSH -> 0;
            case DEALER_WIN -> -stake;
        };
        // Return the reserved cover, less what the player won.
        balance += 2 * bet - winnings;
        // Never negative: on a dealer win the player gets 0 and the stake goes to the house.
        return Math.max(0, stake + winnings);
    }

    /** Return every open bet's cover to the bank and drop all bets. */
    public synchronized void cancelBets() {
        // Only the covers come back to the balance; escrowed stakes are not touched here.
        for (int bet : bets.values()) {
            balance += 2 * bet;
        }
        bets.clear();
        doubled.clear();
    }

    /** Withdraws the whole balance; refused while any bet is open so a cover is never orphaned. */
    public synchronized int withdrawAll() {
        if (!bets.isEmpty()) {
            throw new IllegalStateException("Bank is locked while bets are open.");
        }
        int out = balance;
        balance = 0;
        return out;
    }

    /* ---- persistence ---- */

    public synchronized void writeTo(DataOutput out) throws IOException {
        // This field order is the format readFrom expects; each bet is two longs for the UUID,
        // then the amount and the doubled flag.
        out.writeUTF(currency);
        out.writeInt(maxBet);
        out.writeInt(balance);
        out.writeInt(bets.size());
        for (Map.Entry<UUID, Integer> e : bets.entrySet()) {
            out.writeLong(e.getKey().getMostSignificantBits());
            out.writeLong(e.getKey().getLeastSignificantBits());
            out.writeInt(e.getValue());
            out.writeBoolean(doubled.contains(e.getKey()));
        }
    }

    public static HouseBank readFrom(DataInput in) throws IOException {
        // Arguments are evaluated left to right, so currency is read before maxBet, matching
        // writeTo.
        HouseBank bank = new HouseBank(in.readUTF(), in.readInt());
        bank.balance = in.readInt();
        int betCount = in.readInt();
        for (int i = 0; i < betCount; i++) {
            UUID player = new UUID(in.readLong(), in.readLong());
            bank.bets.put(player, in.readInt());
            if (in.readBoolean()) {
                bank.doubled.add(player);
            }
        }
        return bank;
    }
}
