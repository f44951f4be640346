/*
 * Finds the table the local player is seated at and draws its state as a padded, bordered text
 * panel anchored PAD pixels from the top-left of the screen. seatedTable picks the nearest loaded
 * table in the player's level that has a seat holding the player's id. render then has lines turn
 * that table's client state tag, plus the static hand and pending values in ClientTableState, into
 * coloured Line records. It sizes the box to the widest line before drawing it. The remaining
 * helpers decode card codes, encoded result strings, key hints and item ids into display text.
 */
package net.velnovio.mc.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.velnovio.game.GameType;
import net.velnovio.mc.TableBlockEntity;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

/** Screen-space HUD for the table the player is seated at: status, players, hand and pot. */
final class TableHud {

    /**
     * Upper bound for the distance value d in seatedTable; a table whose d exceeds it is never
     * chosen.
     */
    private static final double RANGE_SQR = 36.0D;
    /**
     * Colours are ARGB ints handed straight to the fill, outline and text draw calls.
     */
    private static final int FILL = 0xC0E8D5A8;
    private static final int BORDER = 0xCC3E2A14;
    private static final int TEXT = 0xFF3B2412;
    private static final int ACCENT = 0xFF7A2E0E; // title, own turn and results
    /**
     * Serves as both the panel's offset from the screen corner and its inner margin.
     */
    private static final int PAD = 4;

    private TableHud() {
    }

