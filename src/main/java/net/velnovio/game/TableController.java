package net.velnovio.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.blackjack.BlackjackGame;
import net.velnovio.game.blackjack.Card;
import net.velnovio.game.blackjack.HouseBank;
import net.velnovio.game.coinflip.CoinFlipGame;
import net.velnovio.game.coinflip.CoinSide;
import net.velnovio.game.croupier.Croupier;
import net.velnovio.game.liarsdice.Bid;
import net.velnovio.game.liarsdice.LiarsDiceGame;
import net.velnovio.game.poker.PokerGame;

/**
 * The table's arbiter: drives a game for whoever is seated.
 *
 * <p>The controller moves the session through its phases — waiting, betting, in-progress —
 * and settles every stake. Blackjack stakes pass through the {@link HouseBank}; every game's
 * items are held in the table's escrow until the round is settled.
 */
public class TableController {

    private static final String RESULT = "result.velnovio.";

    private final GamingTableBlockEntity table;
    private GamingTableBlockEntity.ItemRefundConsumer payoutSink;
    private IntUnaryOperator rng;

    private String lastResult;

    // Liar's Dice
    private LiarsDiceGame dice;

    // Blackjack: every seated player plays a hand against the dealer, acting in seat order.
    private final List<UUID> bjOrder = new ArrayList<>();          // seat order
    private final Map<UUID, BlackjackGame> bjHands = new HashMap<>();

    // Poker
    private PokerGame poker;
    private String pokerItem;                                       // the item the poker stakes are in

    /** Names of this round's players, snapshotted at the deal so a result can still name a
     *  player who has since left. */
    private final Map<UUID, String> roster = new HashMap<>();
    /** Per-player settlement lines for the round log; joined and cleared when a round ends. */
    private final List<String> logEntries = new ArrayList<>();
    /** The finished round's per-player ledger, held until it is taken. */
    private String roundLog;

    /**
     * Set when a hand was cut off; every stake is refunded as soon as a payout sink is attached.
     */
    private boolean interrupted;

    // A fixed public view shown in place of the live one (a reveal), or null.
    private PublicView shown;

    private int round;

    // Whether the croupier plays this round as the solo player's opponent.
    private boolean croupierIn;

    /** Server ticks the croupier has waited on its turn. Counted up in {@link #tickCroupier}. */
    private int botWait;

    /**
     * The croupier's last move as a result message, or null before its first. Cleared with the round.
     */
    private String croupierAction;

    /**
     * Server ticks the croupier waits before it acts.
     */
    public static final int BOT_DELAY_TICKS = 30;

    public TableController(GamingTableBlockEntity table) {
        this.table = table;
    }

    /** Attach the payout sink; a hand cut off earlier is refunded once one is available. */
    public void setPayoutSink(GamingTableBlockEntity.ItemRefundConsumer payoutSink) {
        this.payoutSink = payoutSink;
        // Bank bets are cancelled before the escrow is refunded, so every stake comes back exactly
        // once through refundAll.
        if (interrupted && payoutSink != null) {
            interrupted = false;
            table.getHouseBank().cancelBets();
            refundAll();
        }
    }

    private GameSession session() {
        return table.getSession();
    }

    /**
     * The public slice of the table: everything every viewer is allowed to see.
     *
     * @param round  the table round counter
     * @param cards  public hands keyed by player: Blackjack player hands, or Poker hole cards
     *               (face down until revealed)
     * @param dealer Blackjack dealer hands keyed by player (only the first card shown until settlement);
     *               empty for every other game.
     * @param dice   Liar&rsquo;s Dice cups keyed by player — face-down dice while playing, the real
     *               faces after a liar call
     * @param coin   Coin Flip: 1 for sun, 2 for moon, or 0 when no coin was flipped
     * @param poker  the Poker table state; null except during a Poker hand
     */
    public record PublicView(int round,
                             Map<UUID, List<Integer>> cards,
                             Map<UUID, List<Integer>> dealer,
                             Map<UUID, List<Integer>> dice,
                             int coin,
                             PokerView poker) {}

    /**
     * What the open table can see of a Poker hand.
     */
    public record PokerView(List<Integer> board, int pot, int currentBet, int minRaiseTo, int bigBlind,
                            UUID dealer, Map<UUID, PokerSeat> seats) {}

    /**
     * One seat's public Poker state.
     */
    public record PokerSeat(int stack, int bet, boolean folded, boolean allIn) {}

    /** The public view for whoever is watching this table. */
    public PublicView getPublicView() {
        // A fixed reveal takes priority over every live view until it is cleared.
        if (shown != null) return shown;
        if (dice != null)  return diceView();
        if (poker != null) return pokerView();
        return blackjackView(false);
    }

    private PublicView blackjackView(boolean revealed) {
        Map<UUID, List<Integer>> cards = new LinkedHashMap<>();
        Map<UUID, List<Integer>> dealer = new LinkedHashMap<>();
        for (UUID player : bjOrder) {
            BlackjackGame game = bjHands.get(player);
            // The player hand is always shown; the dealer shows one card until it has played.
            cards.put(player, cardCodes(game.getPlayerHand(), Integer.MAX_VALUE));
            // A limit of 1 shows only the dealer's first card; MAX_VALUE shows the whole hand.
            dealer.put(player, cardCodes(game.getDealerHand(), revealed ? Integer.MAX_VALUE : 1));
        }
        return new PublicView(round, cards, dealer, Map.of(), 0, null);
    }

