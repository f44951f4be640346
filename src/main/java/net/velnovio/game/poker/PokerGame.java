package net.velnovio.game.poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.IntUnaryOperator;
import java.util.function.Supplier;

import net.velnovio.game.blackjack.Card;
import net.velnovio.game.blackjack.Deck;

/**
 * Mano singola di Texas Hold'em No-Limit, standalone e testabile senza server.
 * Carte e puntate sono intere pure, il mazzo e' iniettato cosi' puo' essere pilotato
 * nei test. Gli stack vivono qui: a mano finita il saldo di ciascun giocatore si legge
 * con {@link #stack(UUID)}. Il bottone e' il {@code dealer} passato dal chiamante.
 * Split pot con resto al primo giocatore dopo il bottone, all-in con side pot,
 * showdown a 7 carte con kicker.
 */
public final class PokerGame {

    /** Fasi della mano. */
    public enum Street {
        PREFLOP,
        FLOP,
        TURN,
        RIVER,
        DONE
    }

    /** Vincita di una quota di piatto (main + side). */
    public record Award(UUID player, int amount, HandEvaluator.HandRank hand) {}

    private final List<UUID> players;
    private final int n;
    private final Supplier<Card> draw;

    private final int[] stack;
    private final int[] bet;
    private final int[] committed;
    private final boolean[] folded;
    private final boolean[] acted;
    private final int bigBlind;
    private final int smallBlind;
    private final int dealer;

    private final List<List<Card>> hole = new ArrayList<>();
    private final List<Card> board = new ArrayList<>();
    private final List<Award> awards = new ArrayList<>();
    private final Set<UUID> revealed = new LinkedHashSet<>();

    private Street street = Street.PREFLOP;
    private int current = -1;
    private int currentBet;
    private int lastRaise;

