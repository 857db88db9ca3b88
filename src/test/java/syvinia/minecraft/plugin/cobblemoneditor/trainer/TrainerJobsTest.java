/*
 * Runs the trainer editor end to end against a live server. Each test summons a fresh trainer with
 * the editor item and works the client screens by clicks, typing and key presses. It then checks
 * both the server's NPCEntity and the client's EditorState.trainerData. EditorState.trainerUUID
 * ties the screens to the entity. Several helpers find widgets by order or pixel offset, so the
 * screen layouts they assume must hold.
 */
package syvinia.minecraft.plugin.cobblemoneditor.trainer;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.dialogue.Dialogues;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.npc.configuration.interaction.DialogueNPCInteractionConfiguration;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import dev.architectury.networking.NetworkManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;
import syvinia.minecraft.plugin.cobblemoneditor.client.*;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;

/** Jobs 9-12: the trainer editor, its config, NPC classes and the dialogue editor. */
class TrainerJobsTest extends GameTestBase {
    /** Sneak + use with the editor item, then "Trainer": the new NPC, its editor open. */
    static NPCEntity summonTrainer() throws Exception {
        act("hold cobblemoneditor:edit", "sneak", "use", "stand");
        press("Trainer");
        assertInstanceOf(TrainerEditorScreen.class, screen());
        // Found in the overworld by the UUID the summon stored; the cast fails on an entity that
        // is not an NPC.
        return (NPCEntity) host.server.overworld().method_14190(EditorState.trainerUUID);
    }

    /**
     * Reads EditorState.trainerData at each call, so it follows any new object stored there.
     */
    static TrainerEditorData d() { return EditorState.trainerData; }

    /** The settings screen's two checkboxes, ticked or not. */
    static List<Boolean> checkboxes() {
        // Only the first two buttons are read, and a label containing ✓ counts as ticked; the
        // tests compare them with simultaneous battles, then heal afterwards.
        return widgets(class_4185.class).subList(0, 2).stream().map(b -> b.method_25369().getString().contains("✓")).toList();
    }