    private PublicView diceView() {
        Map<UUID, List<Integer>> jars = new LinkedHashMap<>();
        for (UUID player : players()) {
            int count = dice.getDiceCount(player);
            // Only the count is shown: each die is a 0, and cups with no dice left are omitted.
            if (count > 0) jars.put(player, Collections.nCopies(count, 0));
        }
        return new PublicView(round, Map.of(), Map.of(), jars, 0, null);
    }

    private PublicView pokerView() {
        Map<UUID, List<Integer>> cards = new LinkedHashMap<>();
        Map<UUID, PokerSeat> seats = new LinkedHashMap<>();
        for (UUID player : poker.players()) {
            boolean folded = poker.isFolded(player);
            seats.put(player, new PokerSeat(poker.stack(player), poker.bet(player),
                    folded, poker.isAllIn(player)));
            if (folded) continue;
            // An un-revealed hand is shown face down.
            int whole = poker.revealed().contains(player) ? Integer.MAX_VALUE : 0;
            cards.put(player, cardCodes(poker.holeCards(player), whole));
        }
        PokerView view = new PokerView(cardCodes(poker.board(), Integer.MAX_VALUE), poker.pot(),
                poker.currentBet(), poker.minRaiseTo(), poker.bigBlind(),
                poker.players().get(poker.dealerIndex()), seats);
        return new PublicView(round, cards, Map.of(), Map.of(), 0, view);
    }

