/*
 * Checks the open command. For an operator naming an online player, it opens the browser on that
 * player's data, and the client mirror must match the server's party and first PC box slot for
 * slot. An unknown name, or a player without operator level, opens nothing and reports a failure.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import host.GameHost;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.client.PartySelectScreen;

class CommandJobTest extends GameTestBase {
    @Test
    void openShowsTargetsPartyAndPc() throws Exception {
        act("/cobblemonedit open Target");
        assertInstanceOf(PartySelectScreen.class, screen());
        assertEquals(GameHost.TARGET_UUID, EditorState.targetUUID);
        var party = Cobblemon.INSTANCE.getStorage().getParty(host.target);
        // Empty slots must be null on both sides, so each side is mapped to null or its species id
        // before comparing.
        for (int i = 0; i < 6; i++) {
            Pokemon p = party.get(i);
            assertEquals(p == null ? null : p.getSpecies().getResourceIdentifier().toString(),
                    EditorState.party[i] == null ? null : EditorState.party[i].speciesId);
        }
        var box = Cobblemon.INSTANCE.getStorage().getPC(host.target).getBoxes().get(0);
        // Only the first box is compared, over its 30 slots, with species and level joined so one
        // assert checks both.
        for (int i = 0; i < 30; i++) {
            Pokemon p = box.get(i);
            var e = EditorState.pcBoxes.get(0)[i];
            assertEquals(p == null ? null : p.getSpecies().getResourceIdentifier() + "/" + p.getLevel(),
                    e == null ? null : e.speciesId + "/" + e.level);
        }
    }

    @Test
    void unknownPlayerOrNoOpOpensNothing() throws Exception {
        // Closing any screen first makes the assertNull checks below mean that this command opened
        // nothing.
        host.client.method_1507(null);
        act("/cobblemonedit open Nobody");
        assertTrue(output.get(output.size() - 1).contains("无法打开编辑器"), output.get(output.size() - 1));
        assertNull(screen());
        try {
            act("op 0", "/cobblemonedit open Target");
            assertTrue(output.get(output.size() - 1).startsWith("[command failed]"));
            assertNull(screen());
        } finally {
            // Operator level 4 is restored even if an assertion fails, because every test in the
            // class shares one host and player.
            act("op 4");
        }
    }
}
