/*
 * Applies one edit from EditPokemonC2SPacket to a Pokémon in a target player's party or PC, on the
 * server thread. It then sends the re-serialized Pokémon back to the operator in
 * SyncPokemonS2CPacket. handle checks permission, target and input lengths, then routes by store
 * type to handlePc or handleParty. Those methods check the slot, handle removal and random
 * creation themselves, and pass every other field to applyField. applyField is shared with the NPC
 * handler, and aspect edits go through applyAspects.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * 处理来自客户端的宝可梦字段编辑包（EditPokemonC2SPacket）。
 * 将编辑请求排队到服务端主线程，应用字段修改，
 * 并把更新后的宝可梦数据同步回操作者的编辑器界面，让 UI 能立即响应输入。
 * 编辑后不推送聊天消息确认。
 */
public class EditPokemonHandler {

    /**
     * This array maps stat indexes for the iv_N and ev_N fields and the max commands: 0 is HP, 1
     * attack, 2 defence, 3 special attack, 4 special defence and 5 speed.
     */
    private static final Stat[] STAT_ORDER = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };
    private static final int PARTY_SLOT_COUNT = 6;
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 4096;

    /**
     * 处理一个客户端的宝可梦编辑包。
     * 应用修改后，将更新后的宝可梦数据同步给操作者。
     */
    public static void handle(EditPokemonC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            class_3222 operator = (class_3222) context.getPlayer();
            // Requests from a player who fails the method_5687(2) permission check are dropped
            // without a reply.
            if (!operator.method_5687(2)) return;

            // If no player is found for the packet's UUID, the request ends here.
            var target = operator.field_13995.method_3760().method_14602(packet.targetUUID());
            if (target == null) return;

            String field = packet.field();
            String value = packet.value();
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            // Any storeType other than STORE_PC, including an out-of-range code, is handled as a
            // party edit.
            if (packet.storeType() == EditPokemonC2SPacket.STORE_PC) {
                handlePc(operator, target, packet, field, value);
            } else {
                handleParty(operator, target, packet, field, value);
            }
        });
    }

    /**
     * Edits party slot 0 to 5 of the target. remove and create_random return early with their own
     * handling. Other fields are applied, then the slot is read again and synced, so an edit that
     * threw still sends the current state back.
     */
    private static void handleParty(
            class_3222 operator,
            class_3222 target,
            EditPokemonC2SPacket packet,
            String field,
            String value
    ) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
        int slot = packet.slotIndex();
        if (slot < 0 || slot >= PARTY_SLOT_COUNT) return;

        var pokemon = party.get(slot);
        try {
            // Removal returns without sending a sync packet, and removing from an empty slot does
            // nothing.
            if ("remove".equals(field)) {
                if (pokemon != null) {
                    party.remove(new PartyPosition(slot));
                }
                return;
            }

            // create_random fills only an empty slot, picking a uniform index in 0..N-1 over the N
            // implemented species with the operator's random source. An occupied slot is not
            // replaced, but its current data is still synced. An empty species list leaves the
            // slot empty and sends nothing.
            if ("create_random".equals(field)) {
                if (pokemon == null) {
                    var registry = com.cobblemon.mod.common.api.pokemon.PokemonSpecies.INSTANCE;
                    var species = registry.getImplemented();
                    if (!species.isEmpty()) {
                        int idx = operator.method_59922().method_43048(species.size());
                        Species randomSpecies = species.get(idx);
                        Pokemon newPokemon = new Pokemon();
                        newPokemon.setSpecies(randomSpecies);
                        newPokemon.initialize();
                        party.set(slot, newPokemon);
                        pokemon = newPokemon;
                    }
                }
                if (pokemon != null) {
                    String updatedJson = PokemonDataSerializer.serializeSinglePokemon(pokemon);
                    // Party syncs carry box index 0.
                    NetworkManager.sendToPlayer(operator,
                            new SyncPokemonS2CPacket(EditPokemonC2SPacket.STORE_PARTY, 0, slot, updatedJson));
                }
                return;
            }

            if (pokemon == null) return;

            applyField(pokemon, field, value);
        } catch (Exception ignored) {}

        // The slot is re-read rather than reusing the local reference, so the sync reflects the
        // stored state. If the slot is now empty, nothing is sent.
        pokemon = party.get(slot);
        if (pokemon == null) return;

        // 将更新后的数据同步回操作者，使 UI 立即反映编辑。
        String updatedJson = PokemonDataSerializer.serializeSinglePokemon(pokemon);
        NetworkManager.sendToPlayer(operator,
                new SyncPokemonS2CPacket(EditPokemonC2SPacket.STORE_PARTY, 0, slot, updatedJson));
    }

    /**
     * Edits one slot, 0 to 29, in the given box of the target's PC; the box bound comes from the
     * PC's current box count. The flow matches handleParty without create_random: removal sends no
     * sync, an empty slot is ignored, and other edits are synced with the box and slot.
     */
    private static void handlePc(
            class_3222 operator,
            class_3222 target,
            EditPokemonC2SPacket packet,
            String field,
            String value
    ) {
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
        int box = packet.boxIndex();
        int slot = packet.slotIndex();
        if (box < 0 || box >= pc.getBoxes().size()) return;
        if (slot < 0 || slot >= 30) return;

        PCPosition pos = new PCPosition(box, slot);
        var pokemon = pc.get(pos);
        try {
            if ("remove".equals(field)) {
                if (pokemon != null) {
                    pc.remove(pos);
                }
                return;
            }

            if (pokemon == null) return;

            applyField(pokemon, field, value);
        } catch (Exception ignored) {}

        pokemon = pc.get(pos);
        if (pokemon == null) return;

        // 同步更新后的数据以实时刷新编辑器界面。
        String updatedJson = PokemonDataSerializer.serializeSinglePokemon(pokemon);
        NetworkManager.sendToPlayer(operator,
                new SyncPokemonS2CPacket(EditPokemonC2SPacket.STORE_PC, box, slot, updatedJson));
    }

    /**
     * 根据种族实际拥有的选择型形态特性提供方应用形态标签。
     * 对每个提供方，选用第一个被请求的形态所对应的选项；若未请求任何形态则回退到默认选项。
     * 未被任何提供方消耗的标签作为强制形态设置。
     */
    static void applyAspects(com.cobblemon.mod.common.pokemon.Pokemon pokemon, String value) {
        // Splits the comma list, trimming parts and dropping empty ones, so " alolan, ,x " gives
        // {alolan, x}. Because the result is a set, duplicates and request order do not matter.
        String trimmed = value == null ? "" : value.trim();
        java.util.Set<String> requested = new java.util.HashSet<>();

        if (!trimmed.isEmpty()) {
            for (String part : trimmed.split(",")) {
                String aspect = part.trim();
                if (!aspect.isEmpty()) {
                    requested.add(aspect);
                }
            }
        }

        // Every aspect that a choice provider claims is removed from this copy. Whatever remains
        // becomes the forced aspects, so an empty value clears all forced aspects.
        java.util.Set<String> forced = new java.util.HashSet<>(requested);

        for (var provider : com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures.getFeaturesFor(pokemon.getSpecies())) {
            if (provider instanceof com.cobblemon.mod.common.api.pokemon.feature.ChoiceSpeciesFeatureProvider choice && choice.isAspect()) {
                List<String> choices = choice.examples();
                List<String> aspectList = choice.getAllAspects();
                String targetChoice = null;
                // examples() and getAllAspects() are walked as parallel lists up to the shorter
                // length, and the first requested aspect in the provider's order wins. For
                // example, with aspects [a, b], examples [ea, eb] and request {b}, targetChoice
                // becomes eb and b leaves forced.
                for (int i = 0; i < choices.size() && i < aspectList.size(); i++) {
                    if (requested.contains(aspectList.get(i))) {
                        targetChoice = choices.get(i);
                        forced.remove(aspectList.get(i));
                        break;
                    }
                }
                // The provider's default is used only when nothing at all was requested. If
                // aspects were requested but none belong to this provider, the provider is left
                // unchanged.
                if (targetChoice == null && requested.isEmpty()) {
                    targetChoice = choice.getDefault();
                }
                // The choice is applied as a string feature under the provider's first key. A
                // provider with no keys, or a choice missing from its examples, is skipped.
                if (targetChoice != null && choices.contains(targetChoice) && !choice.getKeys().isEmpty()) {
                    new com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature(choice.getKeys().get(0), targetChoice).apply(pokemon);
                }
            }
        }

        pokemon.setForcedAspects(forced);
    }

    /**
     * Dispatches on the field name; names with no case fall through to the iv_, ev_ and move_
     * prefixes, and anything else does nothing. The outer catch swallows parse and lookup
     * failures, so a level of "abc" leaves the level unchanged.
     */
    static void applyField(
            com.cobblemon.mod.common.pokemon.Pokemon pokemon,
            String field,
            String value
    ) {
        try {
            switch (field) {
                case "aspects_set" -> applyAspects(pokemon, value);
                // The level is clamped to 1..100, so "150" sets 100 and "0" sets 1.
                case "level" -> pokemon.setLevel(Math.max(1, Math.min(100, Integer.parseInt(value))));
                // The value must match an enum constant name exactly, case included.
                case "gender" -> pokemon.setGender(com.cobblemon.mod.common.pokemon.Gender.valueOf(value));
                // Any value other than "true", in any letter case, turns shiny off.
                case "shiny" -> pokemon.setShiny(Boolean.parseBoolean(value));
                case "nature" -> {
                    for (var nature : com.cobblemon.mod.common.api.pokemon.Natures.all()) {
                        // Natures are matched against the full string form of their name
                        // identifier; if none matches, the nature is unchanged.
                        if (nature.getName().toString().equals(value)) {
                            pokemon.setNature(nature);
                            break;
                        }
                    }
                }
                case "properties" -> com.cobblemon.mod.common.api.pokemon.PokemonProperties.Companion.parse(value).apply(pokemon);
                // An ability listed for the current form is created from that entry. Otherwise the
                // global ability registry is tried, with true instead of false passed to create.
                // An unknown name changes nothing.
                case "ability" -> {
                    java.util.ArrayList<com.cobblemon.mod.common.api.abilities.PotentialAbility> abilities = new java.util.ArrayList<>();
                    pokemon.getForm().getAbilities().forEach(abilities::add);
                    boolean legalSet = false;
                    for (var potential : abilities) {
                        if (potential.getTemplate().getName().equals(value)) {
                            pokemon.updateAbility(potential.getTemplate().create(false, com.cobblemon.mod.common.api.Priority.LOWEST));
                            legalSet = true;
                            break;
                        }
                    }
                    if (!legalSet) {
                        var template = com.cobblemon.mod.common.api.abilities.Abilities.get(value);
                        if (template != null) {
                            pokemon.updateAbility(template.create(true, com.cobblemon.mod.common.api.Priority.LOWEST));
                        }
                    }
                }
                case "nickname" -> {
                    if (value.isEmpty()) {
                        pokemon.setNickname(null);
                    } else {
                        // Each '&' becomes '§' so typed colour codes turn into Minecraft
                        // formatting codes. An empty value clears the nickname.
                        pokemon.setNickname(class_2561.method_43470(value.replace('&', '§')));
                    }
                }
                case "original_trainer" -> {
                    if (value.isEmpty()) {
                        pokemon.removeOriginalTrainer();
                    } else {
                        pokemon.setOriginalTrainer(value);
                    }
                }
                case "friendship" -> {
                    int maxF = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
                    // Friendship is clamped to the range 0 to the configured maximum.
                    pokemon.setFriendship(Math.max(0, Math.min(maxF, Integer.parseInt(value))), true);
                }
                case "held_item" -> {
                    if (value.isEmpty()) {
                        pokemon.removeHeldItem();
                    } else {
                        try {
                            var itemId = class_2960.method_60654(value);
                            var item = class_7923.field_41178.method_10223(itemId);
                            // A lookup result equal to class_1802.field_8162 leaves the held item
                            // as it is. A malformed id is caught here.
                            if (item != class_1802.field_8162) {
                                pokemon.swapHeldItem(new class_1799(item), false, false);
                            }
                        } catch (Exception ignored) {}
                    }
                }
                case "heal" -> pokemon.setCurrentHealth(pokemon.getMaxHealth());
                case "ball" -> {
                    var ballId = class_2960.method_60654(value);
                    var pokeBall = com.cobblemon.mod.common.api.pokeball.PokeBalls.getPokeBall(ballId);
                    if (pokeBall != null) pokemon.setCaughtBall(pokeBall);
                }
                case "species" -> {
                    var species = com.cobblemon.mod.common.api.pokemon.PokemonSpecies.getByIdentifier(class_2960.method_60654(value));
                    if (species != null) pokemon.setSpecies(species);
                }
                case "max_all_iv" -> {
                    for (Stat stat : STAT_ORDER) {
                        pokemon.setIV(stat, 31);
                    }
                }
                case "max_all_ev" -> {
                    java.util.List<Integer> indices = new java.util.ArrayList<>(
                            java.util.List.of(0, 1, 2, 3, 4, 5)
                    );
                    // All six EVs are zeroed first so no old spread remains. Then two shuffled
                    // stats get 252 and a third gets 6, for 510 in total. For example, the shuffle
                    // [4, 0, 2, ...] gives special defence and HP 252 and defence 6.
                    java.util.Collections.shuffle(indices);
                    for (int i = 0; i < 6; i++) {
                        pokemon.setEV(STAT_ORDER[i], 0);
                    }
                    pokemon.setEV(STAT_ORDER[indices.get(0)], 252);
                    pokemon.setEV(STAT_ORDER[indices.get(1)], 252);
                    pokemon.setEV(STAT_ORDER[indices.get(2)], 6);
                }
                default -> {
                    // For iv_N and ev_N, N indexes STAT_ORDER within 0..5. IVs clamp to 0..31 and
                    // EVs to 0..252, so ev_5 with "300" sets the speed EV to 252. A non-number
                    // after the prefix throws and is swallowed, and an out-of-range N does
                    // nothing.
                    if (field.startsWith("iv_")) {
                        int idx = Integer.parseInt(field.substring(3));
                        if (idx >= 0 && idx < 6) {
                            pokemon.setIV(STAT_ORDER[idx], Math.max(0, Math.min(31, Integer.parseInt(value))));
                        }
                    } else if (field.startsWith("ev_")) {
                        int idx = Integer.parseInt(field.substring(3));
                        if (idx >= 0 && idx < 6) {
                            pokemon.setEV(STAT_ORDER[idx], Math.max(0, Math.min(252, Integer.parseInt(value))));
                        }
                    } else if (field.startsWith("move_")) {
                        // move_N edits move slot N within 0..3. An empty value clears the slot,
                        // and an unknown move name leaves it unchanged.
                        int idx = Integer.parseInt(field.substring(5));
                        if (idx >= 0 && idx < 4) {
                            if (value.isEmpty()) {
                                pokemon.getMoveSet().setMove(idx, null);
                            } else {
                                var moveTemplate = com.cobblemon.mod.common.api.moves.Moves.getByName(value);
                                if (moveTemplate != null) {
                                    pokemon.getMoveSet().setMove(idx, moveTemplate.create());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
    }
}
