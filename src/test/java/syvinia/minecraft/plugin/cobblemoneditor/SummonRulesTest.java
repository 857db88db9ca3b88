/*
 * Checks that the server ignores summon requests it must refuse: the overworld entity count must
 * not change and no screen may open.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import static org.junit.jupiter.api.Assertions.*;

import dev.architectury.networking.NetworkManager;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.network.SummonRequestC2SPacket;

class SummonRulesTest extends GameTestBase {
    private static void assertSpawnsNothing(String kind, double x, double y, double z) {
        int before = host.server.overworld().entities().size();
        // Clearing the screen lets an editor opened by the request be told apart from a refusal.
        host.client.method_1507(null);
        NetworkManager.sendToServer(new SummonRequestC2SPacket(kind, x, y, z));
        host.flush();
        assertEquals(before, host.server.overworld().entities().size());
        assertNull(screen());
    }

    @Test
    void tooFarOrOutsideTheWorldSpawnsNothing() {
        assertSpawnsNothing("pokemon", 65, 64, 0.5);
        // Lifting the op to y=300 keeps the y=330 request just above the player, so this case
        // turns on the height rather than the distance.
        host.op.method_5808(0.5, 300, 0.5, 0f, 0f);
        assertSpawnsNothing("trainer", 0.5, 330, 0.5);
    }
}
