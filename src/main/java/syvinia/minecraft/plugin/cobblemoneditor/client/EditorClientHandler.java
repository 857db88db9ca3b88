/*
 * Applies server-to-client editor packets to the static EditorState and swaps in the matching
 * screen. Each handler defers its work through context.queue, parses the packet's JSON with Gson,
 * writes EditorState fields, then either rebuilds the screen already in field_1755 or hands a new
 * one to method_1507. Sync packets update the working copy in place and go through
 * refreshEditorScreen. Open packets first reset or switch EditorState's mode, so the order of
 * clear, mode entry and list parsing decides which data survives. Party, PC, entity and
 * NPC-Pokemon edits all keep their working copy in the party array, at party[0] or at the party
 * slot.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.class_310;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenNpcPokemonEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenPcEditS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenSummonChoiceS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenTrainerEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncEntityPokemonS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncPokemonS2CPacket;

public class EditorClientHandler {

    /**
     * Full reset into player mode: the root must carry targetUUID, targetName, a party array of at
     * least six entries, natures and allBalls, and a missing key or a short party array throws
     * inside the queued task.
     */
    public static void handleOpenEditor(OpenEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.json()).getAsJsonObject();

            // clear() runs before any field is set, so nothing from an entity, PC, trainer or NPC
            // session carries into this one.
            EditorState.clear();
            EditorState.isEntityMode = false;
            EditorState.targetUUID = UUID.fromString(root.get("targetUUID").getAsString());
            EditorState.targetName = root.get("targetName").getAsString();

            // Parse party
            JsonArray partyArr = root.getAsJsonArray("party");
            // Reads exactly six entries, and JSON null becomes an empty slot, so party indexes
            // line up with slots 0-5.
            for (int i = 0; i < 6; i++) {
                JsonElement elem = partyArr.get(i);
                if (elem.isJsonNull()) {
                    EditorState.party[i] = null;
                } else {
                    EditorState.party[i] = PokemonEditorData.fromJson(elem.getAsJsonObject());
                }
            }

            // Parse natures
            JsonArray naturesArr = root.getAsJsonArray("natures");
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }

            // Parse balls
            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }

            // Parse PC
            EditorState.pcBoxes = new ArrayList<>();
            EditorState.pcBoxCount = 0;
            // The pc key is optional: if it is absent or null, pcBoxes stays empty and pcBoxCount
            // stays 0.
            if (root.has("pc") && !root.get("pc").isJsonNull()) {
                JsonObject pcObj = root.getAsJsonObject("pc");
                // boxCount is taken as sent and is not compared with the number of box arrays that
                // follow.
                EditorState.pcBoxCount = pcObj.get("boxCount").getAsInt();
                JsonArray boxesArr = pcObj.getAsJsonArray("boxes");
                for (JsonElement boxEl : boxesArr) {
                    JsonArray slots = boxEl.getAsJsonArray();
                    PokemonListEntry[] box = new PokemonListEntry[30];
                    // Each box is a fixed 30-slot array. Extra JSON slots are dropped, and a short
                    // list leaves trailing nulls, e.g. 25 entries leave slots 25-29 null.
                    for (int s = 0; s < 30 && s < slots.size(); s++) {
                        JsonElement se = slots.get(s);
                        box[s] = se.isJsonNull() ? null : PokemonListEntry.fromJson(se.getAsJsonObject());
                    }
                    EditorState.pcBoxes.add(box);
                }
            }

            // Start in party view on the first box.
            EditorState.isPcView = false;
            EditorState.selectedBox = 0;

            // Open party select screen
            class_310.method_1551().method_1507(new PartySelectScreen());
        });
    }

    /**
     * storeType picks the target: STORE_PC updates the PC browser and possibly the open editor,
     * and any other value is treated as a party slot index.
     */
    public static void handleSyncPokemon(SyncPokemonS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject obj = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            PokemonEditorData data = PokemonEditorData.fromJson(obj);

            if (packet.storeType() == EditorState.STORE_PC) {
                // PC pokemon — update the box array and, if it is being edited, slot 0.
                int box = packet.boxIndex();
                int slot = packet.slotIndex();
                // Out-of-range box or slot indexes are skipped rather than thrown, so a sync for a
                // box the client never received only reaches the editor check below.
                if (box >= 0 && box < EditorState.pcBoxes.size()) {
                    PokemonListEntry[] arr = EditorState.pcBoxes.get(box);
                    if (slot >= 0 && slot < arr.length) {
                        arr[slot] = PokemonListEntry.fromEditorData(data);
                    }
                }
                // beginPcEdit puts the PC Pokemon in party[0], so the editor copy is replaced only
                // in PC mode on this exact box and slot. E.g. a sync for box 2 slot 5 updates
                // pcBoxes.get(2)[5], but it touches party[0] only if pcBox is 2 and pcSlot is 5.
                if (EditorState.storeType == EditorState.STORE_PC && EditorState.pcBox == box && EditorState.pcSlot == slot) {
                    EditorState.party[0] = data;
                    EditorState.speciesInputName = "";
                    refreshEditorScreen();
                }
                // Returning here keeps a PC sync from overwriting the party slot that has the same
                // index.
                return;
            }

            // Party pokemon
            boolean wasEmpty = EditorState.party[packet.slotIndex()] == null;
            EditorState.party[packet.slotIndex()] = data;
            EditorState.speciesInputName = "";

            class_310 mc = class_310.method_1551();
            // Refresh the active editor screen, if one is open.
            if (refreshEditorScreen()) {
                return;
            }

            // From party select: if slot was empty and we created a new Pokemon, select it and go to editor
            if (mc.field_1755 instanceof PartySelectScreen && wasEmpty) {
                EditorState.selectedSlot = packet.slotIndex();
                EditorState.storeType = EditorState.STORE_PARTY;
                EditorState.speciesInputName = "";
                mc.method_1507(new InfoEditorScreen());
            }
        });
    }

    /** Rebuild the currently open editor screen, suppressing the save on the replaced screen. */
    private static boolean refreshEditorScreen() {
        // Checks field_1755 against six screen types in order and rebuilds the first match from
        // EditorState, returning false when none matches. Only the Stats and Info screens get
        // suppressSave, which is set before the replacement goes to method_1507.
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 instanceof StatsEditorScreen) {
            StatsEditorScreen.suppressSave = true;
            mc.method_1507(new StatsEditorScreen());
            return true;
        }
        if (mc.field_1755 instanceof InfoEditorScreen) {
            InfoEditorScreen.suppressSave = true;
            mc.method_1507(new InfoEditorScreen());
            return true;
        }
        if (mc.field_1755 instanceof NatureSelectScreen) {
            mc.method_1507(new NatureSelectScreen());
            return true;
        }
        if (mc.field_1755 instanceof AbilitySelectScreen) {
            mc.method_1507(new AbilitySelectScreen());
            return true;
        }
        if (mc.field_1755 instanceof SpeciesSelectScreen) {
            mc.method_1507(new SpeciesSelectScreen());
            return true;
        }
        if (mc.field_1755 instanceof MoveSelectScreen) {
            mc.method_1507(new MoveSelectScreen());
            return true;
        }
        return false;
    }

    /**
     * Switch the editor state to PC-edit mode for the given box/slot
     * so subsequent UI edits go to the PC.
     */
    public static void handleOpenPcEdit(OpenPcEditS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject obj = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            PokemonEditorData data = PokemonEditorData.fromJson(obj);
            // There is no clear() here: beginPcEdit keeps the party, natures, balls and PC lists
            // from the open-editor packet and only backs up party[0], which finishEditing later
            // restores.
            EditorState.beginPcEdit(packet.boxIndex(), packet.slotIndex(), data);
            class_310.method_1551().method_1507(new InfoEditorScreen());
        });
    }

    /** Open editor for a wild/other-player entity Pokemon. */
    public static void handleOpenEntityEditor(OpenEntityEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            // entityUUID, isWild, isPlayerOwned and pokemon are required keys of the root object.
            UUID entityUUID = UUID.fromString(root.get("entityUUID").getAsString());
            boolean isWild = root.get("isWild").getAsBoolean();
            boolean isPlayerOwned = root.get("isPlayerOwned").getAsBoolean();

            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);
            // enterEntityMode calls clear(), which nulls allNatures and allBalls, so those lists
            // must be parsed after this call. Parsing them first would lose them.
            EditorState.enterEntityMode(entityUUID, pokemon, isWild, isPlayerOwned);

            // Parse natures
            JsonArray naturesArr = root.getAsJsonArray("natures");
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }

            // Parse balls
            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }

            class_310.method_1551().method_1507(new InfoEditorScreen());
        });
    }

    /** Show the summon choice screen for the given position. */
    public static void handleOpenSummonChoice(OpenSummonChoiceS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            class_310.method_1551().method_1507(new SummonChoiceScreen(packet.x(), packet.y(), packet.z()));
        });
    }

    public static void handleOpenTrainerEditor(OpenTrainerEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.trainerJson()).getAsJsonObject();
            TrainerEditorData data = TrainerEditorData.fromJson(root);
            class_310 mc = class_310.method_1551();
            // equals is called on the packet's UUID, so a null trainerUUID left by clear() simply
            // makes this false.
            boolean sameTrainer = packet.entityUUID().equals(EditorState.trainerUUID);
            // For the same trainer, an empty allClasses list reuses the list already held, so
            // reopening the same NPC keeps the classes loaded by an earlier packet.
            if (sameTrainer && data.allClasses.isEmpty() && EditorState.trainerData != null) {
                data.allClasses = EditorState.trainerData.allClasses;
            }

            // An open trainer screen for the same trainer is rebuilt with the new data and its
            // save suppressed, without resetting EditorState.
            if (sameTrainer && mc.field_1755 instanceof TrainerEditorScreen) {
                EditorState.trainerData = data;
                TrainerEditorScreen.suppressSave = true;
                mc.method_1507(new TrainerEditorScreen());
                return;
            }

            if (sameTrainer && mc.field_1755 instanceof TrainerConfigScreen config) {
                EditorState.trainerData = data;
                TrainerConfigScreen.suppressSave = true;
                // config.page is passed to the new screen so it opens on the same page.
                mc.method_1507(new TrainerConfigScreen(config.page));
                return;
            }

            // On NpcClassSelectScreen only the data is swapped, and the screen is left as it is.
            if (sameTrainer && mc.field_1755 instanceof NpcClassSelectScreen) {
                EditorState.trainerData = data;
                return;
            }

            // With openScreen false, the packet only refreshes data for the trainer already
            // loaded, and a different trainer's data is ignored.
            if (!packet.openScreen()) {
                if (sameTrainer) {
                    EditorState.trainerData = data;
                }
                return;
            }

            // clear() also resets trainerUUID, so the UUID and data are set after it.
            EditorState.clear();
            EditorState.trainerUUID = packet.entityUUID();
            EditorState.trainerData = data;
            mc.method_1507(new TrainerEditorScreen());
        });
    }

    public static void handleOpenNpcPokemonEditor(OpenNpcPokemonEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);
            class_310 mc = class_310.method_1551();
            // A repeat packet for the NPC and slot already being edited only swaps party[0] and
            // rebuilds the screen, leaving natures and balls as they are.
            boolean sameTarget = EditorState.isNpcPokemonMode
                && packet.npcUUID().equals(EditorState.trainerUUID)
                && packet.slot() == EditorState.npcSlot;
            if (sameTarget) {
                EditorState.party[0] = pokemon;
                EditorState.speciesInputName = "";
                refreshEditorScreen();
                return;
            }
            // Unlike the entity path, these lists can be parsed before the mode switch, because
            // enterNpcPokemonMode keeps allNatures, allBalls and trainerData across its clear().
            JsonArray naturesArr = root.getAsJsonArray("natures");
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }
            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }
            EditorState.enterNpcPokemonMode(packet.npcUUID(), packet.slot(), pokemon);

            mc.method_1507(new InfoEditorScreen());
        });
    }

    /** Entity Pokemon was edited server-side — update local copy and refresh the UI. */
    public static void handleSyncEntityPokemon(SyncEntityPokemonS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            // Syncs that arrive outside entity mode, or for another entity, are dropped.
            if (!EditorState.isEntityMode) return;
            if (!packet.entityUUID().equals(EditorState.entityUUID)) return;

            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);
            // getCurrentPokemon returns entityPokemon in entity mode, so updating party[0] alone
            // would leave that value stale.
            EditorState.entityPokemon = pokemon;
            EditorState.party[0] = pokemon;
            EditorState.speciesInputName = "";

            class_310 mc = class_310.method_1551();
            // Uses the same screen order and suppressSave rule as refreshEditorScreen, and no
            // screen is opened if none of the six types matches.
            if (mc.field_1755 instanceof StatsEditorScreen) {
                StatsEditorScreen.suppressSave = true;
                mc.method_1507(new StatsEditorScreen());
            } else if (mc.field_1755 instanceof InfoEditorScreen) {
                InfoEditorScreen.suppressSave = true;
                mc.method_1507(new InfoEditorScreen());
            } else if (mc.field_1755 instanceof NatureSelectScreen) {
                mc.method_1507(new NatureSelectScreen());
            } else if (mc.field_1755 instanceof AbilitySelectScreen) {
                mc.method_1507(new AbilitySelectScreen());
            } else if (mc.field_1755 instanceof SpeciesSelectScreen) {
                mc.method_1507(new SpeciesSelectScreen());
            } else if (mc.field_1755 instanceof MoveSelectScreen) {
                mc.method_1507(new MoveSelectScreen());
            }
        });
    }
}
