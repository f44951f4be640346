package net.velnovio.mc.client;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.velnovio.mc.TableBlockEntity;
import net.velnovio.registry.ModBlocks;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

/**
 * The games on the felt: cards dealt face-down with a slide and a flip, community cards onto the
 * line, the dice cup and its dice, the coin spinning up and settling. All of it is built from
 * textured quads: dice faces are cells of one atlas, card faces are drawn glyphs.
 *
 * <p>The shapes are local to the table's front — x across, y up, +z toward the players — and
 * {@link #frame} turns that into each seat's quarter of the felt. The animations need no extra
 * sync: every animated thing is stamped with the game tick when it is first drawn (held weakly
 * per table), and the stamps are cleared whenever the round changes.
 */
final class TableGameRenderer {
    private TableGameRenderer() {}

    private static class_2960 tex(String name) {
        return new class_2960(ModBlocks.MOD_ID, "textures/entity/table/" + name + ".png");
    }

    // Die faces are 5px cells of a 16px atlas, three cells to a row.
    private static final class_2960 CARD_BACK = tex("card_back");
    private static final class_2960 CARD_FRONT = tex("card_front");
    private static final class_2960 DIE = tex("die");
    private static final class_2960 CUP = tex("dice_cup");
    private static final class_2960 SUN = tex("coin_sun");
    private static final class_2960 MOON = tex("coin_moon");

