/*
 * Drives four table scenarios through ExampleHost command scripts, each on its own host in a fresh
 * temporary folder, failing by AssertionError. The helpers build a host from script lines and read
 * back the table at (x, 64, 0) and a player's inventory as text, and the other tests reuse them.
 * Each scenario stops its host only after its checks pass.
 */
package net.velnovio.mc;

import java.nio.file.Files;
import java.util.UUID;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.example.ExampleHost;
import net.velnovio.game.GameSession;
import net.velnovio.game.GameType;
import net.minecraft.class_2338;

/**
 * The table in the world, through the example host: placing it (the placer owns it), funding its
 * bank and cycling its game; sitting; staking; and breaking it with stakes on the felt.
 */
public class TableBlockTest {

    public static void main(String[] args) throws Exception {
        System.out.println("Starting TableBlockTest...");
        placeFundAndCycle();
        sitFullElsewhereAndMove();
        stakeRules();
        breakPaysEveryone();
        System.out.println("TABLE BLOCK TEST PASSED: placing, funding, cycling, sitting, staking and breaking verified.");
    }

    /**
     * Lines run in the given order, each acting on the state the earlier ones left, so reordering
     * a script changes what it tests.
     */
    public static ExampleHost host(String... lines) throws Exception {
        ExampleHost host = new ExampleHost("fabric", Files.createTempDirectory("velnovio"));
        for (String line : lines) host.run(line);
        return host;
    }

    public static GamingTableBlockEntity table(ExampleHost host, int x) {
        // Every test places its tables at y 64 and z 0, so only x is passed.
        return ((TableBlockEntity) host.server().overworld().method_8321(new class_2338(x, 64, 0))).table();
    }

    public static String inv(ExampleHost host, String name) {
        // Checks compare this text exactly, such as "[]" for an empty inventory, so a change in
        // its string form breaks them.
        return host.player(name).method_31548().stacks().toString();
    }

    private static void placeFundAndCycle() throws Exception {
        // Alice's plain click with 20 gold funds the bank as owner, and her sneak-click moves the
        // game on once. Bob's sneak-click is not the owner's, so it must not move the game.
        ExampleHost host = host("join Alice", "join Bob", "place Alice 0 64 0", "hold Alice gold_ingot 20",
            "use Alice 0 64 0", "use Alice 0 64 0 sneak", "use Bob 0 64 0 sneak");
        GamingTableBlockEntity table = table(host, 0);
        UUID alice = host.player("Alice").method_5667();
        if (!alice.equals(table.getOwner())) throw new AssertionError("The placer must own the table");
        if (table.getHouseBank().getBalance() != 20 || !inv(host, "Alice").equals("[]"))
            throw new AssertionError("The owner's whole stack must fund the bank: " + table.getHouseBank().getBalance());
        if (table.getSession().getGameType() != GameType.BLACKJACK)
            throw new AssertionError("Only the owner's sneak-click cycles the game: " + table.getSession().getGameType());
        host.stop();
    }

    private static void sitFullElsewhereAndMove() throws Exception {
        // Two owner sneak-clicks pick the two-seat Coin Flip named below. Alice and Bob fill both
        // seats, so Carol's click must not seat her.
        ExampleHost host = host("join Alice", "join Bob", "join Carol", "place Alice 0 64 0", "place Alice 3 64 0",
            "use Alice 0 64 0 sneak", "use Alice 0 64 0 sneak", "use Alice 0 64 0", "use Bob 0 64 0", "use Carol 0 64 0");
        if (seated(host, 0, "Carol")) throw new AssertionError("A two-seat Coin Flip table must be FULL for a third");
        host.run("use Alice 3 64 0");
        if (seated(host, 0, "Alice") || !seated(host, 3, "Alice"))
            throw new AssertionError("Sitting at another table must move the player there");
        // Carol takes the seat Alice freed, both stake 2 diamonds with a second click and ready
        // up, and the game starts before Bob tries table 3.
        for (String line : new String[] {"use Carol 0 64 0", "hold Bob diamond 2", "hold Carol diamond 2",
                "use Bob 0 64 0", "use Carol 0 64 0", "act Bob ready", "act Carol ready", "tick 20", "use Bob 3 64 0"}) {
            host.run(line);
        }
        if (table(host, 0).getSession().getState() != GameSession.State.IN_PROGRESS || seated(host, 3, "Bob"))
            throw new AssertionError("A player in a game in progress must not sit elsewhere");
        host.stop();
    }

    static boolean seated(ExampleHost host, int x, String name) {
        UUID id = host.player(name).method_5667();
        return table(host, x).getSession().getSeats().stream().anyMatch(s -> id.equals(s.getOccupant()));
    }

    private static void stakeRules() throws Exception {
        // One sneak-click gives Blackjack and Alice's 40 gold funds the bank. Bob first offers
        // diamonds, which are not the bank currency.
        ExampleHost host = host("join Alice", "join Bob", "join Carol", "place Alice 0 64 0", "use Alice 0 64 0 sneak",
            "hold Alice gold_ingot 40", "use Alice 0 64 0", "use Bob 0 64 0", "use Carol 0 64 0",
            "hold Bob diamond 5", "use Bob 0 64 0", "hold Carol gold_ingot 30", "use Carol 0 64 0",
            "hold Bob gold_ingot 30", "use Bob 0 64 0");
        // The default maxBet is 16, so Carol's 30 − 16 leaves 14.
        if (!inv(host, "Carol").equals("[14 minecraft:gold_ingot]"))
            throw new AssertionError("One click stakes at most maxBet (16): " + inv(host, "Carol"));
        // Bob keeps all 30. His diamonds were refused, and his gold would have to fit what the
        // bank still covers with Carol's 16 staked.
        if (!inv(host, "Bob").equals("[30 minecraft:gold_ingot]"))
            throw new AssertionError("Blackjack takes only the bank currency, within the bank's cover: " + inv(host, "Bob"));
        host.stop();
    }

    private static void breakPaysEveryone() throws Exception {
        ExampleHost host = host("join Alice", "join Bob", "place Alice 0 64 0", "hold Alice gold_ingot 10",
            "use Alice 0 64 0", "hold Bob gold_ingot 4", "use Bob 0 64 0", "use Bob 0 64 0", "act Bob ready", "tick 20");
        if (!table(host, 0).getController().isCroupierIn()) throw new AssertionError("Bob should be playing the croupier");
        host.run("break 0 64 0");
        // Bob gets his 4 back. Alice's 10 means the bank comes back whole, along with whatever the
        // croupier held from it.
        if (!inv(host, "Bob").equals("[4 minecraft:gold_ingot]") || !inv(host, "Alice").equals("[10 minecraft:gold_ingot]"))
            throw new AssertionError("Breaking returns stakes, and the bank with the croupier's share to the owner: "
                + inv(host, "Bob") + " " + inv(host, "Alice"));
        // These sets are static and last for the whole JVM, so this check also needs the earlier
        // scenarios' tables to be gone.
        if (!TableBlockEntity.LOADED.isEmpty() || !TableBlockEntity.CLIENT_LOADED.isEmpty())
            throw new AssertionError("A broken table must unload on both sides");
        host.stop();
    }
}