    /** Card codes (suit ordinal * 100 + rank); cards from index {@code whole} on are shown as 0. */
    private static List<Integer> cardCodes(List<Card> hand, int whole) {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < hand.size(); i++) {
            Card card = hand.get(i);
            // Code is suit ordinal × 100 + rank; for example, suit ordinal 2 and rank 11 give 211.
            // Cards from index whole on are sent as 0.
            codes.add(i < whole ? card.getSuit().ordinal() * 100 + card.getRank() : 0);
        }
        // The list is returned as an unmodifiable copy.
        return List.copyOf(codes);
    }

    private UUID currentBlackjackPlayer() {
        for (UUID player : bjOrder) {
            BlackjackGame game = bjHands.get(player);
            // The first seat in bjOrder that has neither stood nor bust is on turn. null means
            // every hand is finished.
            if (!game.isPlayerStood() && !game.isPlayerBust()) return player;
        }
        return null;
    }

    public int stakeOf(UUID player) {
        // Only the bank's currency is counted. A player with no stake in it gives 0.
        return table.getEscrow().computeRefund().getOrDefault(player, Map.of())
                .getOrDefault(table.getHouseBank().getCurrency(), 0);
    }

    public enum Sit {
        /** Seated — either newly, or you already were. */
        SEATED,
        /** No free seat, or the table is not taking players. */
        FULL,
        /** You are in a game in progress at another table. */
        PLAYING_ELSEWHERE
    }

    /**
     * Take a seat at this table. Seats held at other tables are given up, unless a game is in
     * progress at one of them.
     *
     * @param elsewhere the controllers of the other tables to check and leave
     * @return the outcome; {@link Sit#SEATED} on success
     */
    public Sit sit(UUID player, String name, Collection<TableController> elsewhere) {
        // A player who is already seated gets SEATED whatever the phase.
        if (seatOf(player) != null) return Sit.SEATED;
        if (session().getState() != GameSession.State.WAITING_FOR_PLAYERS) return Sit.FULL;
        TableSeat seat = session().getSeats().stream()
                .filter(s -> !s.isOccupied()).findFirst().orElse(null);
        if (seat == null) return Sit.FULL;
        // Every other table is checked before any seat is given up, so a refusal never leaves the
        // player half-removed from their other seats.
        List<TableController> there = elsewhere.stream()
                .filter(t -> t != this && t.seatOf(player) != null).toList();
        if (there.stream().anyMatch(t -> t.session().getState() == GameSession.State.IN_PROGRESS)) {
            return Sit.PLAYING_ELSEWHERE;
        }
        there.forEach(t -> t.leave(player));
        // The seat can still refuse, for example if it was taken in the meantime, and that is
        // reported as FULL.
        return seat.sit(player, name) ? Sit.SEATED : Sit.FULL;
    }

    /**
     * Place a stake for a seated player.
     *
     * <p>Blackjack also opens a bet with the house bank ({@link HouseBank#openBet}), which rejects a
     * mismatched currency or a refused bet. Every accepted stake is deposited into the table's escrow.
     *
     * @return true if the bet was accepted and state advanced to {@link GameSession.State#BETTING};
     *         false if not seated, a mid-round phase blocks betting, or the bet was rejected
     */
    public boolean placeStake(UUID player, String itemId, int amount) {
        GameSession.State phase = session().getState();
        if (phase != GameSession.State.WAITING_FOR_PLAYERS && phase != GameSession.State.BETTING) {
            return false;
        }
        if (seatOf(player) == null || itemId == null || itemId.isBlank() || amount <= 0) {
            return false;
        }
        // The bank bet is opened before the escrow deposit, so a refused bet deposits nothing.
        if (session().getGameType() == GameType.BLACKJACK) {
            HouseBank bank = table.getHouseBank();
            if (!itemId.equals(bank.getCurrency()) || !bank.openBet(player, amount)) {
                return false;
            }
        }
        table.getEscrow().deposit(player, itemId, amount);
        // The first accepted stake moves the table from waiting to betting.
        session().setState(GameSession.State.BETTING);
        lastResult = null;
        shown = null;
        return true;
    }

    /**
     * Clear the last result and any shown view.
     */
    public void clearResult() {
        lastResult = null;
        shown = null;
    }

    /**
     * Deal the hand from the already-staked bets, moving the phase to
     * {@link GameSession.State#IN_PROGRESS}.
     *
     * @param rng random source for the games
     * @return true if the hand was dealt
     */
    public boolean start(IntUnaryOperator rng) {
        // A payout sink is needed up front because a deal can settle at once, for example a
        // finished Poker deal or every Blackjack seat dealt 21.
        if (payoutSink == null || rng == null) return false;

        GameSession.State phase = session().getState();
        if (phase != GameSession.State.WAITING_FOR_PLAYERS && phase != GameSession.State.BETTING) {
            return false;
        }
        List<UUID> occupants = occupants();
        GameType game = session().getGameType();
        // The croupier fills in only for a single player at a game other than Blackjack, and only
        // when configured. In that case the min/max player check is skipped.
        boolean vsCroupier = occupants.size() == 1 && game != GameType.BLACKJACK && TableConfig.get().croupier();
        if (!vsCroupier && (occupants.size() < game.getMinPlayers()
                || occupants.size() > game.getMaxPlayers())) return false;
        for (TableSeat seat : session().getSeats()) {
            if (seat.isOccupied() && !seat.isReady()) return false;
        }
        if (vsCroupier) {
            // The problems are checked before the bank is touched, so a refusal never leaves bank
            // funds reserved. On refusal the seat is un-readied, and the player must ready again.
            String reason = croupierProblem(occupants.get(0), game);
            if (reason == null) reason = reserveCroupierStake(occupants.get(0));
            if (reason != null) {
                seatOf(occupants.get(0)).setReady(false);
                lastResult = result(reason);
                return false;
            }
            occupants = new ArrayList<>(occupants);
            // The croupier is appended after the seated player, so it is last in the turn order.
            occupants.add(Croupier.ID);
        } else if (!stakesValid(occupants, game)) return false;

        this.rng = rng;
        shown = null;
        // The round counter moves on with every deal.
        round++;
        // Names are snapshotted so results and logs can still name a player who leaves mid-hand.
        for (UUID player : occupants) roster.put(player, name(player));
        session().setState(GameSession.State.IN_PROGRESS);
        switch (game) {
            case LIARS_DICE -> {
                dice = new LiarsDiceGame(occupants, rng);
                dice.rollAll();
            }
            case POKER -> {
                // Every seat starts with the first player's stake as its chip stack.
                Map<String, Integer> stake = table.getEscrow().computeRefund().get(occupants.get(0));
                pokerItem = stake.keySet().iterator().next();
                int chips = stake.get(pokerItem);
                int[] stacks = new int[occupants.size()];
                Arrays.fill(stacks, chips);
                // The big blind is a tenth of a stack, but at least 2. For example, 50 chips gives
                // 5 and 15 chips gives 2. The minimum stake of 4 chips also gives 2.
                poker = PokerGame.deal(occupants, stacks, Math.max(2, chips / 10), rng);
                // A hand that is already decided at the deal is settled here, and no turn timer is
                // started.
                if (poker.isFinished()) {
                    settlePoker();
                    return true;
                }
            }
            case BLACKJACK -> {
                // Each seat plays a hand, in seat order, all dealt together.
                for (UUID player : occupants) {
                    BlackjackGame hand = new BlackjackGame(player, rng);
                    hand.startInitialDeal();
                    // A dealt 21 stands at once.
                    if (BlackjackGame.calculateHandScore(hand.getPlayerHand()) == 21) hand.standPlayer();
                    bjOrder.add(player);
                    bjHands.put(player, hand);
                }
                // When nobody is left to act, the dealer plays and settles at once, without
                // starting a turn timer.
                if (currentBlackjackPlayer() == null) {   // every seat stood on a dealt 21
                    settleBlackjack();
                    return true;
                }
            }
            default -> { }
        }
        session().resetTurnTimer(TableConfig.get().turnSeconds());
        return true;
    }

    /**
     * Why a solo player cannot play the Croupier — or {@code null} when they can. The table must
     * have an owner, the player must be the only one staked, in the bank's currency alone, within
     * the bank's maximum bet, and the bank must be able to match it.
     */
    private String croupierProblem(UUID player, GameType game) {
        HouseBank bank = table.getHouseBank();
        if (table.getOwner() == null) return "croupier_unowned";
        Map<UUID, Map<String, Integer>> due = table.getEscrow().computeRefund();
        Map<String, Integer> stake = due.getOrDefault(player, Map.of());
        if (stake.isEmpty() || !due.keySet().equals(Set.of(player))) return "croupier_stake";
        if (stake.size() != 1 || !stake.containsKey(bank.getCurrency())) return "croupier_currency";
        int amount = count(stake);
        if (game == GameType.POKER && !pokerStakeValid(stake, 2)) return "croupier_stake";
        if (amount > bank.getMaxBet()) return "croupier_stake";
        if (bank.getBalance() < amount) return "croupier_no_bank";
        return null;
    }

    /** Take the Croupier's matching stake out of the bank and into the escrow. */
    private String reserveCroupierStake(UUID player) {
        HouseBank bank = table.getHouseBank();
        // stakeOf counts only the bank's currency; croupierProblem has already made sure that is
        // the player's whole stake.
        int amount = stakeOf(player);
        // The bank's reserve is matched one-for-one in escrow under Croupier.ID. A pot the
        // croupier wins therefore flows back to the bank through pay().
        if (!bank.reserve(amount)) return "croupier_no_bank";
        table.getEscrow().deposit(Croupier.ID, bank.getCurrency(), amount);
        croupierIn = true;
        return null;
    }

    /**
     * True when the stakes allow the game to start. Blackjack needs an open bank bet for every
     * player; other games need equal stakes from every player and none from anyone else.
     */
    private boolean stakesValid(List<UUID> occupants, GameType game) {
        if (game == GameType.BLACKJACK) {
            for (UUID player : occupants) {
                if (!table.getHouseBank().hasBet(player)) return false;
            }
            return true;
        }
        Map<UUID, Map<String, Integer>> due = table.getEscrow().computeRefund();
        // Anyone who staked and then left the seats blocks the start.
        if (!occupants.containsAll(due.keySet())) return false;                  // a stake from someone not seated
        // Stakes must match exactly, item types included. When nobody has staked, every map is
        // empty and the check passes for games other than Poker.
        Map<String, Integer> reference = due.getOrDefault(occupants.get(0), Map.of());
        for (UUID player : occupants) {
            if (!due.getOrDefault(player, Map.of()).equals(reference)) return false;
        }
        return game != GameType.POKER || pokerStakeValid(reference, occupants.size());
    }

    /**
     * A Poker stake is a single item type, at least 4 of it, and the whole pot must fit in an int.
     */
    private static boolean pokerStakeValid(Map<String, Integer> stake, int seats) {
        if (stake.size() != 1) return false;
        int chips = stake.values().iterator().next();
        // The multiply is done in long so an overflowing pot is rejected rather than wrapping. For
        // example, 1,000,000,000 chips across 3 seats is 3,000,000,000, which is over
        // Integer.MAX_VALUE.
        return chips >= 4 && (long) chips * seats <= Integer.MAX_VALUE;
    }

    /**
     * Dispatch a player action to the active game. Unknown actions or a
     * non&#8209;current turn are rejected without throwing.
     *
     * @return true if the action was accepted
     */
    public boolean handleAction(UUID player, String action, int[] args) {
        if (player == null || action == null) return false;

        // A null argument array is treated as no arguments.
        if (args == null) args = new int[0];

        TableSeat seat = seatOf(player);
        if (seat == null) return false;

        // Ready-up is the one action allowed off-turn, before the hand starts.
        if (action.equals("ready")) {
            GameSession.State phase = session().getState();
            if (phase != GameSession.State.WAITING_FOR_PLAYERS && phase != GameSession.State.BETTING) return false;
            seat.setReady(true);
            return true;
        }
        return act(player, action, args);
    }

    /**
     * Perform a move for the on-turn player of a hand in progress; anything else is rejected.
     */
    private boolean act(UUID player, String action, int[] args) {
        if (session().getState() != GameSession.State.IN_PROGRESS) return false;
        // This also covers the croupier, whose moves call act directly without a seat.
        if (!player.equals(getCurrentPlayer())) return false;
        // Rule violations thrown by the game become a rejected move rather than an exception.
        try {
            boolean accepted = switch (session().getGameType()) {
                case LIARS_DICE -> diceAction(player, action, args);
                case COIN_FLIP -> coinAction(player, action, args);
                case POKER -> pokerAction(player, action, args);
                case BLACKJACK -> blackjackAction(player, action);
            };
            // Only an accepted move restarts the turn timer.
            if (accepted && session().getState() == GameSession.State.IN_PROGRESS)
                session().resetTurnTimer(TableConfig.get().turnSeconds());
            return accepted;
        } catch (IllegalArgumentException | IllegalStateException e) {
            // A rule violation thrown by the game is treated as a rejected move.
            return false;
        }
    }

    private boolean diceAction(UUID player, String action, int[] args) {
        return switch (action) {
            case "bid" -> {
                // Face must be 1 to 6 and quantity at least 1.
                if (args.length != 2 || args[1] < 1 || args[1] > 6 || args[0] < 1) yield false;
                if (!dice.submitBid(player, new Bid(player, args[0], args[1]))) yield false;
                shown = null;
                yield true;
            }
            case "liar" -> {
                // The call reveals every cup's dice.
                Map<UUID, List<Integer>> faces = new LinkedHashMap<>();
                for (UUID each : players()) {
                    if (dice.getDiceCount(each) > 0) faces.put(each, List.copyOf(dice.getPlayerRoll(each)));
                }
                UUID loser = dice.challengeLiar(player);
                // Post-increment: the reveal carries the current round number and the counter then
                // moves on for the next view.
                shown = new PublicView(round++, Map.of(), Map.of(), faces, 0, null);
                lastResult = result("lost_die", name(loser));
                checkDiceWinner();
                yield true;
            }
            default -> false;
        };
    }

    private boolean coinAction(UUID player, String action, int[] args) {
        // An argument of 0 calls sun and 1 calls moon.
        if (!action.equals("call") || args.length != 1 || args[0] < 0 || args[0] > 1) return false;
        flip(args[0] == 0 ? CoinSide.SUN : CoinSide.MOON);
        return true;
    }

    /** Flip a round of Coin Flip for a call, show the coin, and pay the winner. */
    private void flip(CoinSide call) {
        List<UUID> players = players();
        // The first occupant makes the call against the second player, who is the croupier in a
        // solo round.
        CoinFlipGame game = new CoinFlipGame(players.get(0), call, players.get(1), rng);
        UUID winner = game.resolveFlip();
        // 1 for sun and 2 for moon, as PublicView.coin expects.
        int coin = game.getLastResult() == CoinSide.SUN ? 1 : 2;
        shown = new PublicView(round, Map.of(), Map.of(), Map.of(), coin, null);
        payPot(winner, result(game.getLastResult() == CoinSide.SUN ? "coin_sun" : "coin_moon",
                name(winner)));
    }

    private boolean blackjackAction(UUID player, String action) {
        BlackjackGame game = bjHands.get(player);
        switch (action) {
            case "hit" -> {
                game.hitPlayer();
                // Reaching 21 or going bust stands the hand automatically.
                if (BlackjackGame.calculateHandScore(game.getPlayerHand()) >= 21) {
                    game.standPlayer();                       // 21 or bust ends the hand
                }
            }
            case "stand" -> game.standPlayer();
            case "double" -> {
                // Doubling needs the bank to accept the matching stake.
                if (game.getPlayerHand().size() != 2 || game.isPlayerStood()) return false;
                if (!table.getHouseBank().doubleDown(player, table.getEscrow())) return false;
                game.doubleDownPlayer();
            }
            default -> {
                return false;
            }
        }
        // The dealer plays only once every seat has finished.
        if (currentBlackjackPlayer() == null) settleBlackjack();
        return true;
    }

    private boolean pokerAction(UUID player, String action, int[] args) {
        boolean ok = switch (action) {
            case "fold" -> poker.fold(player);
            case "call" -> poker.callOrCheck(player);     // a call with nothing owed is a check
            case "raise" -> args.length == 1 && poker.raiseTo(player, args[0]);
            case "allin" -> poker.allIn(player);
            default -> false;
        };
        if (ok && poker.isFinished()) settlePoker();
        return ok;
    }

    /**
     * Advance the turn countdown by one second. When it expires the game's default move fires
     * for the on-turn player (Liar&rsquo;s Dice forfeit, Coin Flip random call, Poker timeout,
     * Blackjack stand).
     */
    public void tickSecond() {
        if (!session().tickTimer()) return;      // not expired yet
        UUID current = getCurrentPlayer();
        if (current == null) return;
        timeoutTurn(current);
        // Only re-arm if the move did not end the hand.
        if (session().getState() == GameSession.State.IN_PROGRESS) {
            session().resetTurnTimer(TableConfig.get().turnSeconds());
        }
    }

    /** Apply a turn timeout to the current player. */
    private void timeoutTurn(UUID current) {
        switch (session().getGameType()) {
            case LIARS_DICE -> {
                dice.forfeit(current);
                lastResult = result("timeout", name(current));
                checkDiceWinner();
            }
            // The timeout makes a random call, 0 for sun and otherwise moon.
            case COIN_FLIP -> flip(rng.applyAsInt(2) == 0 ? CoinSide.SUN : CoinSide.MOON);
            case POKER -> {
                poker.timeout();
                if (poker.isFinished()) settlePoker();
            }
            // A Blackjack timeout stands, through the same path as a player's stand, so settlement
            // can follow.
            case BLACKJACK -> blackjackAction(current, "stand");
            default -> { }
        }
    }

    /** Mark the current hand as cut off; it is refunded once a payout sink is attached. */
    public void cancelInterruptedHand() { interrupted = true; }

    /** Whether the croupier plays in the current round. */
    public boolean isCroupierIn() { return croupierIn; }

    /** The croupier's last move as a result message, or null before it has acted. */
    public String getCroupierAction() { return croupierAction; }

    /**
     * Advance the croupier by one server tick; it acts on its turn once it has waited
     * {@link #BOT_DELAY_TICKS}. If its move is refused, its turn is timed out instead.
     *
     * @return whether it acted this tick
     */
    public boolean tickCroupier() {
        if (!croupierIn || session().getState() != GameSession.State.IN_PROGRESS
                || !Croupier.ID.equals(getCurrentPlayer())) {
            // The wait is reset whenever it is not the croupier's turn, so each turn gets the full
            // delay.
            botWait = 0; return false;
        }
        // The croupier acts on the BOT_DELAY_TICKS-th consecutive tick of its turn.
        if (++botWait < BOT_DELAY_TICKS) return false;     // still waiting
        botWait = 0;
        if (!croupierMove()) {
            // A refused move falls back to the game's timeout move.
            timeoutTurn(Croupier.ID);                      // never stall the game
            if (session().getState() == GameSession.State.IN_PROGRESS) {
                session().resetTurnTimer(TableConfig.get().turnSeconds());
            }
        }
        return true;
    }

    /** Make the croupier&rsquo;s move on the current table.
     *  @return whether it acted */
    private boolean croupierMove() {
        try {
            return switch (session().getGameType()) {
                case LIARS_DICE -> croupierDice();
                case POKER -> croupierPoker();
                default -> false;
            };
        } catch (IllegalArgumentException | IllegalStateException e) {
            return false;
        }
    }

    /** The croupier&rsquo;s Liar&rsquo;s Dice move: call liar or bid, as {@link Croupier#diceMove} decides
     *  from its own roll, the number of dice in play and the current bid.
     *  @return whether it acted */
    private boolean croupierDice() {
        int held = 0;
        for (UUID each : players()) held += dice.getDiceCount(each);
        Bid bid = dice.getCurrentBid();
        Croupier.DiceMove move = Croupier.diceMove(dice.getPlayerRoll(Croupier.ID), held,
                bid == null ? 0 : bid.getQuantity(), bid == null ? 0 : bid.getFaceValue(), rng);
        // The message is built before acting, because the move can end the round and endRound
        // clears croupierAction. It is kept only if the hand is still in progress afterwards.
        String said = move.liar()
                ? result("croupier_liar")
                : result("croupier_bid", String.valueOf(move.qty()), String.valueOf(move.face()));
        // The croupier goes through act like a seated player, so it is refused unless it is the
        // current player and the game accepts the move.
        boolean acted = move.liar()
                ? act(Croupier.ID, "liar", new int[0])
                : act(Croupier.ID, "bid", new int[]{move.qty(), move.face()});
        if (acted && session().getState() == GameSession.State.IN_PROGRESS) croupierAction = said;
        return acted;
    }

    /** The croupier&rsquo;s Poker move: fold, call or raise, as {@link Croupier#pokerMove} decides.
     *  @return whether it acted */
    private boolean croupierPoker() {
        Croupier.PokerMove move = Croupier.pokerMove(poker.holeCards(Croupier.ID), poker.board(),
                poker.pot(), poker.toCall(Croupier.ID), poker.minRaiseTo(), poker.maxRaiseTo(Croupier.ID),
                poker.bigBlind(), rng);
        String said = switch (move.kind()) {
            case FOLD -> result("croupier_fold");
            case CALL -> result("croupier_call");
            case RAISE -> result("croupier_raise", String.valueOf(move.to()));
        };
        boolean acted = switch (move.kind()) {
            case FOLD -> act(Croupier.ID, "fold", new int[0]);
            case CALL -> act(Croupier.ID, "call", new int[0]);
            case RAISE -> act(Croupier.ID, "raise", new int[]{move.to()});
        };
        if (acted && session().getState() == GameSession.State.IN_PROGRESS) croupierAction = said;
        return acted;
    }

    public boolean leave(UUID player) {
        TableSeat seat = seatOf(player);
        if (seat == null) return false;

        // Mid-round: the leaver forfeits according to the game.
        if (session().getState() == GameSession.State.IN_PROGRESS) {
            // The seat is vacated first, so occupants() and players() no longer include the leaver
            // when the game resolves.
            seat.leave();
            switch (session().getGameType()) {
                case LIARS_DICE -> { dice.forfeit(player); lastResult = result("left", name(player)); checkDiceWinner(); }
                case COIN_FLIP  -> {
                    // The remaining player (or the croupier) takes the pot; with nobody left, refund.
                    List<UUID> staying = occupants();
                    // The first remaining occupant wins the pot. With nobody seated, a playing
                    // croupier wins it, and otherwise every stake is refunded.
                    UUID champion = staying.isEmpty() ? (croupierIn ? Croupier.ID : null) : staying.get(0);
                    if (champion == null) refundAll();
                    else payPot(champion, result("forfeit_win", name(champion)));
                }
                case POKER -> {
                    // Whether the leaver was on turn is read before poker.leave moves the turn on.
                    boolean onTurn = player.equals(poker.currentPlayer());
                    poker.leave(player);
                    if (poker.isFinished()) settlePoker();
                    else if (onTurn) session().resetTurnTimer(TableConfig.get().turnSeconds());
                }
                case BLACKJACK -> {
                    // The leaver's hand is lost to the dealer.
                    int bet = stakeOf(player);
                    table.getHouseBank().settle(player, BlackjackGame.Outcome.DEALER_WIN, table.getEscrow());
                    log(player, bet + " " + table.getHouseBank().getCurrency(), -bet);
                    bjOrder.remove(player);
                    bjHands.remove(player);
                    // Removing the leaver may leave no one to act, which triggers the dealer's
                    // turn and settlement.
                    if (currentBlackjackPlayer() == null) settleBlackjack();
                }
                default -> { }
            }
            return true;
        }

        // Between rounds: return an open bank bet and the player's escrowed stake.
        HouseBank bank = table.getHouseBank();
        if (bank.hasBet(player)) {
            // Between rounds an open bank bet is settled as a push, which returns the bet.
            pay(player, bank.getCurrency(), bank.settle(player, BlackjackGame.Outcome.PUSH, table.getEscrow()));
        }
        var result = session().handlePlayerDisconnect(player);
        result.refund().forEach((item, amount) -> pay(player, item, amount));
        // Once nothing remains in escrow, the table drops back from betting to waiting.
        if (table.getEscrow().getTotalItemCount() == 0) {
            session().setState(GameSession.State.WAITING_FOR_PLAYERS);
        }
        return true;
    }

    /** Pay the pot to the Liar's Dice winner, if there is one. */
    private void checkDiceWinner() {
        UUID winner = dice.getWinner();
        if (winner != null) payPot(winner, result("pot_win", name(winner)));
    }

    /** Award the pot to {@code winner}, logging each stake against the result. */
    private void payPot(UUID winner, String outcome) {
        // The pot is totalled across all item types before claimPayout empties the escrow. With
        // two stakes of 10, the pot is 20, the winner logs +10 and the loser logs -10.
        int pot = table.getEscrow().getTotalItemCount();
        table.getEscrow().computeRefund().forEach((player, staked) -> {
            int bet = count(staked);
            log(player, describe(staked), player.equals(winner) ? (pot - bet) : -bet);
        });
        table.getEscrow().claimPayout(winner).forEach((item, amount) -> pay(winner, item, amount));
        endRound(outcome);
    }

    /** Return every stake unchanged and end the round as cancelled. */
    private void refundAll() {
        table.getEscrow().claimRefund().forEach((player, items) -> {
            log(player, describe(items), 0);
            items.forEach((item, amount) -> pay(player, item, amount));
        });
        endRound(result("cancelled"));
    }

    /**
     * Play the dealer for every hand, then settle each player&rsquo;s bet with the bank.
     */
    private void settleBlackjack() {
        HouseBank bank = table.getHouseBank();
        StringJoiner line = new StringJoiner(";");

        // Every dealer hand is played before any settlement, and the reveal view is built only
        // once all dealer cards are dealt.
        for (UUID player : bjOrder) bjHands.get(player).playDealerTurn();
        shown = blackjackView(true);                                           // reveal the dealer's cards
        for (UUID player : bjOrder) {
            BlackjackGame game = bjHands.get(player);
            BlackjackGame.Outcome outcome = game.determineOutcome();
            // The stake is read before settle, so the log records what was bet.
            int bet = stakeOf(player);
            int returned = bank.settle(player, outcome, table.getEscrow());
            pay(player, bank.getCurrency(), returned);
            // Net is the returned amount less the bet. A bet of 10 that returns 20 logs +10, and a
            // loss that returns 0 logs -10.
            log(player, bet + " " + bank.getCurrency(), returned - bet);
            line.add(result(switch (outcome) {
                case PLAYER_WIN -> "bj_win";
                case PLAYER_BLACKJACK -> "bj_blackjack";
                case PUSH -> "bj_push";
                case DEALER_WIN -> "bj_lose";
            }, name(player)));
        }
        endRound(line.toString());
    }

    /** Pay each seat its final Poker stack and end the round. */
    private void settlePoker() {
        // The final view is captured before endRound clears the poker state.
        shown = pokerView();
        // claimRefund empties the escrow but is used only for the log. Each seat is paid its final
        // chip stack, and its net is that stack minus its stake.
        Map<UUID, Map<String, Integer>> due = table.getEscrow().claimRefund();
        for (UUID player : poker.players()) {
            int in = count(due.getOrDefault(player, Map.of()));
            log(player, in + " " + pokerItem, poker.stack(player) - in);
            pay(player, pokerItem, poker.stack(player));
        }
        StringJoiner line = new StringJoiner(";");
        for (PokerGame.Award award : poker.awards()) {
            line.add(award.hand() == null
                    ? result("pot_win", name(award.player()))
                    : result("poker_win", name(award.player()),
                            "hand.velnovio." + award.hand().name().toLowerCase(Locale.ROOT),
                            String.valueOf(award.amount())));
        }
        endRound(line.toString());
    }

    /**
     * Pay out items to a player; the croupier's winnings go back into the house bank.
     */
    private void pay(UUID player, String item, int count) {
        // Nothing is paid for zero or less. The croupier's share is returned to the house bank,
        // not to the sink.
        if (count <= 0) return;
        if (Croupier.ID.equals(player)) {
            table.getHouseBank().fund(count);
        } else {
            payoutSink.accept(player, item, count);
        }
    }

    /**
     * Finish the round: record the result and log, clear all game state and return the table
     * to waiting for players.
     */
    private void endRound(String message) {
        lastResult = message;
        // With no log lines the round log is null, so takeRoundLog returns null.
        roundLog = logEntries.isEmpty() ? null : String.join("; ", logEntries);
        logEntries.clear();
        roster.clear();
        dice = null;
        bjOrder.clear();
        bjHands.clear();
        poker = null;
        pokerItem = null;
        croupierIn = false;    // the croupier stakes fresh each round
        botWait = 0;
        croupierAction = null;
        for (TableSeat seat : session().getSeats()) seat.setReady(false);
        // Escrow is reset after all payouts above, so anything left unclaimed is discarded with
        // the round.
        table.getEscrow().reset();
        session().setState(GameSession.State.WAITING_FOR_PLAYERS);
        session().resetTurnTimer(TableConfig.get().turnSeconds());
    }

    /** The current table phase. */
    public GameSession.State getPhase() { return session().getState(); }

    /** The UUID of the player whose turn it currently is, or {@code null} if not in a hand. */
    public UUID getCurrentPlayer() {
        if (session().getState() != GameSession.State.IN_PROGRESS) return null;
        return switch (session().getGameType()) {
            case LIARS_DICE -> dice.getCurrentPlayer();
            // In Coin Flip the first occupant is always the one on turn.
            case COIN_FLIP -> occupants().get(0);
            case POKER -> poker == null ? null : poker.currentPlayer();
            case BLACKJACK -> currentBlackjackPlayer();
        };
    }

    /** The current Liar&rsquo;s Dice bid, or {@code null} if not in a dice hand. */
    public Bid getCurrentBid() {
        return dice == null ? null : dice.getCurrentBid();
    }

    /** The remaining turn time in seconds. */
    public int getTimerSeconds() { return session().getTurnTimerSeconds(); }

    /** The last result message, or {@code null} if none. */
    public String getLastResult() { return lastResult; }

    /** Take the last round's per-player ledger, clearing it. */
    public String takeRoundLog() {
        String taken = roundLog;
        roundLog = null;
        return taken;
    }

    /** The player's own hand: dice faces, Poker card codes, or Blackjack card ranks. */
    public List<Integer> getPrivateHand(UUID player) {
        // Dice are checked before Poker and Blackjack, matching getPublicView's order.
        if (dice != null) return dice.getPlayerRoll(player);
        if (poker != null) return cardCodes(poker.holeCards(player), Integer.MAX_VALUE);
        BlackjackGame game = bjHands.get(player);
        if (game == null) return List.of();
        List<Integer> ranks = new ArrayList<>();
        for (Card card : game.getPlayerHand()) ranks.add(card.getRank());
        return ranks;
    }

    /** The rank of the dealer's face-up card in the player's Blackjack hand, or 0. */
    public int getDealerUpCard(UUID player) {
        BlackjackGame game = bjHands.get(player);
        return game != null && !game.getDealerHand().isEmpty() ? game.getDealerHand().get(0).getRank() : 0;
    }

    private List<UUID> occupants() {
        List<UUID> players = new ArrayList<>();
        for (TableSeat seat : session().getSeats()) {
            if (seat.isOccupied()) players.add(seat.getOccupant());
        }
        return players;
    }

    /** The seated players, plus the croupier when it plays. */
    private List<UUID> players() {
        List<UUID> players = occupants();
        // players() returns a fresh list, so adding the croupier changes no seat state.
        if (croupierIn) players.add(Croupier.ID);
        return players;
    }

    private TableSeat seatOf(UUID player) {
        if (player == null) return null;
        for (TableSeat seat : session().getSeats()) {
            if (player.equals(seat.getOccupant())) return seat;
        }
        return null;
    }

    private void log(UUID player, String bet, int net) {
        logEntries.add(name(player) + ": bet " + bet + ", net " + (net >= 0 ? "+" : "") + net);
    }

    private static int count(Map<String, Integer> items) {
        int total = 0;
        for (int amount : items.values()) total += amount;
        return total;
    }

    private static String describe(Map<String, Integer> items) {
        StringJoiner bet = new StringJoiner(" + ");
        // The TreeMap sorts item ids so the description is the same whatever the map's order.
        new TreeMap<>(items).forEach((type, amount) -> bet.add(amount + " " + type));
        return bet.toString();
    }

    /** A result message key, with its arguments appended after '|' separators. */
    private static String result(String key, String... placeholders) {
        // For example, result("coin_sun", "N") gives "result.velnovio.coin_sun|N".
        return placeholders.length == 0
                ? RESULT + key
                : RESULT + key + "|" + String.join("|", placeholders);
    }

    private String name(UUID player) {
        if (Croupier.ID.equals(player)) return Croupier.NAME;
        TableSeat seat = seatOf(player);
        // The live seat name wins. Failing that comes the name snapshotted at the deal, then the
        // UUID's first 8 characters.
        return (seat != null && seat.getPlayerName() != null) ? seat.getPlayerName()
                : roster.getOrDefault(player, player.toString().substring(0, 8));
    }
}