    private static final String[] RANKS = {"?", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    private static final String[] SUITS = {"\u2660", "\u2666", "\u2665", "\u2663"};
    private static final String[] COUNTS = {"0", "1", "2", "3", "4", "5", "6"};

    private static final int RED = 0xFFAA0000;
    private static final int BLACK = 0xFF1D1D21;
    private static final int CREAM = 0xFFF0E0B0;
    private static final int GOLD = 0xFFFFAA00;

    // The shapes: local x across / y up / +z toward the players.
    private static final float TOP = 1.0f;
    private static final float FELT = 0.37f;     // hands are laid against this depth
    private static final float EDGE = 0.31f;     // depth of the seat's markers
    private static final float CARD_HX = 0.045f, CARD_HZ = 0.06f, DECK_H = 0.03f;
    private static final float DECK_X = 0.31f, DECK_Z = -0.31f;   // where the deck sits
    private static final float DIE_H = 0.035f;
    private static final float CUP_HW = 0.06f, CUP_H = 0.11f;
    private static final float COIN_H = 0.06f, BOARD_STEP = 0.10f;
    private static final float MARK_X = 0.19f;                        // x offset of the turn markers
    private static final float BUTTON_H = 0.03f;                      // half-size of the dealer-button coin

    // The croupier figure: plain wool and terracotta textures.
    private static final class_2960 COAT = new class_2960("minecraft", "textures/block/red_wool.png");
    private static final class_2960 TROUSERS = new class_2960("minecraft", "textures/block/black_wool.png");
    private static final class_2960 SKIN = new class_2960("minecraft", "textures/block/orange_terracotta.png");
    private static final class_2960 HAT = new class_2960("minecraft", "textures/block/black_wool.png");

    private static final float CULL_SQR = 24f * 24f;

    // Animation kinds for the first-seen stamps; a card's code is part of its face key, so a
    // newly revealed card flips again.
    private static final int K_CARD = 1, K_FACE = 2, K_DEALER = 3, K_DEALER_FACE = 4;
    private static final int K_CUP = 5, K_LIFT = 6, K_COIN = 7, K_BOARD = 8, K_BOARD_FACE = 9;
    private static final long ROUND_KEY = -1;

    private static final Map<TableBlockEntity, Long2LongOpenHashMap> SEEN = new WeakHashMap<>();

    static void render(TableBlockEntity be, float pt, class_4587 pose, class_4597 buffers, int light) {
        class_1937 level = be.method_10997();
        class_310 mc = class_310.method_1551();
        class_243 cam = mc.field_1773.method_19418().method_19326();
        // The squared distance is compared with 24² = 576, which avoids a square root. Tables
        // farther than 24 blocks draw nothing and keep their stamps.
        if (cam.method_1025(be.method_11016().method_46558()) > CULL_SQR) return;

        class_2487 state = be.clientState();
        class_2499 seats = state.method_10554("seats", 10);
        // The croupier joins the seat list, across from the first seat.
        class_2487 croupier = null;
        if (!seats.isEmpty() && state.method_10545("croupier")) {
            croupier = state.method_10562("croupier").method_10553();
            // XOR 1 pairs seats 0↔1 and 2↔3, whose yaws are 0/180 and 90/270. This puts the
            // croupier directly opposite the first seat.
            croupier.method_10569("idx", seats.method_10602(0).method_10550("idx") ^ 1);
            seats = seats.method_10612();
            seats.add(croupier);
        }
        // Weak keys let a table's stamps go away once the table entity itself is no longer
        // referenced.
        var seen = SEEN.computeIfAbsent(be, k -> newMap());
        int round = state.method_10550("round");
        // Stamps are dropped when the table empties, when the round changes, or when more than 256
        // keys have piled up. The round is written back right after clearing, so the next frame
        // does not clear again.
        if (seats.isEmpty() || seen.size() > 256 || seen.get(ROUND_KEY) != round) {
            seen.clear();
            seen.put(ROUND_KEY, round);
        }
        // This return comes after the clear, so an empty table leaves no stale stamps behind.
        if (seats.isEmpty()) return;

        long time = level.method_8510();
        class_327 font = mc.field_1772;
        String game = state.method_10558("game");
        // Outside blackjack the croupier is drawn as a figure that sways while it is its turn.
        if (croupier != null && !game.equals("BLACKJACK")) {
            boolean turn = state.method_25928("current")
                    && croupier.method_25926("id").equals(state.method_25926("current"));
            pose.method_22903();
            frame(pose, yaw(croupier.method_10550("idx")));
            // A ±4° sway with a period of 2π/0.2 ≈ 31 ticks. It stays upright when it is not its
            // turn.
            figure(pose, buffers, light, turn ? 4f * class_3532.method_15374((time + pt) * 0.2f) : 0);
            pose.method_22909();
        }
        switch (game) {
            case "BLACKJACK" -> {
                pose.method_22903();
                frame(pose, 0);
                deck(pose, buffers, light);
                pose.method_22909();
                for (int i = 0; i < seats.size(); i++) {
                    class_2487 ctag = seats.method_10602(i);
                    int seat = ctag.method_10550("idx");
                    float yaw = yaw(seat);
                    pose.method_22903();
                    frame(pose, yaw);
                    hand(pose, buffers, light, font, seen, time, pt, ctag.method_10561("cards"), yaw, seat, false);
                    pose.method_22909();
                    pose.method_22903();
                    // The dealer's hand for this seat is laid a quarter turn further round. It
                    // uses its own animation kinds, so it never shares stamps with the player's
                    // hand at the same seat.
                    frame(pose, yaw + 90);
                    hand(pose, buffers, light, font, seen, time, pt, ctag.method_10561("dealer"), yaw + 90, seat, true);
                    pose.method_22909();
                }
            }
            case "POKER" -> {
                class_2487 poker = state.method_10562("poker");
                pose.method_22903();
                frame(pose, 0);
                deck(pose, buffers, light);
                board(pose, buffers, light, font, seen, time, pt, poker.method_10561("board"));
                pose.method_22909();
                UUID current = state.method_25928("current") ? state.method_25926("current") : null;
                for (int i = 0; i < seats.size(); i++) {
                    class_2487 ctag = seats.method_10602(i);
                    int seat = ctag.method_10550("idx");
                    float yaw = yaw(seat);
                    pose.method_22903();
                    frame(pose, yaw);
                    hand(pose, buffers, light, font, seen, time, pt, ctag.method_10561("cards"), yaw, seat, false);
                    boolean turn = current != null && ctag.method_25928("id") && ctag.method_25926("id").equals(current);
                    markers(pose, buffers, light, font, time, pt, ctag.method_10577("btn"), turn);
                    pose.method_22909();
                }
            }
            case "LIARS_DICE" -> {
                // Hidden dice arrive as zeros; dice() checks for that first.
                for (int i = 0; i < seats.size(); i++) {
                    class_2487 ctag = seats.method_10602(i);
                    int[] dice = ctag.method_10561("dice");
                    if (dice.length == 0) continue;
                    int seat = ctag.method_10550("idx");
                    pose.method_22903();
                    frame(pose, yaw(seat));
                    dice(pose, buffers, light, font, seen, time, pt, dice, seat);
                    pose.method_22909();
                }
            }
            case "COIN_FLIP" -> {
                int coin = state.method_10550("coin");
                // With no result and no game in progress nothing is drawn. While in progress with
                // no result, the coin lies flat and still.
                if (coin == 0 && !state.method_10558("phase").equals("IN_PROGRESS")) return;
                pose.method_22903();
                frame(pose, 90);
                coin(pose, buffers, light, seen, time, pt, coin);
                pose.method_22909();
            }
            default -> {}
        }
    }

    private static Long2LongOpenHashMap newMap() {
        var map = new Long2LongOpenHashMap();
        // Long.MIN_VALUE marks a key that was never stamped; seen() depends on it. A fresh map
        // also returns it for ROUND_KEY, which never equals an int round, so the first frame
        // always resets and stamps the round.
        map.defaultReturnValue(Long.MIN_VALUE);
        return map;
    }

    private static long key(int type, int seat, int i, int value) {
        // Packs four fields into one key. The type goes in bits 40 and up, the seat in bits 32–39,
        // the index in bits 16–31 and the value in the low 16 bits. For example, key(K_FACE, 1, 2,
        // 212) = 2<<40 | 1<<32 | 2<<16 | 212. Card codes (up to 313) and die values fit in the low
        // field.
        return (long) type << 40 | (long) seat << 32 | (long) i << 16 | value;
    }

    /** The game time a key was first drawn, stamping it now if it never was. */
    private static long seen(Long2LongOpenHashMap map, long key, long time) {
        long t = map.get(key);
        if (t != Long.MIN_VALUE) return t;
        map.put(key, time);
        return time;
    }

    /** Normalized animation progress in [0, 1]. */
    private static float progress(long time, float pt, long since, float duration) {
        return class_3532.method_15363((time - since + pt) / duration, 0, 1);
    }

    private static float yaw(int seat) {
        return switch (seat) {
            case 1 -> 180;
            case 2 -> 90;
            case 3 -> 270;
            default -> 0;
        };
    }

    private static void frame(class_4587 pose, float yaw) {
        pose.method_22904(0.5, 0, 0.5);
        pose.method_22907(class_7833.field_40716.rotationDegrees(yaw));
    }

    /**
     * A crude block figure standing off the table's edge. The sway is a plain rotation about its
     * feet, so the head wags and the feet stay.
     */
    private static void figure(class_4587 pose, class_4597 buffers, int light, float lean) {
        pose.method_22903();
        pose.method_22904(0, 0, 0.8f);
        pose.method_22907(class_7833.field_40718.rotationDegrees(lean));
        class_4587.class_4665 entry = pose.method_23760();
        part(buffers, entry, TROUSERS, -0.16f, 0, -0.10f, 0.16f, 0.55f, 0.10f, light);
        part(buffers, entry, COAT, -0.20f, 0.55f, -0.12f, 0.20f, 1.20f, 0.12f, light);
        part(buffers, entry, SKIN, -0.13f, 1.20f, -0.13f, 0.13f, 1.46f, 0.13f, light);
        part(buffers, entry, HAT, -0.15f, 1.46f, -0.15f, 0.15f, 1.56f, 0.15f, light);
        pose.method_22909();
    }

    private static void part(class_4597 buffers, class_4587.class_4665 pose, class_2960 texture,
                             float x0, float y0, float z0, float x1, float y1, float z1, int light) {
        // Every side of a figure part takes the whole texture.
        box(buffers.getBuffer(class_1921.method_23576(texture)), pose, x0, y0, z0, x1, y1, z1,
                0, 0, 0, 0, 0, 0, 0xFF, light);
    }

    // ---- components ----

    private static void deck(class_4587 pose, class_4597 buffers, int light) {
        pose.method_22903();
        pose.method_46416(DECK_X, TOP, DECK_Z);
        class_4587.class_4665 entry = pose.method_23760();
        box(buffers.getBuffer(class_1921.method_23576(CARD_FRONT)), entry,
                -CARD_HX, 0, -CARD_HZ, CARD_HX, DECK_H, CARD_HZ, 0, 0, 0, 0, 0, 0, 0xFF, light);
        flat(buffers.getBuffer(class_1921.method_23576(CARD_BACK)), entry, CARD_HX, CARD_HZ, DECK_H + 0.0003f, true, light);
        pose.method_22909();
    }

    private static void hand(class_4587 pose, class_4597 buffers, int light, class_327 font,
                             Long2LongOpenHashMap seen, long time, float pt, int[] cards, float yaw, int seat, boolean dealer) {
        int n = cards.length;
        if (n == 0) return;
        // Dealer cards are turned 90°, so their long side runs along the lane and their short side
        // sets the depth.
        float cx = 2 * (dealer ? CARD_HZ : CARD_HX);
        float z = FELT - (dealer ? CARD_HX : CARD_HZ);
        // Cards fan out a little apart, and overlap once the hand no longer fits the lane.
        float step = n > 1 ? Math.min(cx + 0.01f, (0.50f - cx) / (n - 1)) : 0;
        if (dealer) step = -step;
        int slideKind = dealer ? K_DEALER : K_CARD, faceKind = dealer ? K_DEALER_FACE : K_FACE;
        // The deck's spot rotated into this frame, so every card flies out of the visible deck.
        float yaw2 = yaw * ((float) Math.PI / 180);
        float sx = DECK_X * class_3532.method_15362(yaw2) - DECK_Z * class_3532.method_15374(yaw2);
        // At yaw 0 this is (0.31, −0.31). At yaw 180 it becomes (−0.31, 0.31), the same deck seen
        // from the far seat.
        float sz = DECK_X * class_3532.method_15374(yaw2) + DECK_Z * class_3532.method_15362(yaw2);
        for (int i = 0; i < n; i++) {
            int v = cards[i];
            float x = (i - (n - 1) / 2f) * step;
            // Each later card sits 0.001 higher, so overlapping cards stack instead of flickering.
            float y = TOP + 0.002f + 0.001f * i;
            // Dealt from the deck: ease along the table plane while rising into the arc.
            float dealt = progress(time, pt, seen(seen, key(slideKind, seat, i, 0), time), 6);
            // Ease-out curve: halfway through the 6 ticks, the card is already 75% of the way
            // there.
            dealt = 1 - (1 - dealt) * (1 - dealt);
            float cardX = class_3532.method_16439(dealt, sx, x), cardZ = class_3532.method_16439(dealt, sz, z);
            // The arc term is zero at both ends and peaks at 0.12 at the midpoint, so the card
            // starts on the deck and lands at its resting height.
            float cardY = class_3532.method_16439(dealt, TOP + DECK_H, y) + 0.48f * dealt * (1 - dealt);
            // 180° shows the back on top. A face-down card (0) stays that way and gets no flip
            // key.
            float flip = 180;
            if (v != 0) {
                float f = progress(time, pt, seen(seen, key(faceKind, seat, i, v), time), 6);
                flip = 180 * (1 - f);
                cardY += 0.04f * class_3532.method_15374(f * (float) Math.PI);     // the flip's lift
            }
            pose.method_22903();
            pose.method_46416(cardX, cardY, cardZ);
            if (dealer) pose.method_22907(class_7833.field_40716.rotationDegrees(-90));
            pose.method_22907(class_7833.field_40718.rotationDegrees(flip));
            card(pose, buffers, light, font, v);
            pose.method_22909();
        }
    }

    private static void card(class_4587 pose, class_4597 buffers, int light, class_327 font, int card) {
        class_4587.class_4665 entry = pose.method_23760();
        // The front faces up just above the centre and the back faces down just below it, so a
        // 180° turn about z swaps which one shows.
        flat(buffers.getBuffer(class_1921.method_23576(CARD_FRONT)), entry, CARD_HX, CARD_HZ, 0.0003f, true, light);
        flat(buffers.getBuffer(class_1921.method_23576(CARD_BACK)), entry, CARD_HX, CARD_HZ, -0.0003f, false, light);
        // A card is suit·100 + rank. For example, 212 is suit 2 (♥, red) and rank 12 (Q). The
        // check below keeps both indexes inside RANKS and SUITS, and any negative code returns
        // here.
        int suit = card / 100, rank = card % 100;
        if (card == 0 || suit > 3 || rank < 1 || rank > 13) return;   // face down, or not a playing card
        int color = suit == 1 || suit == 2 ? RED : BLACK;
        pose.method_22903();
        // Rank above suit, printed flat just over the face.
        pose.method_46416(0, 0.0008f, 0);
        lieFlat(pose, 0.007f);
        text(font, pose, buffers, RANKS[rank], -8, color, light);
        text(font, pose, buffers, SUITS[suit], 0.5f, color, light);
        pose.method_22909();
    }

    /** Community cards, dealt from the deck to a line through the middle. */
    private static void board(class_4587 pose, class_4597 buffers, int light, class_327 font,
                              Long2LongOpenHashMap seen, long time, float pt, int[] cards) {
        // At most five board cards are drawn, centred at −0.20, −0.10, 0, 0.10 and 0.20.
        for (int i = 0; i < cards.length && i < 5; i++) {
            int v = cards[i];
            float off = (i - 2) * BOARD_STEP;
            float dealt = progress(time, pt, seen(seen, key(K_BOARD, 0, i, 0), time), 8);
            dealt = 1 - (1 - dealt) * (1 - dealt);
            float flip = 180 * (1 - progress(time, pt, seen(seen, key(K_BOARD_FACE, 0, i, v), time), 6));
            float y = class_3532.method_16439(dealt, TOP + DECK_H, TOP + 0.002f + 0.001f * i)
                    + 0.48f * dealt * (1 - dealt) + 0.04f * class_3532.method_15374(flip / 180 * (float) Math.PI);
            pose.method_22903();
            pose.method_46416(class_3532.method_16439(dealt, DECK_X, off), y, class_3532.method_16439(dealt, DECK_Z, 0));
            pose.method_22907(class_7833.field_40718.rotationDegrees(flip));
            card(pose, buffers, light, font, v);
            pose.method_22909();
        }
    }

    /**
     * The dealer button as a coin lying on the left, and a bobbing down-arrow on the right while
     * it is this seat's turn.
     */
    private static void markers(class_4587 pose, class_4597 buffers, int light, class_327 font,
                                long time, float pt, boolean button, boolean turn) {
        if (button) {
            pose.method_22903();
            pose.method_46416(-MARK_X, TOP + 0.003f, EDGE);
            flat(buffers.getBuffer(class_1921.method_23576(SUN)), pose.method_23760(), BUTTON_H, BUTTON_H, 0, true, light);
            pose.method_22909();
        }
        if (turn) {
            pose.method_22903();
            // Bobs ±0.008 with a period of about 21 ticks.
            pose.method_46416(MARK_X, TOP + 0.012f + 0.008f * class_3532.method_15374((time + pt) * 0.3f), EDGE);
            lieFlat(pose, 0.009f);
            text(font, pose, buffers, "\u25BC", -4, GOLD, light);
            pose.method_22909();
        }
    }

    /** A seat's dice: under the cup while hidden, tumbling out once revealed. */
    private static void dice(class_4587 pose, class_4597 buffers, int light, class_327 font,
                             Long2LongOpenHashMap seen, long time, float pt, int[] dice, int seat) {
        // The first die stands for the whole hand: if it is 0, all of them are under the cup.
        if (dice[0] == 0) {
            // The cup drops onto the felt, showing how many dice are under it.
            float f = progress(time, pt, seen(seen, key(K_CUP, seat, 0, 0), time), 6);
            // The cup falls from 0.15 to the felt over 6 ticks. The count shown is dice.length,
            // and above 6 it is left off.
            cup(pose, buffers, light, font, 0.15f * (1 - f) * (1 - f), 0xFF, dice.length);
            return;
        }
        // Revealed: the cup lifts away and fades while the dice tumble out and settle.
        float t = progress(time, pt, seen(seen, key(K_LIFT, seat, 0, 0), time), 12);
        // Over 12 ticks the fade reaches 1 at t = 2/3 (8 ticks). After that the cup is no longer
        // drawn. Passing −1 keeps the count off the lifting cup.
        float fade = Math.min(1, t * 1.5f);
        if (fade < 1) {
            cup(pose, buffers, light, font, 0.25f * fade, (int) (0xFF * (1 - fade)), -1);
        }
        float flying = 1 - t;
        float spread = 1 - flying * flying;
        int n = dice.length;
        for (int i = 0; i < n; i++) {
            int v = dice[i];
            if (v < 1 || v > 6) continue;
            // The dice settle 0.085 apart. With five dice the centres run from −0.17 to 0.17.
            float x = (i - (n - 1) / 2f) * 0.085f * spread;
            pose.method_22903();
            // |sin 2πt| gives two hops, damped to nothing as the flight ends.
            pose.method_46416(x, TOP + DIE_H + 0.10f * Math.abs(class_3532.method_15374(t * 2 * (float) Math.PI)) * flying, 0.31f);
            // A fixed small yaw per die in [−10, 9]°. Die 1 gets 7°, die 2 gets 4°.
            pose.method_22907(class_7833.field_40716.rotationDegrees(i * 37 % 20 - 10));
            // Tumbling out of the cup: the turns wind down to zero with the flight, so the die
            // comes to rest with its value face up.
            pose.method_22907(class_7833.field_40714.rotationDegrees(720 * flying * flying + 40 * i * flying));
            pose.method_22907(class_7833.field_40718.rotationDegrees(540 * flying * flying));
            // Opposite faces add up to seven.
            int front = v == 1 || v == 6 ? 2 : 1;
            int right = v == 3 || v == 4 ? 2 : 3;
            box(buffers.getBuffer(class_1921.method_23576(DIE)), pose.method_23760(),
                    -DIE_H, -DIE_H, -DIE_H, DIE_H, DIE_H, DIE_H,
                    v, 7 - v, front, 7 - front, right, 7 - right, 0xFF, light);
            pose.method_22909();
        }
    }

    private static void cup(class_4587 pose, class_4597 buffers, int light, class_327 font,
                            float lift, int alpha, int total) {
        pose.method_22903();
        pose.method_46416(0, TOP + lift, 0.31f);
        box(buffers.getBuffer(class_1921.method_23580(CUP)), pose.method_23760(),
                -CUP_HW, 0, -CUP_HW, CUP_HW, CUP_H, CUP_HW, 0, 0, 0, 0, 0, 0, alpha, light);
        if (total >= 0 && total < COUNTS.length) {
            // On top of the closed cup, a hair above the rim so it doesn't sink into it.
            pose.method_46416(0, CUP_H + 0.0008f, 0);
            lieFlat(pose, 0.008f);
            text(font, pose, buffers, COUNTS[total], -4, CREAM, light);
        }
        pose.method_22909();
    }

    /** The flipped coin: thrown up spinning, landing on the called face (2 lands moon up). */
    private static void coin(class_4587 pose, class_4597 buffers, int light,
                             Long2LongOpenHashMap seen, long time, float pt, int pick) {
        float angle = 0, lift = 0;
        if (pick != 0) {
            // 20 ticks in all, longer than the 6-tick card flips.
            float t = progress(time, pt, seen(seen, key(K_COIN, 0, 0, pick), time), 20);
            // Five full turns (1800°) wind down quadratically to 0° (sun up) or 180° (moon up).
            // The key includes the pick, so a new result throws again.
            angle = (pick == 2 ? 180 : 0) + 1800 * (1 - t) * (1 - t);
            // The throw peaks at 0.35 above the felt at t = 0.5 and ends back on it.
            lift = 1.4f * t * (1 - t);
        }
        pose.method_22903();
        pose.method_46416(0, TOP + 0.003f + lift, 0.31f);
        pose.method_22907(class_7833.field_40714.rotationDegrees(angle));
        class_4587.class_4665 entry = pose.method_23760();
        flat(buffers.getBuffer(class_1921.method_23576(SUN)), entry, COIN_H, COIN_H, 0.002f, true, light);
        flat(buffers.getBuffer(class_1921.method_23576(MOON)), entry, COIN_H, COIN_H, -0.002f, false, light);
        pose.method_22909();
    }

    // ---- primitives ----

    /** Lays text flat on the surface below, scaled down from font pixels. */
    private static void lieFlat(class_4587 pose, float scale) {
        pose.method_22907(class_7833.field_40714.rotationDegrees(-90));
        // The negative y scale turns the font's downward y into the surface's direction after the
        // −90° tilt.
        pose.method_22905(scale, -scale, scale);
    }

    private static void text(class_327 font, class_4587 pose, class_4597 buffers,
                             String s, float y, int color, int light) {
        // Centres the string horizontally on the origin.
        float x = -font.method_1727(s) / 2f;
        font.method_27521(s, x, y, color, false, pose.method_23760().method_23761(), buffers,
                class_327.class_6415.field_33995, 0, light);
    }

    private static void flat(class_4588 out, class_4587.class_4665 pose, float hx, float hz, float y,
                             boolean up, int light) {
        if (up) {
            // The two sides list the corners in opposite order, so each side faces its own normal.
            face(out, pose, 0, 0xFF, light, 0, 1, 0, -hx, y, hz, hx, y, hz, hx, y, -hz, -hx, y, -hz);
        } else {
            face(out, pose, 0, 0xFF, light, 0, -1, 0, -hx, y, -hz, hx, y, -hz, hx, y, hz, -hx, y, hz);
        }
    }

    /** All six faces, each with its own atlas cell (0 takes the whole texture): up down south north east west. */
    private static void box(class_4588 out, class_4587.class_4665 pose,
                            float x0, float y0, float z0, float x1, float y1, float z1,
                            int top, int bottom, int south, int north, int east, int west,
                            int alpha, int light) {
        face(out, pose, top, alpha, light, 0, 1, 0, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0);
        face(out, pose, bottom, alpha, light, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
        face(out, pose, south, alpha, light, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        face(out, pose, north, alpha, light, 0, 0, -1, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
        face(out, pose, east, alpha, light, 1, 0, 0, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
        face(out, pose, west, alpha, light, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
    }

    private static void face(class_4588 out, class_4587.class_4665 pose, int cell, int alpha, int light,
                             float nx, float ny, float nz,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        float u0 = 0, v0 = 0, u1 = 1, v1 = 1;
        if (cell > 0) {
            // Cell c sits in column (c−1)%3 and row (c−1)/3, each cell 5/16 = 0.3125 across. Cell
            // 5 starts at u = v = 0.3125, and cells 1–6 fill two rows.
            u0 = (cell - 1) % 3 * 5 / 16f;
            v0 = (cell - 1) / 3 * 5 / 16f;
            u1 = u0 + 0.3125f;
            v1 = v0 + 0.3125f;
        }
        vertex(out, pose, ax, ay, az, u0, v1, alpha, light, nx, ny, nz);
        vertex(out, pose, bx, by, bz, u1, v1, alpha, light, nx, ny, nz);
        vertex(out, pose, cx, cy, cz, u1, v0, alpha, light, nx, ny, nz);
        vertex(out, pose, dx, dy, dz, u0, v0, alpha, light, nx, ny, nz);
    }

    private static void vertex(class_4588 out, class_4587.class_4665 pose,
                               float x, float y, float z, float u, float v,
                               int alpha, int light, float nx, float ny, float nz) {
        out.method_22918(pose.method_23761(), x, y, z).method_1336(0xFF, 0xFF, 0xFF, alpha)
                .method_22913(u, v).method_22922(class_4608.field_21444).method_22916(light)
                .method_23763(pose.method_23762(), nx, ny, nz).method_1344();
    }
}
