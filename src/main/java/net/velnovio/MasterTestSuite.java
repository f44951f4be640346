package net.velnovio;

import net.velnovio.block.BlockBreakRefundTest;
import net.velnovio.block.CycleModeTest;
import net.velnovio.block.TablePersistenceTest;
import net.velnovio.chaos.AdversarialChaosStressTest;
import net.velnovio.client.HudLayoutTest;
import net.velnovio.distribution.ModMetadataValidationTest;
import net.velnovio.fabric.VelnoVioFabricTest;
import net.velnovio.forge.VelnoVioForgeTest;
import net.velnovio.game.LeaveTimeoutTest;
import net.velnovio.game.PendingRefundsTest;
import net.velnovio.game.PotEscrowTest;
import net.velnovio.game.ReadyDealTest;
import net.velnovio.game.StakeTest;
import net.velnovio.game.TableConfigTest;
import net.velnovio.game.blackjack.BlackjackTableTest;
import net.velnovio.game.blackjack.BlackjackTest;
import net.velnovio.game.coinflip.CoinFlipTableTest;
import net.velnovio.game.coinflip.CoinFlipTest;
import net.velnovio.game.croupier.CroupierTest;
import net.velnovio.game.liarsdice.LiarsDiceTableTest;
import net.velnovio.game.liarsdice.LiarsDiceTest;
import net.velnovio.game.poker.PokerGameTest;
import net.velnovio.mc.ModNetworkTest;
import net.velnovio.mc.RefundLedgerTest;
import net.velnovio.mc.TableBlockEntityTest;
import net.velnovio.mc.TableBlockTest;
import net.velnovio.mc.VelnoVioTest;
import net.velnovio.mc.client.TableGameRendererTest;
import net.velnovio.mc.client.TableHudTest;
import net.velnovio.mc.client.VelnoVioClientTest;
import net.velnovio.network.PacketSerializationTest;

/**
 * Master test runner that executes ALL test suites sequentially.
 */
public class MasterTestSuite {

    /**
     * Suites run in this one JVM, one after another. Each suite's main signals failure by
     * throwing, which ends the run there: later suites never start and the summary below is never
     * printed.
     */
    public static void main(String[] args) throws Exception {
        // The round log is checked too: keep the mod's INFO lines even when Maven runs quiet.
        System.setProperty("org.slf4j.simpleLogger.log.velnovio", "info");
        // The logging property above has to be set before any suite runs, because the simple
        // logger reads its settings once, when first used.
        System.out.println("=================================================");
        System.out.println("  RUNNING HIGH STAKES COMPLETE MASTER TEST SUITE ");
        System.out.println("=================================================");

        // 1. Sanity
        ProjectSanityTest.main(args);

        // 2. Game Escrow & State
        PotEscrowTest.main(args);
        LiarsDiceTest.main(args);
        BlackjackTest.main(args);
        CoinFlipTest.main(args);

        // 3. Network Packets
        PacketSerializationTest.main(args);

        // 4. Block & Inventory
        BlockBreakRefundTest.main(args);

        // 4b. Table Rules: settings, stakes, the deal, each game, the Croupier, leaving, saving, refunds owed, game cycle
        TableConfigTest.main(args);
        StakeTest.main(args);
        ReadyDealTest.main(args);
        LiarsDiceTableTest.main(args);
        BlackjackTableTest.main(args);
        CoinFlipTableTest.main(args);
        PokerGameTest.main(args);
        CroupierTest.main(args);
        LeaveTimeoutTest.main(args);
        TablePersistenceTest.main(args);
        PendingRefundsTest.main(args);
        CycleModeTest.main(args);

        // 4c. The mod in the world, started through its entry points by the example host
        VelnoVioFabricTest.main(args);
        VelnoVioForgeTest.main(args);
        VelnoVioTest.main(args);
        TableBlockTest.main(args);
        ModNetworkTest.main(args);
        TableBlockEntityTest.main(args);
        RefundLedgerTest.main(args);
        TableHudTest.main(args);
        VelnoVioClientTest.main(args);
        TableGameRendererTest.main(args);

        // 5. UI & HUD Layout
        HudLayoutTest.main(args);

        // 6. Mod Distribution Metadata
        ModMetadataValidationTest.main(args);

        // 7. Adversarial & Chaos Stress
        AdversarialChaosStressTest.main(args);

        // Reached only if every call above returned normally; a thrown AssertionError leaves main
        // with it, so this banner shows the whole list ran.
        System.out.println("=================================================");
        System.out.println("  ALL 32 TEST SUITES PASSED (100% GREEN)         ");
        System.out.println("=================================================");
        System.out.println("32 passed, 0 failed");
    }
}
