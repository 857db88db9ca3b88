/*
 * Applies one edit, chosen by the packet's field name, to an NPCEntity on the server, then sends
 * the NPC's updated state back to the editing player. handle queues its work on the packet
 * context, checks the sender with method_5687(2), bounds the field and value lengths, and finds
 * the NPC by UUID through findNpcEntity. Each case changes the NPC. Most cases then fall through
 * to a reply built by TrainerDataSerializer, while cases that return early send nothing. The
 * private helpers copy battle settings, resolve config variables, manage the six party slots and
 * build class JSON for saving.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.CustomScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.DialogueNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.NoneNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.ScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.MoLangExtensionsKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomNpcClassStore;

public class EditTrainerHandler {

    /**
     * Caps the action name. The longest known field, simultaneous_battles, has 20 characters, so
     * longer input is rejected before the switch.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    /**
     * Caps the value, which for dialogue_save carries a whole JSON draft. An oversized value is
     * dropped with no reply.
     */
    private static final int MAX_VALUE_LENGTH = 32_000;
    /**
     * Party slots are indexed 0 to 5. parseSlot, firstEmptySlot, heal_party and buildClassJson are
     * all bounded by this count.
     */
    private static final int PARTY_SLOT_COUNT = 6;

    public static void handle(EditTrainerC2SPacket packet, NetworkManager.PacketContext context) {
        // context.queue runs the lambda on the game thread, so the entity is not changed from the
        // network thread.
        context.queue(() -> {
            class_3222 operator = (class_3222) context.getPlayer();
            // A sender for whom method_5687(2) is false is ignored with no reply packet.
            if (!operator.method_5687(2)) return;

            String field = packet.field();
            String value = packet.value();
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            // An empty value passes this check. Cases such as name, resource_id and player_skin
            // give the empty value their own meaning.
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            // Searches the iterable from operator.field_13995.method_3738(). If no NPCEntity has
            // this UUID, the call ends with no reply.
            NPCEntity npc = findNpcEntity(operator.field_13995.method_3738(), packet.entityUUID());
            if (npc == null) return;

            try {
                // Cases ending in return skip the state reply. All others, including request,
                // which changes nothing, reach the reply after the switch.
                switch (field) {
                    case "name" -> {
                        // An empty name is ignored rather than clearing the name.
                        if (!value.isEmpty()) {
                            // Editor uses '&' as the Minecraft color-code marker;
                            // convert it to the '§' vanilla uses in stored text.
                            npc.method_5665(class_2561.method_43470(value.replace('&', '§')));
                        }
                    }
                    case "class" -> {
                        // If getByIdentifier yields null, the class stays as it was.
                        NPCClass cls = NPCClasses.getByIdentifier(class_2960.method_60654(value));
                        if (cls != null) npc.setNpc(cls);
                    }
                    case "level" -> {
                        // Clamped to 1..100, so "150" becomes 100 and "0" becomes 1. Input such as
                        // "abc" throws into the catch and leaves the level unchanged.
                        int lvl = Math.max(1, Math.min(100, Integer.parseInt(value)));
                        npc.method_5841().method_12778(NPCEntity.Companion.getLEVEL(), lvl);
                    }
                    // Clamped to 0..5, so "9" becomes 5 and "-2" becomes 0.
                    case "skill" -> npc.setSkill(Math.max(0, Math.min(5, Integer.parseInt(value))));
                    case "can_challenge" -> {
                        // Each battle flag is changed on a fresh copy of the effective
                        // configuration, and the whole copy is set back, so the other two flags
                        // keep their values. parseBoolean treats anything but a case-insensitive
                        // "true" as false.
                        NPCBattleConfiguration cfg = copyBattleConfig(npc);
                        cfg.setCanChallenge(Boolean.parseBoolean(value));
                        npc.setBattle(cfg);
                    }
                    case "simultaneous_battles" -> {
                        NPCBattleConfiguration cfg = copyBattleConfig(npc);
                        cfg.setSimultaneousBattles(Boolean.parseBoolean(value));
                        npc.setBattle(cfg);
                    }
                    case "heal_afterwards" -> {
                        NPCBattleConfiguration cfg = copyBattleConfig(npc);
                        cfg.setHealAfterwards(Boolean.parseBoolean(value));
                        npc.setBattle(cfg);
                    }
                    case "interaction" -> {
                        // The value is a type line, optionally followed by a newline and an
                        // argument. For example, "dialogue\nmymod:intro" gives the type dialogue
                        // and the arg mymod:intro, while a bare "none" gives an empty arg.
                        int nl = value.indexOf('\n');
                        String type = nl >= 0 ? value.substring(0, nl) : value;
                        String arg = nl >= 0 ? value.substring(nl + 1).trim() : "";
                        switch (type) {
                            // inherit sets the interaction to null. An unrecognised type changes
                            // nothing but still gets a reply.
                            case "inherit" -> npc.setInteraction(null);
                            case "none" -> npc.setInteraction(new NoneNPCInteractionConfiguration());
                            case "dialogue" -> {
                                var cfg = new DialogueNPCInteractionConfiguration();
                                cfg.setDialogue(class_2960.method_60654(arg));
                                npc.setInteraction(cfg);
                            }
                            case "script" -> {
                                var cfg = new ScriptNPCInteractionConfiguration();
                                cfg.setScript(class_2960.method_60654(arg));
                                npc.setInteraction(cfg);
                            }
                            case "custom_script" -> {
                                var cfg = new CustomScriptNPCInteractionConfiguration();
                                // custom_script passes the raw text to asExpressionLike instead of
                                // parsing it as an identifier.
                                cfg.setScript(MoLangExtensionsKt.asExpressionLike(arg));
                                npc.setInteraction(cfg);
                            }
                        }
                    }
                    case "config" -> {
                        // The value is a variable name, a newline, then the new value as text.
                        // Without a newline, or for a name findVariable cannot resolve, the call
                        // returns with no reply.
                        int nl = value.indexOf('\n');
                        if (nl < 0) return;
                        String varName = value.substring(0, nl);
                        String newValue = value.substring(nl + 1);
                        MoLangConfigVariable variable = findVariable(npc, varName);
                        if (variable == null) return;
                        // The text is converted by the variable's own type before setDirectly, and
                        // remakeBrain is called after the write.
                        npc.getConfig().setDirectly(varName, variable.getType().toMoValue(newValue));
                        npc.remakeBrain();
                    }
                    case "hide_name_tag" -> npc.setHideNameTag(Boolean.parseBoolean(value));
                    case "resource_id" -> {
                        // An empty value clears the forced identifier. Any other value must parse
                        // as an identifier, or the catch skips the change.
                        if (value.isEmpty()) {
                            npc.setForcedResourceIdentifier(null);
                        } else {
                            npc.setForcedResourceIdentifier(class_2960.method_60654(value));
                        }
                    }
                    case "render_scale" -> {
                        // Clamped to 0.1..10.0, so "25" becomes 10.0 and "0" becomes 0.1.
                        float scale = Math.max(0.1f, Math.min(10.0f, Float.parseFloat(value)));
                        npc.setRenderScale(scale);
                    }
                    case "player_skin" -> {
                        // A blank or whitespace-only name unloads the texture. Otherwise the
                        // trimmed name is loaded.
                        String username = value.trim();
                        if (username.isEmpty()) {
                            npc.unloadTexture();
                        } else {
                            npc.loadTextureFromGameProfileName(username);
                        }
                    }
                    case "aspects_set" -> {
                        // The aspects are replaced, not merged. The set is cleared and refilled
                        // from the comma-separated list, so " a, ,b" yields a and b. updateAspects
                        // is then called once.
                        npc.getAppliedAspects().clear();
                        for (String part : value.split(",")) {
                            String aspect = part.trim();
                            if (!aspect.isEmpty()) npc.getAppliedAspects().add(aspect);
                        }
                        npc.updateAspects();
                    }
                    case "party_add" -> {
                        // A missing store is created and attached first. The requested slot is
                        // used only if it is valid and empty, otherwise the first empty slot is
                        // taken. For example, "2" with slot 2 taken and slot 0 free fills slot 0.
                        // When all six slots are full, nothing is added.
                        NPCPartyStore store = getOrCreateParty(npc);
                        int slot = parseSlot(value);
                        if (slot < 0 || store.get(slot) != null) {
                            slot = firstEmptySlot(store);
                        }
                        if (slot >= 0) {
                            int lvl = Math.max(1, npc.getLevel());
                            // The Pokemon is random, at the NPC's level with a floor of 1, so
                            // level 0 gives "random level=1".
                            Pokemon pokemon = PokemonProperties.Companion.parse("random level=" + lvl).create();
                            store.set(slot, pokemon);
                        }
                    }
                    case "party_remove" -> {
                        NPCPartyStore store = npc.getParty();
                        int slot = parseSlot(value);
                        // Removal needs an existing store, a slot in 0..5 and a Pokemon in that
                        // slot. Anything else changes nothing but still replies.
                        if (store != null && slot >= 0 && store.get(slot) != null) {
                            store.remove(new PartyPosition(slot));
                        }
                    }
                    case "heal_party" -> {
                        NPCPartyStore store = npc.getParty();
                        if (store != null) {
                            // Only current health is restored, to getMaxHealth, and empty slots
                            // are skipped.
                            for (int i = 0; i < PARTY_SLOT_COUNT; i++) {
                                Pokemon p = store.get(i);
                                if (p != null) p.setCurrentHealth(p.getMaxHealth());
                            }
                        }
                    }
                    case "dialogue_save" -> {
                        // Malformed JSON or a non-object throws into the catch. A draft failing
                        // validateDraft returns with no reply.
                        JsonObject draft = JsonParser.parseString(value).getAsJsonObject();
                        if (!CustomDialogueStore.validateDraft(draft)) return;
                        JsonObject dialogueJson = CustomDialogueStore.compileDraft(draft, npc);
                        // The compiled dialogue is saved under a path derived from the NPC,
                        // together with the raw draft text. Only a non-null id switches the NPC to
                        // a dialogue interaction.
                        class_2960 dialogueId = CustomDialogueStore.saveAndRegister(
                                CustomDialogueStore.dialoguePathFor(npc), dialogueJson, value);
                        if (dialogueId != null) {
                            var cfg = new DialogueNPCInteractionConfiguration();
                            cfg.setDialogue(dialogueId);
                            npc.setInteraction(cfg);
                        }
                    }
                    case "delete_class" -> {
                        // The NPC's own class is compared with the deleted id only when delete
                        // returns true.
                        class_2960 classId = class_2960.method_60654(value);
                        if (CustomNpcClassStore.delete(operator.field_13995, classId)) {
                            // If this NPC used the deleted class, re-point it to a random one
                            // so it doesn't keep a dangling id.
                            if (npc.getNpc().getId().equals(classId)) {
                                NPCClass fallback = NPCClasses.random();
                                if (fallback != null) npc.setNpc(fallback);
                            }
                        }
                    }
                    case "save_as_class" -> {
                        // The text is trimmed and lower-cased before the pattern check, so "
                        // My_Trainer " is tested as "my_trainer". A mismatch returns with no
                        // reply.
                        String path = value.trim().toLowerCase();
                        if (!path.matches(CustomNpcClassStore.ID_PATH_PATTERN)) return;
                        NPCClass saved = CustomNpcClassStore.saveAndRegister(
                                operator.field_13995, path, buildClassJson(npc));
                        if (saved != null) npc.setNpc(saved);
                    }
                    case "edit_pokemon" -> {
                        NPCPartyStore store = npc.getParty();
                        // Sends the Pokemon editor payload instead of trainer data, with the NPC's
                        // method_5667(), the slot and the serialized Pokemon. The case always
                        // returns, so an empty or invalid slot gets no reply at all.
                        int slot = parseSlot(value);
                        if (store != null && slot >= 0) {
                            Pokemon p = store.get(slot);
                            if (p != null) {
                                String json = PokemonDataSerializer.serializeNpcPokemonData(p);
                                NetworkManager.sendToPlayer(operator,
                                    new OpenNpcPokemonEditorS2CPacket(npc.method_5667(), slot, json));
                            }
                        }
                        return;
                    }
                    // Calls method_31472 on the NPC and returns without a reply.
                    case "remove" -> { npc.method_31472(); return; }
                    case "request" -> {}
                    // Unknown field names get no reply.
                    default -> { return; }
                }
            } catch (Exception ignored) {
                // Invalid numeric input etc. — fall through and reply with current state so the UI
                // stays in sync with the authoritative server state.
            }

            // The class list is serialized only for request and for the two cases that save or
            // delete a class. isRequest is also passed into the reply packet.
            boolean isRequest = "request".equals(field);
            boolean includeClasses = isRequest || "save_as_class".equals(field)
                    || "delete_class".equals(field);
            String json = TrainerDataSerializer.serializeTrainerData(npc, includeClasses);
            NetworkManager.sendToPlayer(operator, new OpenTrainerEditorS2CPacket(npc.method_5667(), json, isRequest));
        });
    }

    /**
     * Builds the JSON for a new NPC class from this NPC's current setup. Used only by the
     * "save_as_class" action; the hitbox is always "player", while the resource identifier, name,
     * skill, auto-heal flag, challenge flag and party are taken from the NPC.
     */
    private static JsonObject buildClassJson(NPCEntity npc) {
        JsonObject json = new JsonObject();
        json.addProperty("resourceIdentifier", npc.getResourceIdentifier().toString());
        json.addProperty("hitbox", "player");
        JsonArray names = new JsonArray();
        names.add(npc.method_5477().getString());
        json.add("names", names);

        Integer skill = npc.getSkill();
        // A null skill on the entity falls back to the skill of its class.
        json.addProperty("skill", skill != null ? skill : npc.getNpc().getSkill());
        // autoHealParty comes from the NPC's class, not from the entity.
        json.addProperty("autoHealParty", npc.getNpc().getAutoHealParty());

        JsonObject battle = new JsonObject();
        // Only canChallenge is written into the battle block.
        battle.addProperty("canChallenge", npc.getBattleConfiguration().getCanChallenge());
        json.add("battleConfiguration", battle);

        NPCPartyStore store = npc.getParty();
        if (store != null) {
            JsonArray pokemonArr = new JsonArray();
            for (int i = 0; i < PARTY_SLOT_COUNT; i++) {
                Pokemon p = store.get(i);
                // Each filled slot becomes one properties string, in slot order, and empty slots
                // leave no gap.
                if (p != null) pokemonArr.add(PokemonDataSerializer.buildPropertiesString(p));
            }
            // With no store or no Pokemon, the party key is left out.
            if (!pokemonArr.isEmpty()) {
                JsonObject party = new JsonObject();
                party.addProperty("type", "simple");
                party.add("pokemon", pokemonArr);
                json.add("party", party);
            }
        }
        return json;
    }

    /**
     * Returns a fresh {@link NPCBattleConfiguration} copied from the NPC's effective battle
     * configuration, so a single flag can be changed while the others keep their current values.
     */
    private static NPCBattleConfiguration copyBattleConfig(NPCEntity npc) {
        NPCBattleConfiguration effective = npc.getBattleConfiguration();
        NPCBattleConfiguration cfg = new NPCBattleConfiguration();
        cfg.setCanChallenge(effective.getCanChallenge());
        cfg.setSimultaneousBattles(effective.getSimultaneousBattles());
        cfg.setHealAfterwards(effective.getHealAfterwards());
        return cfg;
    }

    /**
     * Looks up a config variable by name, first among the entity's registered variables, then in
     * the config of its NPC class.
     */
    private static MoLangConfigVariable findVariable(NPCEntity npc, String varName) {
        // Entity variables are checked first, so a name found in both places resolves to the
        // entity's variable.
        for (MoLangConfigVariable v : npc.getRegisteredVariables()) {
            if (v.getVariableName().equals(varName)) return v;
        }
        for (MoLangConfigVariable v : npc.getNpc().getConfig()) {
            if (v.getVariableName().equals(varName)) return v;
        }
        return null;
    }

    /**
     * Returns the NPC's party store. When getParty() is null, it creates and attaches an empty one
     * so that later calls see that same store.
     */
    private static NPCPartyStore getOrCreateParty(NPCEntity npc) {
        NPCPartyStore store = npc.getParty();
        if (store == null) {
            store = new NPCPartyStore(npc);
            npc.setParty(store);
        }
        return store;
    }

    /**
     * Returns the lowest empty index in 0..5, or -1 when all six slots are filled.
     */
    private static int firstEmptySlot(NPCPartyStore store) {
        for (int i = 0; i < PARTY_SLOT_COUNT; i++) {
            if (store.get(i) == null) return i;
        }
        return -1;
    }

    /**
     * Parses a slot from trimmed text and returns -1 for non-numbers and for values outside 0..5.
     * For example, " 3 " gives 3, while "6" and "x" give -1.
     */
    private static int parseSlot(String value) {
        try {
            int slot = Integer.parseInt(value.trim());
            return (slot >= 0 && slot < PARTY_SLOT_COUNT) ? slot : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Checks each class_3218 in order with method_14190. A match that is not an NPCEntity is
     * skipped, and null is returned when no level yields an NPCEntity.
     */
    static NPCEntity findNpcEntity(Iterable<class_3218> levels, UUID entityUUID) {
        for (class_3218 level : levels) {
            class_1297 entity = level.method_14190(entityUUID);
            if (entity instanceof NPCEntity npcEntity) {
                return npcEntity;
            }
        }

        return null;
    }

}