    /** Where this player is seated right now, if anywhere. */
    static TableBlockEntity seatedTable(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return null;
        }
        // Iterates a copy of the shared loaded-table collection rather than the collection itself.
        UUID me = mc.field_1724.method_5667();
        TableBlockEntity best = null;
        double bestDist = RANGE_SQR;
        for (TableBlockEntity be : new ArrayList<>(TableBlockEntity.CLIENT_LOADED)) {
            // Skips tables for which method_11015 is true and tables belonging to a level other
            // than the client's current one.
            if (be.method_11015() || be.method_10997() != mc.field_1687) {
                continue;
            }
            // Tables beyond the current best distance, or with no seat for this player, are passed
            // over.
            double d = be.method_11016().method_46558().method_1025(mc.field_1724.method_19538());
            if (d > bestDist || seat(be.clientState(), me) == null) {
                continue;
            }
            // Ties are broken toward the position that compares lower, so the pick does not depend
            // on iteration order; with best still null, a table at exactly RANGE_SQR is also
            // accepted.
            if (d != bestDist || best == null || be.method_11016().method_10265(best.method_11016()) <= 0) {
                best = be;
                bestDist = d;
            }
        }
        return best;
    }

    /**
     * Returns the first "seats" entry whose "id" equals the player, or null; entries lacking an id
     * are skipped.
     */
    private static class_2487 seat(class_2487 s, UUID player) {
        class_2499 seats = s.method_10554("seats", 10);
        for (int i = 0; i < seats.size(); i++) {
            class_2487 seat = seats.method_10602(i);
            if (seat.method_25928("id") && seat.method_25926("id").equals(player)) {
                return seat;
            }
        }
        return null;
    }

    static void render(class_332 g, float delta) {
        class_310 mc = class_310.method_1551();
        // Draws nothing when either option flag is set, when there is no player, or when no table
        // is found.
        if (mc.field_1690.field_1842 || mc.field_1690.field_1866 || mc.field_1724 == null) {
            return;
        }
        TableBlockEntity be = seatedTable(mc);
        if (be == null) {
            return;
        }
        List<Line> lines = lines(be.clientState(), mc.field_1724.method_5667());
        class_327 font = mc.field_1772;
        int width = 0;
        for (Line l : lines) {
            width = Math.max(width, font.method_27525(l.text()));
        }
        // Each row takes font height plus one pixel, and the last gap is dropped; with 3 lines and
        // height 9 that is 3*10+8-1 = 37 pixels tall.
        int x = PAD, y = PAD, w = width + PAD * 2, h = lines.size() * (font.field_2000 + 1) + PAD * 2 - 1;
        g.method_25294(x, y, x + w, y + h, FILL);
        g.method_49601(x, y, w, h, BORDER);
        int ty = y + PAD;
        for (Line l : lines) {
            g.method_51439(font, l.text(), x + PAD, ty, l.color(), false);
            ty += font.field_2000 + 1;
        }
    }

    /**
     * One HUD row: its text and the colour it is drawn in.
     */
    private record Line(class_2561 text, int color) {
    }

    private static List<Line> lines(class_2487 s, UUID me) {
        List<Line> out = new ArrayList<>();
        GameType game;
        try {
            // An unknown or missing game name falls back to LIARS_DICE instead of failing the
            // render.
            game = GameType.valueOf(s.method_10558("game"));
        } catch (IllegalArgumentException e) {
            game = GameType.LIARS_DICE;
        }
        String phase = s.method_10558("phase");
        boolean playing = phase.equals("IN_PROGRESS");

        out.add(new Line(class_2561.method_43470(game.getDisplayName()), ACCENT));
        // Locale.ROOT keeps the derived key, such as hud.velnovio.phase.in_progress, independent
        // of the default locale's case rules.
        out.add(text("hud.velnovio.phase." + phase.toLowerCase(Locale.ROOT)));
        if (s.method_25928("current")) {
            UUID current = s.method_25926("current");
            boolean mine = current.equals(me);
            class_2561 turn = mine ? class_2561.method_43471("hud.velnovio.your_turn")
                    : class_2561.method_43469("hud.velnovio.turn", nameOf(s, current));
            // Joins the turn text and the timer with two spaces; the row is accented only on the
            // player's own turn.
            out.add(new Line(class_2561.method_43473().method_10852(turn).method_27693("  ")
                    .method_10852(class_2561.method_43469("hud.velnovio.timer", s.method_10550("timer"))),
                    mine ? ACCENT : TEXT));
        }

        StringBuilder players = new StringBuilder();
        class_2499 seats = s.method_10554("seats", 10);
        for (int i = 0; i < seats.size(); i++) {
            class_2487 seat = seats.method_10602(i);
            if (i > 0) {
                players.append(", ");
            }
            players.append(seat.method_10558("name"));
            // Ready ticks are shown only outside play, since they matter only before a round
            // starts.
            if (!playing && seat.method_10577("ready")) {
                players.append(" ✔");
            }
        }
        boolean croupierIn = s.method_10545("croupier");
        if (croupierIn) {
            // The croupier is listed last, and a separator is added only if seated names precede
            // it.
            if (!players.isEmpty()) {
                players.append(", ");
            }
            players.append(croupierName());
        }
        out.add(text("hud.velnovio.players", players.toString()));

        // The croupier's last action, encoded the same way as a result.
        class_2487 croupier = croupierIn ? s.method_10562("croupier") : null;
        if (croupier != null && croupier.method_10545("action")) {
            out.add(new Line(class_2561.method_43469("hud.velnovio.croupier_action",
                    croupierName(), result(croupier.method_10558("action"))), TEXT));
        }

        if (s.method_10545("bidQ")) {
            out.add(text("hud.velnovio.bid", s.method_10550("bidQ"), s.method_10550("bidF")));
        }

        List<Integer> hand = ClientTableState.hand;
        // Blackjack values print as ranks, poker values as card codes and others as raw numbers; a
        // blackjack hand [1, 13] shows "A K".
        if (playing && !hand.isEmpty() && game != GameType.COIN_FLIP) {
            StringBuilder h = new StringBuilder();
            for (int v : hand) {
                if (h.length() > 0) {
                    h.append(' ');
                }
                h.append(game == GameType.BLACKJACK ? rank(v)
                        : game == GameType.POKER ? card(v) : String.valueOf(v));
            }
            out.add(text("hud.velnovio.hand", h.toString()));
        }
        class_2487 mySeat = seat(s, me);
        // The dealer's up card is shown only for a positive "up" value on the player's own seat.
        if (game == GameType.BLACKJACK && mySeat != null && mySeat.method_10550("up") > 0) {
            out.add(text("hud.velnovio.dealer", rank(mySeat.method_10550("up"))));
        }

        int potCount = s.method_10550("potCount");
        if (potCount > 0) {
            out.add(text("hud.velnovio.pot", potCount, itemName(s.method_10558("potItem"))));
        }

        if (game == GameType.POKER && s.method_10545("poker")) {
            pokerLines(out, s, mySeat, playing);
        }

        if (game == GameType.BLACKJACK) {
            out.add(text("hud.velnovio.bank", s.method_10550("bank")));
        }
        // The table result uses the same semicolon and bar encoding that result decodes.
        if (s.method_10545("result")) {
            out.add(new Line(class_2561.method_43469("hud.velnovio.result",
                    result(s.method_10558("result"))), ACCENT));
        }
        if (playing && game == GameType.LIARS_DICE) {
            out.add(text("hud.velnovio.pending", ClientTableState.pendingQty, ClientTableState.pendingFace));
        }

        out.add(hint(game, playing));
        // The croupier hint appears only before play, with no croupier and exactly one seat, and
        // never for blackjack.
        if (!playing && !croupierIn && seats.size() == 1 && game != GameType.BLACKJACK) {
            out.add(text("hud.velnovio.hint.croupier", keyName(VelnoVioClient.PRIMARY)));
        }
        return out;
    }

    private static void pokerLines(List<Line> out, class_2487 s, class_2487 mySeat, boolean playing) {
        class_2487 poker = s.method_10562("poker");
        StringBuilder board = new StringBuilder();
        // An empty board renders as "-" so the row is never blank.
        for (int code : poker.method_10561("board")) {
            board.append(board.length() > 0 ? " " : "").append(card(code));
        }
        out.add(text("hud.velnovio.poker.board", board.length() == 0 ? "-" : board.toString()));
        // Stack and call amounts are shown only to a seated player during play; a folded player
        // sees only the folded row.
        if (mySeat == null || !playing) {
            return;
        }
        if (mySeat.method_10577("folded")) {
            out.add(text("hud.velnovio.poker.folded"));
            return;
        }
        // Amount to call is the table bet minus the player's bet, clamped between zero and the
        // stack; with bet 50, own bet 20 and stack 10, it is min(30, 10) = 10.
        int toCall = Math.min(Math.max(0, poker.method_10550("bet") - mySeat.method_10550("bet")),
                mySeat.method_10550("stack"));
        out.add(text("hud.velnovio.poker.stack", mySeat.method_10550("stack"), toCall));
        // The raise amount being prepared appears only while it is this seat's turn.
        if (s.method_25928("current") && s.method_25926("current").equals(mySeat.method_25926("id"))) {
            out.add(text("hud.velnovio.poker.raise", ClientTableState.pendingRaise));
        }
    }

    /**
     * Code is suit*100 + rank, suit 0 to 3 indexing the symbol string and rank 1 to 13; 212 gives
     * "Q♥" and any negative code gives "?".
     */
    private static String card(int code) {
        int suit = code / 100, rank = code % 100;
        if (suit > 3 || rank < 1 || rank > 13) {
            return "?";
        }
        return rank(rank) + "♠♦♥♣".charAt(suit);
    }

    /**
     * Entries split on ";" and are joined with ", "; each entry is "key|arg|arg", where args
     * starting with hand.velnovio. become nested translations and the rest stay plain strings.
     */
    private static class_2561 result(String encoded) {
        class_5250 out = class_2561.method_43473();
        String[] entries = encoded.split(";");
        for (int i = 0; i < entries.length; i++) {
            // The bar is escaped because split takes a regular expression.
            String[] parts = entries[i].split("\\|");
            if (i > 0) {
                out.method_27693(", ");
            }
            Object[] args = Arrays.copyOfRange(parts, 1, parts.length, Object[].class);
            for (int a = 0; a < args.length; a++) {
                if (args[a] instanceof String arg && arg.startsWith("hand.velnovio.")) {
                    args[a] = class_2561.method_43471(arg);
                }
            }
            out.method_10852(class_2561.method_43469(parts[0], args));
        }
        return out;
    }

    /**
     * Outside play only the ready hint with the primary key is shown; during play each game lists
     * the keys its actions use.
     */
    private static Line hint(GameType game, boolean playing) {
        class_2561 g = keyName(VelnoVioClient.PRIMARY);
        class_2561 h = keyName(VelnoVioClient.SECONDARY);
        if (!playing) {
            return text("hud.velnovio.hint.ready", g);
        }
        return switch (game) {
            case LIARS_DICE -> text("hud.velnovio.hint.dice", g, h);
            case BLACKJACK -> text("hud.velnovio.hint.blackjack", g, h, keyName(VelnoVioClient.DOUBLE));
            case COIN_FLIP -> text("hud.velnovio.hint.coin", g, h);
            case POKER -> text("hud.velnovio.hint.poker", g, h, keyName(VelnoVioClient.DOUBLE),
                    keyName(VelnoVioClient.FACE_UP));
        };
    }

    private static class_2561 keyName(class_304 key) {
        return key.method_16007();
    }

    private static Line text(String key, Object... args) {
        return new Line(class_2561.method_43469(key, args), TEXT);
    }

    /**
     * Resolved to a plain String so it can be appended to builders and passed as an ordinary
     * argument.
     */
    private static String croupierName() {
        return class_2561.method_43471("hud.velnovio.croupier").getString();
    }

    /**
     * The croupier's id is checked before the seats; an id matching neither yields "?".
     */
    private static String nameOf(class_2487 s, UUID id) {
        if (s.method_10545("croupier") && s.method_10562("croupier").method_25928("id")
                && s.method_10562("croupier").method_25926("id").equals(id)) {
            return croupierName();
        }
        class_2487 seat = seat(s, id);
        return seat == null ? "?" : seat.method_10558("name");
    }

    /**
     * Maps 1 to A and 11 to 13 to J, Q, K; every other value prints as its number, so 10 gives
     * "10".
     */
    private static String rank(int r) {
        return switch (r) {
            case 1 -> "A";
            case 11 -> "J";
            case 12 -> "Q";
            case 13 -> "K";
            default -> String.valueOf(r);
        };
    }

    /**
     * Uses the registry entry's name only when the id parses and is registered; otherwise the raw
     * id string is shown.
     */
    private static class_2561 itemName(String id) {
        class_2960 rl = class_2960.method_12829(id);
        if (rl != null && class_7923.field_41178.method_10250(rl)) {
            return class_7923.field_41178.method_10223(rl).method_7848();
        }
        return class_2561.method_43470(id);
    }
}
