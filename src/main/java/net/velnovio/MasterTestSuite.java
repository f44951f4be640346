package net.velnovio;

import net.velnovio.block.BlockBreakRefundTest;
import net.velnovio.chaos.AdversarialChaosStressTest;
import net.velnovio.client.HudLayoutTest;
import net.velnovio.distribution.ModMetadataValidationTest;
import net.velnovio.game.PotEscrowTest;
import net.velnovio.game.blackjack.BlackjackTest;
import net.velnovio.game.coinflip.CoinFlipTest;
import net.velnovio.game.liarsdice.LiarsDiceTest;
import net.velnovio.network.PacketSerializationTest;

/**
 * Master test runner that executes ALL test suites sequentially.
 */
public class MasterTestSuite {

    public static void main(String[] args) throws Exception {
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

        // 5. UI & HUD Layout
        HudLayoutTest.main(args);

        // 6. Mod Distribution Metadata
        ModMetadataValidationTest.main(args);

        // 7. Adversarial & Chaos Stress
        AdversarialChaosStressTest.main(args);

        System.out.println("=================================================");
        System.out.println("  ALL 10 TEST SUITES PASSED (100% GREEN)         ");
        System.out.println("=================================================");
    }
}
