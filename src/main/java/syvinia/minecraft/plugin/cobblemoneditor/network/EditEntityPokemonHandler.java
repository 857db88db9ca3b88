/*
 * Applies a single-field edit from EditEntityPokemonC2SPacket to a live Pokémon entity on the
 * server and sends the result back. handle() defers the work to the server thread, checks the
 * sender's permission level and the field and value lengths, finds the entity by UUID across all
 * server levels, then dispatches on the field name. Any exception during the edit is swallowed,
 * and unless the entity was removed the Pokémon is serialized again and sent to the operator in a
 * SyncEntityPokemonS2CPacket.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class EditEntityPokemonHandler {
    /**
     * Stat order shared by iv_N, ev_N and the max_all cases: index 0 is HP and 5 is Speed, so iv_3
     * edits Special Attack.
     */
    private static final Stat[] STAT_ORDER = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };
    /**
     * Limits on incoming field and value lengths; a longer request is dropped with no reply at
     * all.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 4096;

    public static void handle(EditEntityPokemonC2SPacket packet, NetworkManager.PacketContext context) {
        // queue runs the lambda on the server thread, so entity and Pokémon state are touched only
        // there.
        context.queue(() -> {
            class_3222 operator = (class_3222) context.getPlayer();

            if (!operator.method_5687(2)) return;

            UUID entityUUID = packet.entityUUID();
            String field = packet.field();
            String value = packet.value();

            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            // method_3738 supplies every loaded server level to search.
            PokemonEntity pokemonEntity = findPokemonEntity(operator.field_13995.method_3738(), entityUUID);
            if (pokemonEntity == null) return;

            Pokemon pokemon = pokemonEntity.getPokemon();
            if (pokemon == null) return;

            // Parse failures, such as Integer.parseInt on non-numeric text, land in the catch
            // below, and the current state is still synced back.
            try {
            // 移除实体后无需再同步数据
            if ("remove".equals(field)) {
                // Discards the entity and returns before the sync step.
                pokemonEntity.method_31472();
                return;
            }

            switch (field) {
                case "species" -> {
                    // An unknown species id is ignored; a malformed identifier makes method_60654
                    // throw into the outer catch.
                    Species newSpecies = PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654(value));
                    if (newSpecies != null) pokemon.setSpecies(newSpecies);
                }
                // Level is clamped into 1..100, so "150" becomes 100 and "0" becomes 1.
                case "level" -> pokemon.setLevel(Math.max(1, Math.min(100, Integer.parseInt(value))));
                case "nature" -> {
                    // Matches the string form of each nature's name; when none matches, the nature
                    // stays unchanged.
                    for (Nature n : Natures.INSTANCE.all()) {
                        if (n.getName().toString().equals(value)) { pokemon.setNature(n); break; }
                    }
                }
                case "ability" -> {
                    // Looks for the value among the current form's abilities first and sets it
                    // with create(false, ...); if it is absent there, any registered ability with
                    // that name is set with create(true, ...). An unknown name changes nothing.
                    List<PotentialAbility> abilities = new ArrayList<>();
                    pokemon.getForm().getAbilities().forEach(abilities::add);
                    boolean legalSet = false;
                    for (PotentialAbility pa : abilities) {
                        if (pa.getTemplate().getName().equals(value)) {
                            pokemon.updateAbility(pa.getTemplate().create(false, Priority.LOWEST));
                            legalSet = true;
                            break;
                        }
                    }
                    if (!legalSet) {
                        AbilityTemplate template = Abilities.INSTANCE.get(value);
                        if (template != null) {
                            pokemon.updateAbility(template.create(true, Priority.LOWEST));
                        }
                    }
                }
                case "shiny" -> pokemon.setShiny(Boolean.parseBoolean(value));
                // Gender.valueOf needs the exact enum constant name and otherwise throws into the
                // outer catch.
                case "gender" -> pokemon.setGender(Gender.valueOf(value));
                case "friendship" -> {
                    // Friendship is clamped into 0 up to the configured maximum.
                    int maxF = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
                    pokemon.setFriendship(Math.max(0, Math.min(maxF, Integer.parseInt(value))), true);
                }
                case "nickname" -> {
                    if (value.isEmpty()) {
                        pokemon.setNickname(null);
                    } else {
                        // Each & becomes §, so "&cRed" is shown with the formatting code §c; an
                        // empty value clears the nickname.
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
                case "held_item" -> {
                    if (value.isEmpty()) {
                        pokemon.removeHeldItem();
                    } else {
                        try {
                            // An unknown id resolves to air and is skipped, leaving the held item
                            // unchanged; a malformed id is caught by the inner catch.
                            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(value));
                            if (item != class_1802.field_8162) {
                                pokemon.swapHeldItem(new class_1799(item), false, false);
                            }
                        } catch (Exception ignored) {}
                    }
                }
                case "heal" -> pokemon.setCurrentHealth(pokemon.getMaxHealth());
                case "ball" -> {
                    PokeBall pokeBall = PokeBalls.getPokeBall(class_2960.method_60654(value));
                    if (pokeBall != null) pokemon.setCaughtBall(pokeBall);
                }
                case "aspects_set" -> EditPokemonHandler.applyAspects(pokemon, value);
                case "properties" -> {
                    // Parses the value as a Pokémon properties string and applies it to this
                    // Pokémon.
                    var properties = PokemonProperties.Companion.parse(value);
                    properties.apply(pokemon);
                }
                case "max_all_iv" -> {
                    for (Stat stat : STAT_ORDER) {
                        pokemon.setIV(stat, 31);
                    }
                }
                case "max_all_ev" -> {
                    // Clears all six EVs, then two stats chosen at random get 252 and a third gets
                    // 6, 510 in total; a shuffle starting [4, 0, 5] gives 252 to Special Defence
                    // and HP and 6 to Speed.
                    List<Integer> indices = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5));
                    Collections.shuffle(indices);
                    for (int i = 0; i < 6; i++) {
                        pokemon.setEV(STAT_ORDER[i], 0);
                    }
                    pokemon.setEV(STAT_ORDER[indices.get(0)], 252);
                    pokemon.setEV(STAT_ORDER[indices.get(1)], 252);
                    pokemon.setEV(STAT_ORDER[indices.get(2)], 6);
                }
                default -> {
                    // iv_N and ev_N address STAT_ORDER[N] with values clamped to 0..31 and 0..252,
                    // so ev_5 with 300 sets Speed to 252; move_N addresses slots 0..3. Other
                    // indices are ignored, and a non-numeric suffix throws into the outer catch.
                    if (field.startsWith("iv_")) {
                        int idx = Integer.parseInt(field.substring(3));
                        if (idx >= 0 && idx < STAT_ORDER.length) {
                            pokemon.setIV(STAT_ORDER[idx], Math.max(0, Math.min(31, Integer.parseInt(value))));
                        }
                    } else if (field.startsWith("ev_")) {
                        int idx = Integer.parseInt(field.substring(3));
                        if (idx >= 0 && idx < STAT_ORDER.length) {
                            pokemon.setEV(STAT_ORDER[idx], Math.max(0, Math.min(252, Integer.parseInt(value))));
                        }
                    } else if (field.startsWith("move_")) {
                        int idx = Integer.parseInt(field.substring(5));
                        if (idx >= 0 && idx < 4) {
                            // An empty value clears the slot; an unknown move name leaves it
                            // unchanged.
                            if (value.isEmpty()) {
                                pokemon.getMoveSet().setMove(idx, null);
                            } else {
                                MoveTemplate mt = Moves.INSTANCE.getByName(value);
                                if (mt != null) pokemon.getMoveSet().setMove(idx, mt.create());
                            }
                        }
                    }
                }
            }
            } catch (Exception ignored) {
            }

            // Reached after every edit but removal, including failed ones, so the client receives
            // the server's actual data.
            String updatedJson = PokemonDataSerializer.serializeEntityPokemonData(pokemon, entityUUID);
            NetworkManager.sendToPlayer(operator, new SyncEntityPokemonS2CPacket(entityUUID, updatedJson));
        });
    }

    /**
     * Searches the levels in iteration order and returns the first PokemonEntity with this UUID,
     * or null when no level holds one.
     */
    private static PokemonEntity findPokemonEntity(Iterable<class_3218> levels, UUID entityUUID) {
        for (class_3218 level : levels) {
            class_1297 entity = level.method_14190(entityUUID);
            if (entity instanceof PokemonEntity pokemon) {
                return pokemon;
            }
        }
        return null;
    }
}
