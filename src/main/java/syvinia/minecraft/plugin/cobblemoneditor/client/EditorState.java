package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditEntityPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditNpcPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditPokemonC2SPacket;

public class EditorState {
    // Store types
    public static final int STORE_PARTY = 0;
    public static final int STORE_PC = 1;

    // Target info
    public static UUID targetUUID;
    public static String targetName;
    /**
     * Always length 6 and indexed by party slot; clear() replaces the array, so references kept
     * elsewhere still point at the old one.
     */
    public static PokemonEditorData[] party = new PokemonEditorData[6];
    public static List<PokemonEditorData.NatureInfo> allNatures;
    public static List<PokemonEditorData.BallInfo> allBalls;

    // UI state
    public static int selectedSlot = -1;     // party slot 0-5, -1=none
    public static int selectedMoveSlot = 0;     // move slot 0-3
    public static String speciesInputName = ""; // species name input
    public static boolean showAllMoves = false;
    public static boolean showAllAbilities = false;
    public static boolean showCosmeticForms = false;

    // PC browser
    public static List<PokemonListEntry[]> pcBoxes = new ArrayList<>(); // one 30-slot array per box
    public static int pcBoxCount = 0;          // total boxes from server
    public static boolean isPcView = false;
    public static int selectedBox = 0;

    // Which store the currently edited slot0 belongs to.
    public static int storeType = STORE_PARTY;
    public static int pcBox = 0;
    public static int pcSlot = 0;

    // Backing-store for party[0] while PC edit is active (restored on finish).
    private static PokemonEditorData partySlot0Backup = null;

    // Entity (wild / other-player) Pokemon editor
    public static boolean isEntityMode = false;
    public static UUID entityUUID = null;
    public static PokemonEditorData entityPokemon = null;
    public static boolean isWild = false;
    public static boolean isPlayerOwned = false;

    // Trainer / NPC editor
    public static UUID trainerUUID = null;
    public static TrainerEditorData trainerData = null;

    // NPC trainer Pokemon editing
    public static boolean isNpcPokemonMode = false;
    public static int npcSlot = -1;

    /**
     * Resets every mode and list; a caller that must keep something (see enterNpcPokemonMode) has
     * to save it before calling.
     */
    public static void clear() {
        targetUUID = null;
        targetName = null;
        party = new PokemonEditorData[6];
        allNatures = null;
        allBalls = null;
        selectedSlot = -1;
        selectedMoveSlot = 0;
        speciesInputName = "";
        showAllMoves = false;
        showAllAbilities = false;
        showCosmeticForms = false;
        pcBoxes = new ArrayList<>();
        pcBoxCount = 0;
        isPcView = false;
        selectedBox = 0;
        storeType = STORE_PARTY;
        pcBox = 0;
        pcSlot = 0;
        partySlot0Backup = null;
        isEntityMode = false;
        entityUUID = null;
        entityPokemon = null;
        isWild = false;
        isPlayerOwned = false;
        trainerUUID = null;
        trainerData = null;
        isNpcPokemonMode = false;
        npcSlot = -1;
    }

    // ── Edit submission helpers ──────────────────────────────────────

    /** Submit a field edit to the server for whatever target is active. */
    public static void sendEdit(String field, String value) {
        // Priority is NPC, then entity, then PC, then party; if more than one flag is set, the
        // earliest branch wins.
        if (isNpcPokemonMode) {
            NetworkManager.sendToServer(
                new EditNpcPokemonC2SPacket(trainerUUID, npcSlot, field, value));
        } else if (isEntityMode) {
            NetworkManager.sendToServer(
                new EditEntityPokemonC2SPacket(entityUUID, field, value));
        } else if (storeType == STORE_PC) {
            NetworkManager.sendToServer(
                new EditPokemonC2SPacket(targetUUID, STORE_PC, pcBox, pcSlot, field, value));
        } else {
            NetworkManager.sendToServer(
                new EditPokemonC2SPacket(targetUUID, STORE_PARTY, 0, selectedSlot, field, value));
        }
    }

    /**
     * Begin editing a PC slot: backs up party[0], installs data at slot 0.
     */
    public static void beginPcEdit(int box, int slot, PokemonEditorData data) {
        // A second beginPcEdit before finishEditing would overwrite this backup with PC data, so
        // the two calls must alternate.
        partySlot0Backup = party[0];
        party[0] = data;
        selectedSlot = 0;
        storeType = STORE_PC;
        pcBox = box;
        pcSlot = slot;
        isEntityMode = false;
        // Keep PC view open behind.
        isPcView = true;
        selectedBox = box;
        speciesInputName = "";
    }

    /** Finish editing (close screen/back). Restore party[0] if in PC edit mode. */
    public static void finishEditing() {
        // Only a PC edit restores party[0] and returns to the PC view; other modes just reset
        // storeType.
        if (storeType == STORE_PC) {
            party[0] = partySlot0Backup;
            partySlot0Backup = null;
            isPcView = true;
        }
        storeType = STORE_PARTY;
    }

    /**
     * Enter entity editing mode (wild / player Pokemon in world).
     */
    public static void enterEntityMode(UUID entityUUID, PokemonEditorData pokemon, boolean isWild, boolean isPlayerOwned) {
        // clear() also drops natures and balls, so the caller must load them again after this.
        clear();
        isEntityMode = true;
        EditorState.entityUUID = entityUUID;
        entityPokemon = pokemon;
        EditorState.isWild = isWild;
        EditorState.isPlayerOwned = isPlayerOwned;
        selectedSlot = 0;
        party[0] = pokemon;
    }

    public static void enterNpcPokemonMode(UUID npcUUID, int slot, PokemonEditorData pokemon) {
        // Trainer data and the lists are kept across clear(), so the trainer editor data survives
        // and this Pokemon's editor can reuse the lists.
        TrainerEditorData keepTrainer = trainerData;
        List<PokemonEditorData.NatureInfo> keepNatures = allNatures;
        List<PokemonEditorData.BallInfo> keepBalls = allBalls;
        clear();
        trainerData = keepTrainer;
        allNatures = keepNatures;
        allBalls = keepBalls;
        trainerUUID = npcUUID;
        isNpcPokemonMode = true;
        npcSlot = slot;
        selectedSlot = 0;
        party[0] = pokemon;
    }

    /** Return the PokemonEditorData for the currently edited Pokemon (entity, pc, or slot). */
    public static PokemonEditorData getCurrentPokemon() {
        // NPC and PC modes are served by the slot branch, since both set selectedSlot to 0 and put
        // their Pokemon in party[0].
        if (isEntityMode) return entityPokemon;
        if (selectedSlot >= 0 && selectedSlot < party.length) return party[selectedSlot];
        return null;
    }
}