    static void edit(String field, String value) {
        // Sends one trainer field as raw text without going through any screen, then flushes the
        // host.
        NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, field, value));
        host.flush();
    }

    /** A row of NpcClassSelectScreen (0: "save as new class"), on its name or on its delete mark. */
    static void clickClassRow(int row, boolean delete) throws Exception {
        // Laid out to the current screen's size to find the frame that its rows are placed in.
        ListPanel p = new ListPanel();
        p.layout(screen().field_22789, screen().field_22790);
        int listX = p.frameX() + 2, listW = p.frameW() - 8;
        // Rows start 33 px below the frame top, 20 px apart, and the click aims 9 px into the row:
        // with frameY 40, row 2 is clicked at y 122. Names are hit 20 px in from the list's left
        // edge, the delete mark 7 px in from its right.
        act("click " + (delete ? listX + listW - 7 : listX + 20) + " " + (p.frameY() + 33 + row * 20 + 9));
    }

    @Test
    void trainerEditorChangesTheNpc() throws Exception {
        NPCEntity npc = summonTrainer();
        boolean challenge = npc.getBattleConfiguration().getCanChallenge();
        List<class_342> boxes = widgets(class_342.class); // name, model, level, skill, scale, skin, aspects
        String[] values = {"Bob", "cobblemon:standard", "77", "4", "2.5", "Steve", "tiny,huge"};
        for (int i = 0; i < values.length; i++) boxes.get(i).method_1852(values[i]);
        // the 12-wide toggles: can challenge, then hide name tag (each click also commits the boxes)
        click(widgets(class_4185.class).stream().filter(b -> b.method_25368() == 12).toList().get(0));
        click(widgets(class_4185.class).stream().filter(b -> b.method_25368() == 12).toList().get(1));
        assertEquals("Bob", npc.method_5477().getString());
        assertEquals("cobblemon:standard", npc.getForcedResourceIdentifier().toString());
        assertEquals(77, npc.getLevel());
        assertEquals(4, npc.getSkill());
        assertEquals(!challenge, npc.getBattleConfiguration().getCanChallenge());
        assertTrue(npc.getHideNameTag());
        assertEquals(2.5f, npc.getRenderScale());
        assertEquals("Steve", npc.getPlayerTextureUsername());
        assertEquals(List.of("tiny", "huge"), List.copyOf(npc.getAppliedAspects()));
        TrainerEditorData d = d();
        assertEquals(List.of("Bob", "cobblemon:standard", 77, 4, !challenge, true, 2.5f, "Steve", List.of("tiny", "huge")),
                List.of(d.name, d.resourceId, d.level, d.skill, d.canChallenge, d.hideNameTag, d.renderScale, d.playerSkin, d.aspects));

        // The Pokémon added at slot 6 takes the level 77 just given to the NPC.
        press("6. ");
        var added = npc.getParty().get(5);
        assertEquals(77, added.getLevel());
        assertEquals(added.getSpecies().getResourceIdentifier().toString(), d().party[5].speciesId);
        added.setCurrentHealth(1);
        press("Heal All");
        assertEquals(added.getMaxHealth(), added.getCurrentHealth());
        // The × that removes slot 6 is the one sharing the "6. " button's y.
        int y = widgets(class_4185.class).stream().filter(b -> b.method_25369().getString().startsWith("6. ")).findFirst().orElseThrow().method_46427();
        click(widgets(class_4185.class).stream().filter(b -> b.method_46427() == y && b.method_25369().getString().equals("§c×")).findFirst().orElseThrow());
        assertNull(npc.getParty().get(5));
        assertNull(d().party[5]);

        // Remove deletes the entity from the world, not just the editor's copy.
        press("Remove");
        assertTrue(npc.isRemoved());
        assertFalse(host.server.overworld().entities().contains(npc));
    }

    @Test
    void trainerConfigChangesTheNpc() throws Exception {
        NPCEntity npc = summonTrainer();
        npc.setNpc(NPCClasses.getByIdentifier(class_2960.method_60654("cobblemon:trainer"))); // a class with config variables
        // The class was set straight on the entity, outside the editor, before the attack on the
        // NPC; the reward box found by the value 100 below depends on that class.
        act("attack " + npc.method_5667());
        press("Settings");
        // Recorded before the two checkbox clicks invert both.
        boolean simultaneous = npc.getBattleConfiguration().getSimultaneousBattles(), heal = npc.getBattleConfiguration().getHealAfterwards();
        click(widgets(class_4185.class).get(0));
        click(widgets(class_4185.class).get(1));
        assertEquals(!simultaneous, npc.getBattleConfiguration().getSimultaneousBattles());
        assertEquals(!heal, npc.getBattleConfiguration().getHealAfterwards());
        assertEquals(List.of(!simultaneous, !heal), List.of(d().simultaneousBattles, d().healAfterwards));
        assertEquals(List.of(!simultaneous, !heal), checkboxes()); // the rebuilt screen shows the server's answer
        // the config screen stays open: the replies must come back into EditorState
        String[][] cases = {{"none", ""}, {"dialogue", "cobblemon:hello"}, {"script", "cobblemon:talk"}, {"custom_script", "q.say('hi')"}};
        // Each case sends the type, plus a newline and the value when there is one. Afterwards the
        // NPC has that type, and the client copy shows it as not inherited.
        for (String[] c : cases) {
            edit("interaction", c[1].isEmpty() ? c[0] : c[0] + "\n" + c[1]);
            assertEquals(c[0], npc.getInteraction().getType());
            assertEquals(List.of(false, c[0], c[1]), List.of(d().interactionInherited, d().interactionType, d().interactionValue));
        }
        // inherit leaves the NPC no interaction of its own, and the client marks it as inherited.
        edit("interaction", "inherit");
        assertNull(npc.getInteraction());
        assertTrue(d().interactionInherited);
        // orElseThrow fails unless some box shows 100; Done saves 250, which the config keeps as
        // text.
        widgets(class_342.class).stream().filter(b -> b.method_1882().equals("100")).findFirst().orElseThrow().method_1852("250");
        press("Done");
        assertEquals("250", npc.getConfig().getMap().get("reward").asString());
        assertEquals("250", d().configVars.stream().filter(v -> v.name.equals("reward")).findFirst().orElseThrow().value);
        press("Settings");
        assertEquals(List.of(!simultaneous, !heal), checkboxes());
    }

    @Test
    void npcClassesArePickedSavedAndDeleted() throws Exception {
        NPCEntity npc = summonTrainer();
        // The built-in class the NPC does not use, so picking it is a change.
        String other = npc.getNpc().getId().toString().equals("cobblemon:trainer") ? "cobblemon:standard" : "cobblemon:trainer";
        press(npc.getNpc().getId().method_12832());
        assertInstanceOf(NpcClassSelectScreen.class, screen());
        // Row 0 is the save-as-new entry, so a class's row is its allClasses index plus 1.
        clickClassRow(d().allClasses.stream().map(c -> c.id).toList().indexOf(other) + 1, false);
        assertEquals(other, npc.getNpc().getId().toString());
        assertEquals(other, d().classId);

        press(npc.getNpc().getId().method_12832());
        clickClassRow(0, false);
        act("type Mine", "key 257");
        // Typing Mine gives the id cobblemoneditor:mine and the file
        // config/cobblemoneditor/npcs/mine.json.
        class_2960 mine = class_2960.method_60655("cobblemoneditor", "mine");
        Path file = gameFolder.resolve("config/cobblemoneditor/npcs/mine.json");
        assertTrue(Files.isRegularFile(file));
        assertNotNull(NPCClasses.getByIdentifier(mine));
        assertEquals(mine, npc.getNpc().getId());
        assertEquals(mine.toString(), d().classId);
        int row = d().allClasses.stream().map(c -> c.id).toList().indexOf(mine.toString()) + 1;
        assertTrue(row > 0);

        // Deleting the NPC's own class removes its file and registration, moves the NPC to another
        // class and drops the class from the client list.
        clickClassRow(row, true);
        assertFalse(Files.exists(file));
        assertNull(NPCClasses.getByIdentifier(mine));
        assertNotEquals(mine, npc.getNpc().getId());
        assertFalse(d().allClasses.stream().anyMatch(c -> c.id.equals(mine.toString())));
    }

    @Test
    void dialogueEditorSavesRegistersAndReopens() throws Exception {
        NPCEntity npc = summonTrainer();
        press("Settings");
        press("Edit Dialogue...");
        assertInstanceOf(DialogueEditorScreen.class, screen());
        widgets(class_342.class).get(0).method_1852("Hello there");
        // The speaker button is pressed by its shown label: NPC then Player makes page 2's speaker
        // a Pokémon, and NPC alone makes page 3's speaker the player.
        press("+ Page"); // page 2: a Pokémon speaks
        press("NPC");
        press("Player");
        widgets(class_342.class).get(3).method_1852("pikachu");
        press("+ Page"); // page 3: the player speaks
        press("NPC");
        press("Save");
        // The id's path comes from dialoguePathFor for this NPC, in the cobblemoneditor namespace;
        // the file is named after that path.
        class_2960 id = class_2960.method_60655("cobblemoneditor", CustomDialogueStore.dialoguePathFor(npc));
        Path file = gameFolder.resolve("config/cobblemoneditor/dialogues/" + id.method_12832() + ".json");
        // Save registers the dialogue at once, so Dialogues already holds its first page.
        assertEquals(List.of("Hello there"), Dialogues.getDialogues().get(id).getPages().get(0).lines());
        // unnamed speakers are named as the editor's preview names them; the player by whoever talks
        JsonObject speakers = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("speakers");
        // Checked in page order: the NPC by display name, the Pokémon by species, and the player
        // by a MoLang expression.
        assertEquals(List.of(new JsonPrimitive(npc.method_5477().getString()), new JsonPrimitive("pikachu"),
                        JsonParser.parseString("{\"type\":\"expression\",\"expression\":\"q.player.username\"}")),
                speakers.entrySet().stream().map(e -> e.getValue().getAsJsonObject().get("name")).toList());
        // the settings screen shows the new dialogue, and a later save there keeps it
        assertEquals(List.of("Dialogue", id.toString()), List.of(widgets(class_4185.class).get(2).method_25369().getString(), widgets(class_342.class).get(0).method_1882()));
        click(widgets(class_4185.class).get(0));
        press("Done");
        assertEquals(id, ((DialogueNPCInteractionConfiguration) npc.getInteraction()).getDialogue());

        act("key 256", "attack " + npc.method_5667());
        assertEquals(List.of("dialogue", id.toString()), List.of(d().interactionType, d().interactionValue));
        press("Settings");
        press("Edit Dialogue...");
        assertEquals("Hello there", widgets(class_342.class).get(0).method_1882());
        // The reopened editor shows page 2's species too, so every saved page was read back.
        press(">");
        assertEquals("pikachu", widgets(class_342.class).get(3).method_1882());
    }
}
