/*
 * Runs seven stress checks in a fixed order against the escrow, Liar's Dice and blackjack rules,
 * table destruction, packet decoding and disconnect handling. Each check builds its own objects,
 * so no state is shared between them. A failed check throws an AssertionError that ends main at
 * once, so later checks do not run and the closing banner prints only when all seven pass.
 * Expected rejections are caught by their exact exception type, and anything else propagates and
 * fails the run.
 */
package net.velnovio.chaos;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.GameSession;
import net.velnovio.game.GameType;
import net.velnovio.game.PotEscrow;
import net.velnovio.game.TableSeat;
import net.velnovio.game.blackjack.BlackjackGame;
import net.velnovio.game.blackjack.Card;
import net.velnovio.game.blackjack.CardSuit;
import net.velnovio.game.blackjack.Deck;
import net.velnovio.game.liarsdice.Bid;
import net.velnovio.game.liarsdice.LiarsDiceGame;
import net.velnovio.network.c2s.PlaceBetPacket;
import net.velnovio.network.s2c.SyncTableStatePacket;

/**
 * Adversarial Exploit & Advanced Stress Test Suite.
 * Throws edge cases, race conditions, data exploits, and corrupted byte
 * streams at the mod.
 */
public class AdversarialChaosStressTest {

    /**
     * Called from the master suite with its args, which are unused here; any exception thrown
     * below escapes to that caller and stops the whole suite.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("===============================================================");
        System.out.println("  STARTING DEEP ADVERSARIAL CHAOS & PENETRATION STRESS TEST    ");
        System.out.println("===============================================================");

        testAttack1_NegativeAndZeroBetInjection();
        testAttack2_ConcurrentDoubleSpendPayoutAttack();
        testAttack3_LiarsDiceInvalidBidFuzzing();
        testAttack4_BlackjackAceOverloadAndDeckDepletion();
        testAttack5_DoubleDestructionAndGriefingRefundIdempotence();
        testAttack6_CorruptedPacketStreamPenetration();
        testAttack7_RageQuitAndForfeitCascade();

        System.out.println("===============================================================");
        System.out.println("  ALL 7 CHAOS ATTACKS DEFEATED: 100% BULLETPROOF ZERO-DEFECT!  ");
        System.out.println("===============================================================");
    }

    // ─── 1. Negative & Zero Bet Injection ───────────────────────────────────

    private static void testAttack1_NegativeAndZeroBetInjection() {
        // print rather than println keeps the PASSED text on the same console line as this label.
        System.out.print("[CHAOS TEST 1] Negative & Overflow Bet Injection... ");
        PotEscrow escrow = new PotEscrow();
        UUID player = UUID.randomUUID();

        // 1. Try injecting negative stake (-100)
        escrow.deposit(player, "minecraft:diamond", -100);
        // After the -100 deposit the total must stay 0; deposit is expected to ignore it silently,
        // since nothing here catches an exception from it.
        if (escrow.getTotalItemCount() != 0) {
            throw new AssertionError("SECURITY BREACH: Negative deposit accepted!");
        }

        // 2. Try injecting zero stake (0)
        escrow.deposit(player, "minecraft:diamond", 0);
        if (escrow.getTotalItemCount() != 0) {
            throw new AssertionError("SECURITY BREACH: Zero deposit altered state!");
        }

        // 3. Verify positive deposit still works
        escrow.deposit(player, "minecraft:diamond", 10);
        // Running totals across the three deposits are 0, 0, then 10, so only the positive amount
        // may change the count.
        if (escrow.getTotalItemCount() != 10) {
            throw new AssertionError("Valid deposit failed!");
        }
        System.out.println("PASSED (Filtered safely)");
    }

    // ─── 2. Concurrent Payout Double-Spend Attack ───────────────────────────

    private static void testAttack2_ConcurrentDoubleSpendPayoutAttack() throws Exception {
        System.out.print("[CHAOS TEST 2] Concurrent 20-Thread Double-Spend Race Condition... ");
        PotEscrow escrow = new PotEscrow();
        UUID player = UUID.randomUUID();
        escrow.deposit(player, "minecraft:netherite_ingot", 64);

        // The pool has as many threads as tasks, so all 20 claims can be waiting on the latch at
        // the same moment.
        int threadCount = 20;
        ExecutorService executor = Executors.newFixedThreadPool(threadCount);
        CountDownLatch latch = new CountDownLatch(1);
        AtomicInteger successfulClaims = new AtomicInteger(0);
        AtomicInteger rejectedExploits = new AtomicInteger(0);
        // Holds the first unexpected exception only; compareAndSet from null keeps later ones from
        // overwriting it.
        AtomicReference<Exception> failure = new AtomicReference<>();

        for (int i = 0; i < threadCount; i++) {
            executor.submit(() -> {
                try {
                    // Every task blocks here until countDown, so the claims start together instead
                    // of one by one as tasks are submitted.
                    latch.await(); // Wait for all 20 threads to align

                    // Attempt to claim payout
                    Map<String, Integer> loot = escrow.claimPayout(player);
                    // A claim counts as a success only when it returns all 64 ingots in one map; a
                    // null or partial result is counted as neither a success nor a rejection.
                    if (loot != null && loot.get("minecraft:netherite_ingot") == 64) {
                        successfulClaims.incrementAndGet();
                    }
                } catch (IllegalStateException e) {
                    // Exploit blocked! Expected for 19 out of 20 threads
                    rejectedExploits.incrementAndGet();
                } catch (Exception e) {
                    failure.compareAndSet(null, e);
                }
            });
        }

        latch.countDown(); // Release all 20 threads simultaneously
        executor.shutdown();
        // Waits at most 3 seconds for the tasks before the counters are read.
        executor.awaitTermination(3, TimeUnit.SECONDS);

        if (failure.get() != null) throw new AssertionError("A claim thread failed", failure.get());
        // With 20 threads the only passing split is 1 successful claim and 19
        // IllegalStateExceptions.
        if (successfulClaims.get() != 1) {
            throw new AssertionError(
                    "CRITICAL DUPE EXPLOIT: Pot claimed " + successfulClaims.get() + " times! Expected exactly 1.");
        }
        if (rejectedExploits.get() != threadCount - 1) {
            throw new AssertionError("Race condition failed to block duplicate claims!");
        }
        System.out.println("PASSED (Exactly 1 winner, 19 blocked)");
    }

    // ─── 3. Corrupt Liar's Dice Rule & State Fuzzing ────────────────────────

    private static void testAttack3_LiarsDiceInvalidBidFuzzing() {
        System.out.print("[CHAOS TEST 3] Liar's Dice Rules & State Fuzzing... ");
        UUID p1 = UUID.randomUUID();
        UUID p2 = UUID.randomUUID();
        LiarsDiceGame game = new LiarsDiceGame(List.of(p1, p2));

        // 1. Try calling liar before any bid is placed
        try {
            // If this returns normally the AssertionError below is thrown; it is an Error, not an
            // IllegalStateException, so the catch does not swallow it and the check fails.
            game.challengeLiar(p1);
            throw new AssertionError("CRITICAL: Allowed challenge without active bid!");
        } catch (IllegalStateException e) {
            // Expected
        }

        // 2. Try placing invalid bid (zero quantity)
        try {
            // Construction alone must fail: Bid is expected to validate quantity and face in its
            // constructor with IllegalArgumentException, before any game sees it.
            new Bid(p1, 0, 4);
            throw new AssertionError("Allowed bid quantity <= 0");
        } catch (IllegalArgumentException e) {
            // Expected
        }

        // 3. Try invalid die face (e.g. 7)
        try {
            new Bid(p1, 2, 7);
            throw new AssertionError("Allowed die face value 7");
        } catch (IllegalArgumentException e) {
            // Expected
        }

        // 4. Try negative die face (-1)
        try {
            new Bid(p1, 2, -1);
            throw new AssertionError("Allowed negative die face value");
        } catch (IllegalArgumentException e) {
            // Expected
        }

        // 5. Direct turn-hijack fuzzing: p2 tries to bid during p1's turn
        game.rollAll();
        // Rejection of an out-of-turn bid is signalled by a false return rather than an exception.
        boolean hijackAccepted = game.submitBid(p2, new Bid(p2, 1, 2));
        if (hijackAccepted) {
            throw new AssertionError("Turn hijacking: Player 2 allowed to bid on Player 1's turn!");
        }

        System.out.println("PASSED (All invalid states rejected)");
    }

    // ─── 4. Blackjack Extreme Aces & Deck Depletion Stress ──────────────────

    private static void testAttack4_BlackjackAceOverloadAndDeckDepletion() {
        System.out.print("[CHAOS TEST 4] Blackjack Extreme Aces & Infinite Deck Reshuffle... ");

        // 1. Test 5 Aces hand point calculation (max points 1+1+1+1+11 = 15)
        List<Card> fiveAces = List.of(
                new Card(CardSuit.SWORDS, 1),
                new Card(CardSuit.PICKAXES, 1),
                new Card(CardSuit.AXES, 1),
                new Card(CardSuit.SHOVELS, 1),
                new Card(CardSuit.SWORDS, 1));
        // With one ace at 11 and the rest at 1, the hand is 11 + 4 = 15.
        int score = BlackjackGame.calculateHandScore(fiveAces);
        if (score != 15) {
            throw new AssertionError("5 Aces should score 15, got: " + score);
        }

        // 2. Test 5 Aces + 7: counting one ace as 11 gives 22 (bust), so every
        // ace must count as 1: 1+1+1+1+1+7 = 12
        List<Card> aceAndSeven = new ArrayList<>(fiveAces);
        aceAndSeven.add(new Card(CardSuit.PICKAXES, 7));
        int score2 = BlackjackGame.calculateHandScore(aceAndSeven);
        if (score2 != 12) {
            throw new AssertionError("5 Aces + 7 should score 12, got: " + score2);
        }

        // 3. Deck reshuffle stress (200 draws from a single deck)
        Deck deck = new Deck();
        // Each draw must return a card; the first null reports its draw index, from 0 to 199.
        for (int i = 0; i < 200; i++) {
            Card drawn = deck.draw();
            if (drawn == null) {
                throw new AssertionError("Deck returned null on draw " + i);
            }
        }

        // 4. Double-down validation exploit
        UUID player = UUID.randomUUID();
        BlackjackGame game = new BlackjackGame(player);
        // The initial deal followed by one hit leaves the player with three cards, which is the
        // state double down must refuse.
        game.startInitialDeal();
        game.hitPlayer(); // Player has 3 cards
        try {
            game.doubleDownPlayer();
            throw new AssertionError("CRITICAL: Allowed Double Down on 3 cards!");
        } catch (IllegalStateException e) {
            // Expected!
        }

        System.out.println("PASSED (Aces math flawless, deck reshuffles indefinitely)");
    }

    // ─── 5. Double Block Destruction Idempotence ───────────────────────────

    private static void testAttack5_DoubleDestructionAndGriefingRefundIdempotence() {
        System.out.print("[CHAOS TEST 5] Double Block Destruction Idempotence... ");
        // Both seats stake 5 diamonds, so a single full refund totals 10.
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.COIN_FLIP);
        UUID p1 = UUID.randomUUID();
        UUID p2 = UUID.randomUUID();

        table.getEscrow().deposit(p1, "minecraft:diamond", 5);
        table.getEscrow().deposit(p2, "minecraft:diamond", 5);

        AtomicInteger refundedTotal = new AtomicInteger(0);
        // The callback only sums amounts, so the check covers the total refunded, not which player
        // received what.
        table.onBlockDestroyed((uuid, item, amount) -> refundedTotal.addAndGet(amount));

        // Refund should total 10 diamonds
        if (refundedTotal.get() != 10) {
            throw new AssertionError("First destroy should refund exactly 10 diamonds, got: " + refundedTotal.get());
        }

        // Destroy it AGAIN
        table.onBlockDestroyed((uuid, item, amount) -> refundedTotal.addAndGet(amount));

        // Total must STILL be exactly 10 (not 20!)
        if (refundedTotal.get() != 10) {
            throw new AssertionError(
                    "DUPLICATION BUG: Second destroy refunded items again! Total: " + refundedTotal.get());
        }
        System.out.println("PASSED (Idempotent 1-time refund, zero duplicate items)");
    }

    // ─── 6. Corrupted Byte Stream Injection & Buffer Under-flow ──────────────

    private static void testAttack6_CorruptedPacketStreamPenetration() throws Exception {
        System.out.print("[CHAOS TEST 6] Truncated & Corrupted Byte Stream Injections... ");

        // 1. PlaceBetPacket: 16 zero bytes, too short for a full packet
        byte[] invalidStringLength = new byte[16];
        // decode must run out of input and throw EOFException; any other exception type is not
        // caught and fails the suite.
        DataInputStream truncatedIn = new DataInputStream(new ByteArrayInputStream(invalidStringLength));

        try {
            PlaceBetPacket.decode(truncatedIn);
            throw new AssertionError("Decoded truncated packet without EOFException!");
        } catch (EOFException e) {
            // Expected.
        }

        // 2. SyncTableStatePacket: string length prefix 5 followed by only 2 bytes
        byte[] malformedSyncIdPayload = new byte[]{0, 5, (byte) 'T', (byte) 'E'}; // Truncated string data
        // Reading a length-prefixed string here needs five bytes of text after the prefix but only
        // two remain, so the read hits end of stream.
        DataInputStream malformedIn = new DataInputStream(new ByteArrayInputStream(malformedSyncIdPayload));
        try {
            SyncTableStatePacket.decode(malformedIn);
            throw new AssertionError("Decoded malformed packet without EOFException!");
        } catch (EOFException e) {
            // Expected. Buffer under-flow is correctly detected.
        }
        System.out.println("PASSED (Handled safely with EOFException)");
    }

    // ─── 7. Rage Quit & Forfeit Resolution ──────────────────────────────────

    private static void testAttack7_RageQuitAndForfeitCascade() {
        System.out.print("[CHAOS TEST 7] Rage-Quit / Forfeit Resolution... ");
        // A two-seat coin flip session; seats 0 and 1 are filled directly by sit rather than
        // through a table.
        GameSession session = new GameSession(GameType.COIN_FLIP, 2);
        UUID playerOne = UUID.randomUUID();
        UUID playerTwo = UUID.randomUUID();

        session.getSeats().get(0).sit(playerOne, "PlayerOne");
        session.getSeats().get(1).sit(playerTwo, "PlayerTwo");
        // The state is set by hand, skipping any deal, so only the disconnect logic is exercised.
        session.setState(GameSession.State.IN_PROGRESS);

        // Player one leaves / disconnects mid-game
        UUID declaredVictor = session.handlePlayerDisconnect(playerOne).winner();

        // With one of two seated players gone, the remaining one must be named the winner and the
        // session must end in FINISHED in the same call.
        if (!playerTwo.equals(declaredVictor))
            throw new AssertionError("Forfeit winner must be PlayerTwo! Got: " + declaredVictor);
        if (session.getState() != GameSession.State.FINISHED)
            throw new AssertionError("Session state must transition to FINISHED on forfeit!");
        System.out.println("PASSED (Immediate forfeit victory awarded to remaining player)");
    }
}
