/*
 * Builds the client-side form for editing one trainer NPC. It has a left column of text boxes and
 * toggles for the trainer's own fields, a right column of six party slots, action buttons along
 * the top, and a model preview of the matching NPC found in the client world. The trainer's data
 * and UUID are read from EditorState, and every change goes to the server as an
 * EditTrainerC2SPacket carrying a field key and a string value. Toggles and party buttons send at
 * once. Text boxes are compared with the cached data and sent only when changed: on Done, on a
 * click on empty space, before any action button, and when the screen is removed. The alreadySaved
 * and suppressSave flags keep that text commit from running twice or after a removal.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

public class TrainerEditorScreen extends class_437 {

    /**
     * Holds the same object as EditorState.trainerData, so assigning its fields here also changes
     * what EditorState exposes.
     */
    private TrainerEditorData data;
    private class_342 nameBox;
    private class_342 resourceBox;  // NPC resource id (model)
    private class_342 levelBox;
    private class_342 skillBox;
    private class_342 scaleBox;
    private class_342 skinBox;  // player_skin
    private class_342 aspectsBox;  // aspects (comma-separated): shiny, huge, tiny, etc.

    /**
     * Its frame values are read only after layout has been given the current screen size, both
     * here and on each background render.
     */
    private final EditorPanel panel = new EditorPanel();

    // layout fields set in init()
    private int labelX, contentTopY, rowH, rightX, partyW, partyRowH;

    // Flag to prevent double-saving when exiting screen
    private boolean alreadySaved = false;

    // Model preview entity
    private NPCEntity previewEntity;

    // Set by Remove button so closing the screen doesn't re-save stale state
    static boolean suppressSave = false;

    public TrainerEditorScreen() {
        super(class_2561.method_43471("gui.cobblemoneditor.title.trainer"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        alreadySaved = false;  // Reset for each screen open
        data = EditorState.trainerData;
        // Without both the data and the UUID no field can be shown or sent, so the screen closes
        // at once.
        if (data == null || EditorState.trainerUUID == null) {
            method_25419();
            return;
        }

        // Find the NPC entity on client for model preview
        previewEntity = findClientNpc();

        panel.layout(field_22789, field_22790);

        int fx = panel.frameX();
        int fy = panel.frameY();
        int fw = panel.frameW();
        int fh = panel.frameH();

        // action buttons at top (absolute coords)
        int actionBtnW = Math.min(46, (fw - 16) / 3);
        // The three top buttons share the frame width: each is the smaller of 46 and a third of
        // the width minus margins. For example, a 130-wide frame gives min(46, 114 / 3 = 38) = 38.
        int actionBtnH = 14;
        int actionY = fy + 4;

        // Remove sets the static suppressSave flag before closing, so the close path sends none of
        // the typed text for a trainer being removed. The flag is cleared again in method_25432.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.remove"), b -> {
            suppressSave = true;
            sendTrainerEdit("remove", "");
            method_25419();
        }).method_46434(fx + 4, actionY, actionBtnW, actionBtnH).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.heal_party"), b -> {
            // Typed text is committed before the heal request so no edit in progress is lost.
            commitPendingInput(); sendTrainerEdit("heal_party", "");
        }).method_46434(fx + 4 + actionBtnW + 4, actionY, actionBtnW, actionBtnH).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.npc_config"), b -> {
            // The config screen replaces this one, so pending text is committed first; otherwise
            // it would be lost.
            commitPendingInput(); field_22787.method_1507(new TrainerConfigScreen());
        }).method_46434(fx + 4 + (actionBtnW + 4) * 2, actionY, actionBtnW, actionBtnH).method_46431());

        // left input column
        labelX = fx + 4;
        int fieldX = fx + 34;      // inputs start right after the labels
        int fieldW = 64;           // base text-box width
        int listBtnW = 28;         // extra width for the wider inputs
        int smallToggle = 12;      // square toggle button for boolean fields
        contentTopY = actionY + actionBtnH + 6;
        int bottomReserve = 20;    // keep space for "Done" button
        // rows: 0 name, 1 npc_class, 2 resource_id (model), 3 level, 4 skill, 5 can_challenge, 6 hide_name_tag, 7 render_scale, 8 player_skin, 9 aspects
        rowH = Math.max(13, Math.min(20, (fy + fh - contentTopY - bottomReserve) / 10));
        // Inputs stay at least 3 pixels shorter than a row so rows don't touch, and are never
        // taller than 14.
        int inputH = Math.min(14, rowH - 3);

        int y = contentTopY;
        nameBox = new class_342(field_22793, fieldX, y, fieldW + listBtnW, inputH, class_2561.method_43470(""));
        nameBox.method_1880(64);
        nameBox.method_1852(data.name != null ? data.name : "");
        method_37063(nameBox);

        y += rowH;
        // The class row is a button rather than a box. It shows the id without its namespace, and
        // it opens NpcClassSelectScreen with this screen passed in after committing text.
        method_37063(class_4185.method_46430(class_2561.method_43470(shortClassId()), b -> {
            commitPendingInput(); field_22787.method_1507(new NpcClassSelectScreen(this));
        }).method_46434(fieldX, y, fieldW + listBtnW, inputH).method_46431());

        y += rowH;
        resourceBox = new class_342(field_22793, fieldX, y, fieldW + listBtnW, inputH, class_2561.method_43470(""));
        resourceBox.method_1880(128);
        resourceBox.method_1852(data.resourceId != null ? data.resourceId : "");
        method_37063(resourceBox);

        y += rowH;
        levelBox = new class_342(field_22793, fieldX, y, fieldW, inputH, class_2561.method_43470(""));
        // Up to three characters; the number is clamped to 1–100 only when saved.
        levelBox.method_1880(3);
        levelBox.method_1852(String.valueOf(data.level));
        method_37063(levelBox);

        y += rowH;
        skillBox = new class_342(field_22793, fieldX, y, fieldW, inputH, class_2561.method_43470(""));
        // One character wide; saving clamps the value to 0–5.
        skillBox.method_1880(1);
        skillBox.method_1852(String.valueOf(data.skill));
        method_37063(skillBox);

        // canChallenge toggle button
        y += rowH;
        // The label is picked from the flag when the button is built: a green check for true,
        // blank for false. A click flips the cached flag and sends it immediately.
        method_37063(class_4185.method_46430(class_2561.method_43470(data.canChallenge ? "§a✓" : "  "), b -> {
            commitPendingInput();
            data.canChallenge = !data.canChallenge;
            sendTrainerEdit("can_challenge", String.valueOf(data.canChallenge));
        }).method_46434(fieldX, y + 1, smallToggle, smallToggle).method_46431());

        // hideNameTag toggle button
        y += rowH;
        // Same pattern as can_challenge, applied to the name tag flag.
        method_37063(class_4185.method_46430(class_2561.method_43470(data.hideNameTag ? "§a✓" : "  "), b -> {
            commitPendingInput();
            data.hideNameTag = !data.hideNameTag;
            sendTrainerEdit("hide_name_tag", String.valueOf(data.hideNameTag));
        }).method_46434(fieldX, y + 1, smallToggle, smallToggle).method_46431());

        // renderScale
        y += rowH;
        scaleBox = new class_342(field_22793, fieldX, y, fieldW, inputH, class_2561.method_43470(""));
        scaleBox.method_1880(6);
        scaleBox.method_1852(String.valueOf(data.renderScale));
        method_37063(scaleBox);

        // player_skin
        y += rowH;
        skinBox = new class_342(field_22793, fieldX, y, fieldW + listBtnW, inputH, class_2561.method_43470(""));
        skinBox.method_1880(32);
        skinBox.method_1852(data.playerSkin != null ? data.playerSkin : "");
        method_37063(skinBox);

        // aspects (comma-separated)
        y += rowH;
        aspectsBox = new class_342(field_22793, fieldX, y, fieldW + listBtnW, inputH, class_2561.method_43470(""));
        aspectsBox.method_1880(256);
        // Shown joined with commas; saving compares against the same joined form.
        aspectsBox.method_1852(String.join(",", data.aspects));
        method_37063(aspectsBox);

        // right column: party list
        int removeBtnW = 14;
        partyW = 88;  // wide enough for "1. Pikachu Lv.50" truncated
        rightX = fieldX + fieldW + listBtnW + 8;  // after input fields
        // The six party rows split the same height, clamped to 15–20 pixels. For example, 150
        // available gives 25, cut to 20.
        partyRowH = Math.max(15, Math.min(20, (fy + fh - contentTopY - bottomReserve) / 6));
        int partyBtnH = Math.min(14, partyRowH - 2);

        // Each slot is labelled with its 1-based position. A filled slot shows the species name
        // and level and gets a remove button; an empty slot shows the add text in gray.
        for (int i = 0; i < 6; i++) {
            final int slot = i;
            int slotY = contentTopY + i * partyRowH;
            PokemonListEntry entry = data.party[i];
            String label;
            if (entry != null) {
                label = (i + 1) + ". " + localizedSpeciesName(entry) + " Lv." + entry.level;
            } else {
                label = (i + 1) + ". §7+ " + class_2561.method_43471("gui.cobblemoneditor.button.add_pokemon").getString();
            }
            method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> {
                commitPendingInput();
                // The slot is checked again at click time, so the same button sends edit_pokemon
                // or party_add depending on the data at that moment.
                if (data.party[slot] != null) {
                    sendTrainerEdit("edit_pokemon", String.valueOf(slot));
                } else {
                    sendTrainerEdit("party_add", String.valueOf(slot));
                }
            }).method_46434(rightX, slotY, partyW, partyBtnH).method_46431());

            if (entry != null) {
                method_37063(class_4185.method_46430(class_2561.method_43470("§c×"), b -> {
                    commitPendingInput();
                    sendTrainerEdit("party_remove", String.valueOf(slot));
                }).method_46434(rightX + partyW + 2, slotY, removeBtnW, partyBtnH).method_46431());
            }
        }

        // Done button bottom-right (absolute coords)
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.done"), b -> {
            // After this commit, closing runs method_25432. Its saveAllFromInput call returns
            // early because alreadySaved is still set, so nothing is sent twice.
            saveAllFromInput();
            method_25419();
        }).method_46434(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).method_46431());
    }

    /**
     * Looks up the species id in Cobblemon's species registry to get a translated name. If the id
     * is malformed, unknown, or the lookup throws, it falls back to the entry's stored display
     * name.
     */
    private static String localizedSpeciesName(PokemonListEntry entry) {
        try {
            Species species = PokemonSpecies.getByIdentifier(class_2960.method_60654(entry.speciesId));
            if (species != null) return species.getTranslatedName().getString();
        } catch (Exception ignored) {}
        return entry.displayName;
    }

    /** Last part of npc_class id for compact display (e.g. "minecraft:stickman" → "stickman") */
    private String shortClassId() {
        String id = data.classId != null ? data.classId : "";
        // Splits only at the first colon; an id with no colon is shown whole, and a null class id
        // shows as empty.
        return id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
    }

    // ── rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        // Update layout so positions use current window size
        panel.layout(field_22789, field_22790);
        // The panel frame is drawn over the standard background, under the widgets.
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);  // renders widgets
        // Nothing but widgets is drawn when init closed early without data.
        if (data == null) return;

        int fx = panel.frameX();
        int fy = panel.frameY();

        // title
        g.method_51433(field_22793,
                "§f" + class_2561.method_43469("gui.cobblemoneditor.header.trainer",
                        data.name != null ? data.name : "").getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);

        // input labels
        int y = contentTopY;
        // Labels follow the same row order and rowH step as the widgets built in init. A row added
        // there must be added here too, or the labels shift out of line.
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.trainer_name"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.npc_class"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.npc_model"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.level"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.skill"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.can_challenge"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.hide_name_tag"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.render_scale"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.player_skin"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.aspects"), labelX, y + 3, 0xFFFFFF);

        // party header
        g.method_27534(field_22793, class_2561.method_43471("gui.cobblemoneditor.label.party"), rightX + partyW / 2, contentTopY - 10, 0xFFFFFF);

        // model preview (right panel)
        if (previewEntity != null) {
            int fw = panel.frameW();
            int fh = panel.frameH();
            // The preview box fills the space right of the party column down to near the frame
            // bottom.
            int x1 = rightX + partyW + 20;
            int x2 = fx + fw - 4;
            int y1 = contentTopY;
            int y2 = fy + fh - 8;
            // The model is drawn only when that box is at least 30 pixels wide.
            if (x2 - x1 >= 30) {
                // The model is aimed at a fixed point 40 pixels left of and 10 below the box
                // center, not at the real cursor, so its pose does not follow the mouse. For
                // example, a box from 200 to 300 gives lookX 210.
                float lookX = (x1 + x2) / 2f - 40f;
                float lookY = (y1 + y2) / 2f + 10f;
                class_490.method_2486(g, x1, y1, x2, y2, 32, 0.0625f, lookX, lookY, previewEntity);
            }
        }
    }

    /**
     * Scans the client world's entities for the NPC whose UUID matches EditorState.trainerUUID. It
     * returns null when there is no client, world, UUID or match, which only turns the preview
     * off.
     */
    private NPCEntity findClientNpc() {
        if (field_22787 == null || field_22787.field_1687 == null) return null;
        if (EditorState.trainerUUID == null) return null;
        for (class_1297 e : field_22787.field_1687.method_18112()) {
            if (e instanceof NPCEntity npc && EditorState.trainerUUID.equals(npc.method_5667())) {
                return npc;
            }
        }
        return null;
    }

    // Commit all inputs before an action button can open another screen or rebuild this one,
    // then allow saving again afterwards.
    private void commitPendingInput() {
        saveAllFromInput();
        // Clearing the flag right away lets later commits still run; only Done relies on it
        // staying set until close.
        alreadySaved = false;
    }

    /**
     * Compares each text box with the cached data and sends one packet per changed field, updating
     * the cache so the same value is not sent again. Boxes still null, as after an early close in
     * init, are skipped.
     */
    private void saveAllFromInput() {
        // suppressSave takes priority, so after Remove nothing at all is sent.
        if (alreadySaved || suppressSave) return;
        alreadySaved = true;  // Prevent saving twice
        if (nameBox != null) {
            String newName = nameBox.method_1882().trim();
            String oldName = data.name != null ? data.name : "";
            // A blank name keeps the old one, while the other text fields send empty strings.
            if (!newName.isEmpty() && !newName.equals(oldName)) {
                data.name = newName;
                sendTrainerEdit("name", newName);
            }
        }
        if (resourceBox != null) {
            String newRes = resourceBox.method_1882().trim();
            String oldRes = data.resourceId != null ? data.resourceId : "";
            if (!newRes.equals(oldRes)) {
                data.resourceId = newRes;
                sendTrainerEdit("resource_id", newRes);
            }
        }
        if (levelBox != null) {
            try {
                // Text that doesn't parse leaves the level unchanged. Numbers are clamped, so 250
                // becomes 100 and 0 becomes 1, and the box keeps the typed text.
                int lv = Math.max(1, Math.min(100, Integer.parseInt(levelBox.method_1882().trim())));
                if (lv != data.level) { data.level = lv; sendTrainerEdit("level", String.valueOf(lv)); }
            } catch (NumberFormatException ignored) {}
        }
        if (skillBox != null) {
            try {
                // Clamped the same way: 9 becomes 5 and -2 becomes 0.
                int sk = Math.max(0, Math.min(5, Integer.parseInt(skillBox.method_1882().trim())));
                if (sk != data.skill) { data.skill = sk; sendTrainerEdit("skill", String.valueOf(sk)); }
            } catch (NumberFormatException ignored) {}
        }
        if (scaleBox != null) {
            try {
                float sc = Float.parseFloat(scaleBox.method_1882().trim());
                // Differences under 0.001 count as equal, so float rounding does not trigger a
                // resend. The value has no range clamp.
                if (Math.abs(sc - data.renderScale) > 0.001f) {
                    data.renderScale = sc; sendTrainerEdit("render_scale", String.valueOf(sc));
                }
            } catch (NumberFormatException ignored) {}
        }
        if (skinBox != null) {
            String newSkin = skinBox.method_1882().trim();
            String oldSkin = data.playerSkin != null ? data.playerSkin : "";
            if (!newSkin.equals(oldSkin)) {
                data.playerSkin = newSkin;
                sendTrainerEdit("player_skin", newSkin);
            }
        }
        if (aspectsBox != null) {
            String newAsp = aspectsBox.method_1882().trim();
            String oldAsp = String.join(",", data.aspects);
            if (!newAsp.equals(oldAsp)) {
                // The raw comma text is sent for the receiver to split. data.aspects is not
                // updated, so a later commit with the same changed text sends it again.
                sendTrainerEdit("aspects_set", newAsp);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean handled = super.method_25402(mouseX, mouseY, button);
        // A click that no widget handled commits typed text while the screen stays open.
        if (!handled) {
            saveAllFromInput();  // Save but keep screen open
            alreadySaved = false;  // Reset for next edit cycle
        }
        return handled;
    }

    private void sendTrainerEdit(String field, String value) {
        // Every packet is tied to the trainer UUID held in EditorState at send time.
        NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, field, value));
    }

    @Override
    public void method_25432() {
        // Runs whenever this screen is closed or replaced. The static flag is reset here so the
        // next editor screen saves normally.
        if (!suppressSave) saveAllFromInput();
        suppressSave = false;
        super.method_25432();
    }

    /**
     * Returning false keeps the game from pausing while this editor is open.
     */
    @Override
    public boolean method_25421() { return false; }
}