    /**
     * Prepara la mano: distribuisce le carte coperte e posta i bui.
     *
     * @param players in ordine di seduta
     * @param stacks  chip di ogni giocatore all'apertura della mano, stessa dimensione
     * @param bigBlind grande bui, small bui = max(1, bb / 2)
     * @param dealer  indice del bottone tra i giocatori
     * @param draw    sorgente carte, basta che ogni volta torni una carta distinta
     */
    public PokerGame(List<UUID> players, int[] stacks, int bigBlind, int dealer, Supplier<Card> draw) {
        this.n = players.size();
        // Summed as long so an overflowing total is detected; pot() adds committed chips as int
        // and relies on this bound.
        long total = 0L;
        for (int s : stacks) {
            // Zero stacks are rejected too, so every seat can at least post part of a blind.
            if (s <= 0) {
                throw new IllegalArgumentException("stack non positivo");
            }
            total += s;
        }
        boolean nullPlayer = false;
        for (UUID p : players) {
            nullPlayer |= p == null;
        }
        if (n < 2
                || stacks.length != n
                || nullPlayer
                || new HashSet<>(players).size() != n
                || bigBlind <= 0
                || dealer < 0
                || dealer >= n
                || total > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("mano di poker non valida");
        }
        // Players are copied and stacks cloned, so later changes to the caller's list or array do
        // not affect the hand.
        this.players = List.copyOf(players);
        this.stack = stacks.clone();
        this.bet = new int[n];
        this.committed = new int[n];
        this.folded = new boolean[n];
        this.acted = new boolean[n];
        this.bigBlind = bigBlind;
        // Example: a big blind of 5 gives a small blind of 2, and a big blind of 1 gives 1, not 0.
        this.smallBlind = Math.max(1, bigBlind / 2);
        this.dealer = dealer;
        this.draw = draw;
        // The opening minimum raise is one big blind: with a big blind of 10, the minimum preflop
        // raise is to 20.
        this.lastRaise = bigBlind;

        for (int i = 0; i < n; i++) {
            hole.add(new ArrayList<>());
        }
        // Hole cards go one at a time around the table starting at seat 0, not at the seat after
        // the button.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < n; i++) {
                hole.get(i).add(draw.get());
            }
        }

        // heads-up: il bottone paga il small bui e agisce primo preflop
        int sb = n == 2 ? dealer : (dealer + 1) % n;
        // Heads-up, this is the non-button player; otherwise it is two seats after the button.
        int bb = (sb + 1) % n;
        post(sb, smallBlind);
        post(bb, bigBlind);
        // A short stack may post less than the blind; the larger posted amount becomes the bet to
        // match.
        currentBet = Math.max(bet[sb], bet[bb]);
        // The search starts after the big blind; heads-up, that lands on the button. Since acted
        // is all false, the blinds still get to act.
        openAction(bb);
    }

    /** Mano con mazzo mescolato da {@code rng} e bottone scelto a caso. */
    public static PokerGame deal(List<UUID> players, int[] stacks, int bigBlind, IntUnaryOperator rng) {
        Deck deck = new Deck(rng);
        // The same rng also picks the button seat, in [0, player count).
        return new PokerGame(players, stacks, bigBlind, rng.applyAsInt(players.size()), deck::draw);
    }

    public boolean fold(UUID player) {
        int i = turnOf(player);
        if (i < 0) {
            return false;
        }
        folded[i] = true;
        afterAction(i);
        return true;
    }

    /** Check se non si deve niente, altrimenti call, sempre consentito. */
    public boolean callOrCheck(UUID player) {
        int i = turnOf(player);
        if (i < 0) {
            return false;
        }
        // Owing nothing makes this a check. A stack smaller than the amount owed produces a
        // partial call that leaves the player all-in.
        post(i, Math.min(currentBet - bet[i], stack[i]));
        acted[i] = true;
        afterAction(i);
        return true;
    }

    /**
     * Rilancio: {@code to} e' la puntata totale del giocatore in questo giro. Vietato un
     * rilancio sotto il minimo (rialza del precedente incremento, o del bui nel giro). Fa
     * eccezione lo shove, che pero' se incompleto non riapre l'azione.
     */
    public boolean raiseTo(UUID player, int to) {
        int i = turnOf(player);
        // A player who has acted may raise again only after a full raise has cleared acted; an
        // incomplete shove lets them call or fold but not raise.
        if (i < 0 || acted[i]) {
            return false;
        }
        // Computed as long so bet plus stack cannot overflow.
        long max = (long) bet[i] + stack[i];
        if (to <= currentBet || to > max) {
            return false;
        }
        // An all-in below the minimum raise is allowed, but only for the player's whole stack.
        if (to < minRaiseTo() && to != max) {
            return false;
        }
        // Example: with a current bet of 10 and a last raise of 10, a shove to 15 is only a 5
        // increment, so lastRaise stays 10 and no one's action is reopened.
        if (to - currentBet >= lastRaise) {
            // rilancio pieno: riapre l'azione a chi aveva gia' risposto
            lastRaise = to - currentBet;
            // Cleared before the raiser is marked as acted below, so only the others are reopened.
            Arrays.fill(acted, false);
        }
        post(i, to - bet[i]);
        currentBet = to;
        acted[i] = true;
        afterAction(i);
        return true;
    }

    /** Punta tutto lo stack: call se non supera la puntata corrente, rilancio altrimenti. */
    public boolean allIn(UUID player) {
        int i = turnOf(player);
        if (i < 0) {
            return false;
        }
        // When the whole stack cannot exceed the current bet, this is at most a call.
        if (bet[i] + stack[i] <= currentBet) {
            return callOrCheck(player);
        }
        return raiseTo(player, bet[i] + stack[i]);
    }

    /** Colpo scaduto senza decisione, check se e' gratis, fold altrimenti. */
    public boolean timeout() {
        if (current < 0) {
            return false;
        }
        UUID p = players.get(current);
        // Folds only when the timed-out player owes chips.
        return bet[current] >= currentBet ? callOrCheck(p) : fold(p);
    }

    /** Fugge durante la mano, il puntato resta nel piatto e non gli viene piu' chiesto nulla. */
    public boolean leave(UUID player) {
        // Unlike fold, this works out of turn; afterAction moves the turn only if the leaver was
        // the player to act.
        int i = player == null ? -1 : players.indexOf(player);
        if (i < 0 || folded[i] || street == Street.DONE) {
            return false;
        }
        folded[i] = true;
        afterAction(i);
        return true;
    }

    public List<UUID> players() {
        return players;
    }

    public int smallBlind() {
        return smallBlind;
    }

    public int bigBlind() {
        return bigBlind;
    }

    public int dealerIndex() {
        return dealer;
    }

    public Street street() {
        return street;
    }

    public boolean isFinished() {
        return street == Street.DONE;
    }

    public int currentBet() {
        return currentBet;
    }

    public List<Card> board() {
        return List.copyOf(board);
    }

    public List<Award> awards() {
        return List.copyOf(awards);
    }

    /** Giocatori che hanno mostrato le carte allo showdown. */
    public Set<UUID> revealed() {
        return Set.copyOf(revealed);
    }

    /** Giocatore di turno, null se nessuno deve agire. */
    public UUID currentPlayer() {
        return current < 0 ? null : players.get(current);
    }

    public int pot() {
        int sum = 0;
        for (int c : committed) {
            sum += c;
        }
        return sum;
    }

    /** Chip liquidi del giocatore, zero se fuori seduta. */
    public int stack(UUID player) {
        return at(player, stack);
    }

    /** Puntato nel giro corrente, zero se fuori seduta. */
    public int bet(UUID player) {
        return at(player, bet);
    }

    public boolean isFolded(UUID player) {
        int i = players.indexOf(player);
        return i >= 0 && folded[i];
    }

    public boolean isAllIn(UUID player) {
        int i = players.indexOf(player);
        return i >= 0 && !folded[i] && stack[i] == 0;
    }

    public List<Card> holeCards(UUID player) {
        int i = players.indexOf(player);
        return i < 0 ? List.of() : List.copyOf(hole.get(i));
    }

    /** Quanto manca per chiamare, limitato allo stack. */
    public int toCall(UUID player) {
        int i = players.indexOf(player);
        // Never negative and never more than the stack; folded or unknown players owe 0.
        return i < 0 || folded[i] ? 0 : Math.min(Math.max(0, currentBet - bet[i]), stack[i]);
    }

    /** Puntata totale minima per un rilancio pieno. */
    public int minRaiseTo() {
        // Clamped so a very large lastRaise cannot overflow int.
        return (int) Math.min(Integer.MAX_VALUE, (long) currentBet + lastRaise);
    }

    /** Puntata totale massima del giocatore, cioe' l'all-in. */
    public int maxRaiseTo(UUID player) {
        int i = players.indexOf(player);
        return i < 0 ? 0 : bet[i] + stack[i];
    }

    private int at(UUID player, int[] values) {
        int i = players.indexOf(player);
        return i < 0 ? 0 : values[i];
    }

    private int turnOf(UUID player) {
        int i = player == null ? -1 : players.indexOf(player);
        return i < 0 || i != current ? -1 : i;
    }

    private void post(int i, int amount) {
        // Never takes more than the stack, so blinds and calls from short stacks are capped rather
        // than overdrawn.
        int paid = Math.min(amount, stack[i]);
        stack[i] -= paid;
        bet[i] += paid;
        committed[i] += paid;
    }

    private boolean needsAction(int i) {
        // All-in players (stack 0) never need to act again.
        return !folded[i] && stack[i] > 0 && (!acted[i] || bet[i] < currentBet);
    }

    private int activeCount() {
        int count = 0;
        for (boolean f : folded) {
            if (!f) {
                count++;
            }
        }
        return count;
    }

    private int nextActor(int from) {
        int able = 0;
        boolean owes = false;
        for (int i = 0; i < n; i++) {
            // Counts players who still have chips. Example: one player has chips and all others
            // are all-in at a matched bet, so the round closes and the board runs out.
            if (!folded[i] && stack[i] != 0) {
                able++;
                owes |= bet[i] < currentBet;
            }
        }
        // meno di due giocatori possono agire e nessuno deve pareggiare: il giro e' chiuso
        if (able < 2 && !owes) {
            return -1;
        }
        // Starts at from + 1 and reaches from itself last.
        for (int k = 1; k <= n; k++) {
            int i = (from + k) % n;
            if (needsAction(i)) {
                return i;
            }
        }
        return -1;
    }

    private void openAction(int from) {
        current = nextActor(from);
        if (current < 0) {
            closeRound();
        }
    }

    private void afterAction(int actor) {
        if (activeCount() == 1) {
            winByFold();
            return;
        }
        // An action by a player who is not current leaves the turn where it is.
        if (actor == current) {
            openAction(actor);
        }
    }

    /** Chiude il giro, scopre le carte sul board o va a showdown. */
    private void closeRound() {
        while (true) {
            if (street == Street.RIVER) {
                showdown();
                return;
            }
            // Advances PREFLOP to FLOP to TURN to RIVER; RIVER is handled above, so DONE is never
            // reached here.
            street = Street.values()[street.ordinal() + 1];
            int cards = street == Street.FLOP ? 3 : 1;
            for (int k = 0; k < cards; k++) {
                board.add(draw.get());
            }
            // Street bets reset, but committed keeps growing because the pots are built from it.
            Arrays.fill(bet, 0);
            Arrays.fill(acted, false);
            currentBet = 0;
            lastRaise = bigBlind;
            // After the flop, action starts with the first player after the button who can act.
            current = nextActor(dealer);
            if (current >= 0) {
                return;
            }
            // nessuno puo' agire: si passa direttamente alla strada successiva
        }
    }

    private void winByFold() {
        int winner = 0;
        // activeCount was 1 when this was called, so exactly one seat is unfolded and the loop
        // stops on it.
        while (folded[winner]) {
            winner++;
        }
        int pot = pot();
        stack[winner] += pot;
        // The hand is null because no cards are shown; the award is the whole pot, including the
        // winner's own chips.
        awards.add(new Award(players.get(winner), pot, null));
        finish();
    }

    private void showdown() {
        int[] score = new int[n];
        for (int i = 0; i < n; i++) {
            if (!folded[i]) {
                List<Card> seven = new ArrayList<>(hole.get(i));
                seven.addAll(board);
                score[i] = HandEvaluator.score(seven);
                revealed.add(players.get(i));
            }
        }
        for (SidePots.Slice slice : SidePots.build(committed, folded)) {
            // Returned slices go back to their first eligible player and are not recorded as
            // awards.
            if (slice.returned()) {
                stack[slice.eligible().get(0)] += slice.amount();
                continue;
            }
            List<Integer> winners = bestOf(slice.eligible(), score);
            // Example: a 101-chip slice split between 2 winners gives shares of 50 and 51, with
            // the extra chip going to the first winner in bestOf order.
            int share = slice.amount() / winners.size();
            int odd = slice.amount() % winners.size();
            for (int w : winners) {
                int part = share + (odd-- > 0 ? 1 : 0);
                stack[w] += part;
                awards.add(new Award(players.get(w), part, HandEvaluator.rankOf(score[w])));
            }
        }
        finish();
    }

    /** Vincitori a pari punteggio in ordine dal primo dopo il bottone, che riceve il resto. */
    private List<Integer> bestOf(List<Integer> eligible, int[] score) {
        // The maximum is taken only over this slice's eligible players, not over the whole table.
        int top = Integer.MIN_VALUE;
        for (int i : eligible) {
            top = Math.max(top, score[i]);
        }
        List<Integer> winners = new ArrayList<>();
        // Walks from the seat after the button and wraps, so the button comes last in winner
        // order.
        for (int k = 1; k <= n; k++) {
            int i = (dealer + k) % n;
            if (eligible.contains(i) && score[i] == top) {
                winners.add(i);
            }
        }
        return winners;
    }

    private void finish() {
        // current becomes -1, so currentPlayer returns null and every turn-based action is
        // rejected.
        street = Street.DONE;
        current = -1;
    }
}
