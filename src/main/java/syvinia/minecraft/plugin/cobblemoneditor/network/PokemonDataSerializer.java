/*
 * Turns Cobblemon Pokemon and player storage into Gson JSON for the editor screens.
 * serializePartyData, serializeEntityPokemonData and serializeNpcPokemonData wrap serializePokemon
 * output and then call addNaturesAndBalls, so the client also gets the full nature and Poke Ball
 * option lists. serializeSinglePokemon returns only the serializePokemon object. PC slots get the
 * lighter serializeListEntry, so full detail is built only for party members. serializePokemon
 * ends by calling buildPropertiesString, which rebuilds the Pokemon as a space-separated
 * PokemonProperties string.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.ChoiceSpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.OriginalTrainerType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * 宝可梦数据序列化工具类。
 */
public class PokemonDataSerializer {

    /**
     * Fixed order for the six-element ivs and evs arrays: index 0 is HP through index 5 Speed, and
     * the client must read them in this same order.
     */
    private static final Stat[] STAT_ORDER = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };

    /**
     * Slots read per PC box; every box array has exactly this many entries, with nulls for empty
     * slots.
     */
    private static final int POKEMON_PER_BOX = 30;

    /**
     * 将目标玩家的队伍和 PC 数据序列化为 JSON 字符串。
     */
    public static String serializePartyData(class_3222 target) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
        JsonObject root = new JsonObject();
        root.addProperty("targetUUID", target.method_5667().toString());
        root.addProperty("targetName", target.method_5477().getString());

        JsonArray partyArr = new JsonArray();
        // Always emits six entries, one per party slot, with JsonNull for empty slots so the array
        // index matches the slot number; members in slots 0 and 3 give [obj, null, null, obj,
        // null, null].
        for (int i = 0; i < 6; i++) {
            Pokemon p = party.get(i);
            if (p == null) {
                partyArr.add(JsonNull.INSTANCE);
            } else {
                partyArr.add(serializePokemon(p));
            }
        }
        root.add("party", partyArr);

        // The option lists sit on the root next to party rather than inside each Pokemon.
        addNaturesAndBalls(root);

        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
        JsonObject pcObj = new JsonObject();
        // boxCount equals the length of the boxes array, since both come from the same getBoxes
        // list.
        pcObj.addProperty("boxCount", pc.getBoxes().size());
        JsonArray boxesArr = new JsonArray();
        for (PCBox box : pc.getBoxes()) {
            JsonArray slots = new JsonArray();
            for (int s = 0; s < POKEMON_PER_BOX; s++) {
                Pokemon p = box.get(s);
                if (p == null) {
                    slots.add(JsonNull.INSTANCE);
                } else {
                    slots.add(serializeListEntry(p));
                }
            }
            boxesArr.add(slots);
        }
        pcObj.add("boxes", boxesArr);
        root.add("pc", pcObj);

        // Compact JSON with no pretty-printing.
        return root.toString();
    }

    /** PC 列表条目的精简数据 */
    public static JsonObject serializeListEntry(Pokemon p) {
        // Holds only species id, display name, level, shiny flag and aspects, enough to draw a box
        // slot; full data for a PC slot is fetched separately through RequestPcEditHandler.
        JsonObject o = new JsonObject();
        o.addProperty("speciesId", p.getSpecies().getResourceIdentifier().toString());
        o.addProperty("displayName", p.getDisplayName(false).getString());
        o.addProperty("level", p.getLevel());
        o.addProperty("shiny", p.getShiny());
        JsonArray asp = new JsonArray();
        for (String aspect : p.getAspects()) asp.add(aspect);
        o.add("aspects", asp);
        return o;
    }

    /** 序列化单只 Pokemon 为 JSON 字符串 */
    public static String serializeSinglePokemon(Pokemon p) {
        return serializePokemon(p).toString();
    }

    /** 构建 Entity 数据 JSON */
    public static String serializeEntityPokemonData(Pokemon p, UUID entityUUID) {
        JsonObject root = new JsonObject();
        root.addProperty("entityUUID", entityUUID.toString());
        // isWild and isPlayerOwned come straight from the Pokemon, so the client can tell a wild
        // entity from an owned one.
        root.addProperty("isWild", p.isWild());
        root.addProperty("isPlayerOwned", p.isPlayerOwned());
        root.add("pokemon", serializePokemon(p));
        addNaturesAndBalls(root);
        return root.toString();
    }

    /** 构建 NPC 数据 JSON */
    public static String serializeNpcPokemonData(Pokemon p) {
        JsonObject root = new JsonObject();
        root.add("pokemon", serializePokemon(p));
        addNaturesAndBalls(root);
        return root.toString();
    }

    /** 向 JSON 根对象添加性格和精灵球列表 */
    private static void addNaturesAndBalls(JsonObject root) {
        JsonArray naturesArr = new JsonArray();
        // Lists every registered nature; up and down hold the stat identifier's path and are left
        // out entirely when the increased or decreased stat is null, so the client must handle
        // missing keys.
        for (Nature n : Natures.all()) {
            JsonObject nObj = new JsonObject();
            nObj.addProperty("name", n.getName().toString());
            nObj.addProperty("displayName", n.getDisplayName());
            if (n.getIncreasedStat() != null) nObj.addProperty("up", n.getIncreasedStat().getIdentifier().method_12832());
            if (n.getDecreasedStat() != null) nObj.addProperty("down", n.getDecreasedStat().getIdentifier().method_12832());
            naturesArr.add(nObj);
        }
        root.add("natures", naturesArr);

        JsonArray ballsArr = new JsonArray();
        for (PokeBall ball : PokeBalls.all()) {
            JsonObject bObj = new JsonObject();
            bObj.addProperty("name", ball.getName().toString());
            // displayName is a translation key built from the ball id's path, not a resolved name:
            // a ball named cobblemon:poke_ball gives item.cobblemon.poke_ball.
            bObj.addProperty("displayName", "item.cobblemon." + ball.getName().method_12832());
            ballsArr.add(bObj);
        }
        root.add("allBalls", ballsArr);
    }

    /**
     * 将 Pokemon 序列化为完整的 JsonObject（含物种、属性、推荐数据等）。
     */
    private static JsonObject serializePokemon(Pokemon p) {
        JsonObject obj = new JsonObject();
        // species is the plain species name, while speciesId below is the namespaced resource id;
        // both are sent.
        obj.addProperty("species", p.getSpecies().getName());
        obj.addProperty("displayName", p.getDisplayName(false).getString());
        obj.addProperty("level", p.getLevel());
        obj.addProperty("gender", p.getGender().name());
        obj.addProperty("natureName", p.getNature().getName().toString());
        obj.addProperty("natureDisplayName", p.getNature().getDisplayName());
        obj.addProperty("abilityName", p.getAbility().getName());
        obj.addProperty("abilityDisplayName", p.getAbility().getDisplayName());
        obj.addProperty("shiny", p.getShiny());
        obj.addProperty("friendship", p.getFriendship());
        obj.addProperty("currentHealth", p.getCurrentHealth());
        obj.addProperty("maxHealth", p.getMaxHealth());
        // nickname and originalTrainer are written as explicit JsonNull rather than left out, so
        // those keys are always present.
        if (p.getNickname() != null) obj.addProperty("nickname", p.getNickname().getString());
        else obj.add("nickname", JsonNull.INSTANCE);
        obj.addProperty("ball", p.getCaughtBall().getName().toString());
        obj.addProperty("speciesId", p.getSpecies().getResourceIdentifier().toString());

        JsonArray aspectsArr = new JsonArray();
        for (String aspect : p.getAspects()) aspectsArr.add(aspect);
        obj.add("aspects", aspectsArr);

        String otName = p.getOriginalTrainerName();
        if (otName != null) obj.addProperty("originalTrainer", otName);
        else obj.add("originalTrainer", JsonNull.INSTANCE);

        class_1799 held = p.heldItem();
        // An empty stack gives heldItem null; otherwise it is the item's registry id string.
        if (!held.method_7960()) {
            obj.addProperty("heldItem", class_7923.field_41178.method_10221(held.method_7909()).toString());
        } else {
            obj.add("heldItem", JsonNull.INSTANCE);
        }

        JsonArray ivs = new JsonArray();
        JsonArray evs = new JsonArray();
        // getOrDefault fills any stat missing from the map, so both arrays always hold six numbers
        // in STAT_ORDER order.
        for (Stat stat : STAT_ORDER) {
            ivs.add(p.getIvs().getOrDefault(stat));
            evs.add(p.getEvs().getOrDefault(stat));
        }
        obj.add("ivs", ivs);
        obj.add("evs", evs);

        JsonArray moves = new JsonArray();
        JsonArray moveNames = new JsonArray();
        // Always four move slots; an empty slot adds null to both arrays at the same index,
        // keeping moves and moveDisplayNames aligned. Display names are cobblemon.move. plus the
        // move name, used as translation keys.
        for (int i = 0; i < 4; i++) {
            Move move = p.getMoveSet().get(i);
            if (move != null) {
                moves.add(move.getName());
                moveNames.add("cobblemon.move." + move.getName());
            } else {
                moves.add(JsonNull.INSTANCE);
                moveNames.add(JsonNull.INSTANCE);
            }
        }
        obj.add("moves", moves);
        obj.add("moveDisplayNames", moveNames);

        JsonArray availableMoves = new JsonArray();
        // Sorting a new list leaves the form's own move collection in its original order; names
        // are compared ignoring case.
        List<MoveTemplate> legalMoves =
                new ArrayList<>(p.getForm().getMoves().getAllLegalMoves());
        legalMoves.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (MoveTemplate moveTemplate : legalMoves) {
            JsonObject mObj = new JsonObject();
            mObj.addProperty("name", moveTemplate.getName());
            mObj.addProperty("displayName", moveTemplate.getDisplayName().getString());
            availableMoves.add(mObj);
        }
        obj.add("availableMoves", availableMoves);

        JsonArray abilities = new JsonArray();
        List<PotentialAbility> abilityList = new ArrayList<>();
        // Abilities are gathered through forEach and sent in the form's iteration order, unsorted.
        p.getForm().getAbilities().forEach(abilityList::add);
        for (PotentialAbility pa : abilityList) {
            JsonObject aObj = new JsonObject();
            aObj.addProperty("name", pa.getTemplate().getName());
            aObj.addProperty("displayName", pa.getTemplate().getDisplayName());
            abilities.add(aObj);
        }
        obj.add("availableAbilities", abilities);

        JsonArray possibleGenders = new JsonArray();
        for (Gender g : p.getSpecies().getPossibleGenders()) possibleGenders.add(g.name());
        obj.add("possibleGenders", possibleGenders);

        JsonArray featureForms = new JsonArray();
        for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.getFeaturesFor(p.getSpecies())) {
            // Only choice providers that act as aspects contribute; examples and getAllAspects are
            // paired by index and the loop stops at the shorter list, so 3 choices with 2 aspects
            // send only the first 2 pairs.
            if (provider instanceof ChoiceSpeciesFeatureProvider choice && choice.isAspect()) {
                List<String> choices = choice.examples();
                List<String> aspectList = choice.getAllAspects();
                for (int i = 0; i < choices.size() && i < aspectList.size(); i++) {
                    JsonObject fObj = new JsonObject();
                    fObj.addProperty("choice", choices.get(i));
                    fObj.addProperty("aspect", aspectList.get(i));
                    featureForms.add(fObj);
                }
            }
        }
        obj.add("featureForms", featureForms);

        obj.addProperty("propertiesString", buildPropertiesString(p));

        return obj;
    }

    /**
     * Package-private, so other classes in this package can call it besides serializePokemon; it
     * fills a PokemonProperties object field by field and prints it with space separators.
     */
    static String buildPropertiesString(Pokemon p) {
        PokemonProperties props = new PokemonProperties();
        props.setSpecies(p.getSpecies().getResourceIdentifier().toString());

        // Form is set only when it is not the same object as the species' standard form, so
        // default-form Pokemon produce no form entry.
        if (p.getForm() != p.getSpecies().getStandardForm()) {
            props.setForm(p.getForm().formOnlyShowdownId());
        }

        props.setLevel(p.getLevel());
        props.setShiny(p.getShiny());
        props.setGender(p.getGender());
        props.setNature(p.getNature().getName().toString());
        props.setAbility(p.getAbility().getName());
        props.setPokeball(p.getCaughtBall().getName().toString());
        props.setFriendship(p.getFriendship());

        // Nickname is set only when present; otherwise the property stays unset.
        if (p.getNickname() != null) {
            props.setNickname(p.getNickname());
        }

        OriginalTrainerType otType = p.getOriginalTrainerType();
        String otRaw = p.getOriginalTrainer();
        // Original trainer is written only when the type is set and not NONE and the raw trainer
        // string is non-empty; otherwise both fields stay unset.
        if (otType != null && otType != OriginalTrainerType.NONE
                && otRaw != null && !otRaw.isEmpty()) {
            props.setOriginalTrainerType(otType);
            props.setOriginalTrainer(otRaw);
        }

        props.setIvs(p.getIvs());
        props.setEvs(p.getEvs());

        class_1799 held = p.heldItem();
        if (!held.method_7960()) {
            props.setHeldItem(class_7923.field_41178.method_10221(held.method_7909()).toString());
        }

        // Empty slots are skipped and setMoves runs only if at least one move exists, so a Pokemon
        // with no moves yields no moves property.
        List<String> moveList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Move move = p.getMoveSet().get(i);
            if (move != null) moveList.add(move.getName());
        }
        if (!moveList.isEmpty()) props.setMoves(moveList);

        // Only flag and string features that also implement CustomPokemonProperty are carried
        // over, added to the custom properties so asString prints them.
        for (SpeciesFeature feature : p.getFeatures()) {
            if (feature instanceof FlagSpeciesFeature || feature instanceof StringSpeciesFeature) {
                if (feature instanceof CustomPokemonProperty cpp) {
                    props.getCustomProperties().add(cpp);
                }
            }
        }

        return props.asString(" ");
    }
}
