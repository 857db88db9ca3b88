// Stand-in for Cobblemon's PokemonProperties: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.feature.ChoiceSpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.OriginalTrainerType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.PokemonStats;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

/**
 * Space-separated tokens: a species name, "random", "shiny", a gender, and key=value for species, form, level,
 * shiny, gender, nature, ability, pokeball, friendship, nickname, originaltrainertype, originaltrainer, helditem,
 * moves (comma list), ivs / evs (six, comma list), hp_iv .. speed_ev, and species feature keys. Values with spaces are in double quotes.
 */
public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species, form, nature, ability, pokeball, originalTrainer, heldItem;
    private Integer level, friendship;
    private Boolean shiny;
    private Gender gender;
    private class_5250 nickname;
    private OriginalTrainerType originalTrainerType;
    private final Map<Stat, Integer> ivs = new LinkedHashMap<>(), evs = new LinkedHashMap<>();
    private List<String> moves;
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();

    public static final class Companion {
        private Companion() {}

        public PokemonProperties parse(String text) {
            PokemonProperties p = new PokemonProperties();
            for (String token : tokens(text)) {
                int eq = token.indexOf('=');
                try {
                    if (eq < 0) p.readBare(token);
                    else p.read(token.substring(0, eq).toLowerCase(), unquote(token.substring(eq + 1)));
                } catch (IllegalArgumentException ignored) {} // a bad value leaves that property unset
            }
            return p;
        }
    }

    private void readBare(String token) {
        String t = token.toLowerCase();
        if (t.equals("shiny")) shiny = true;
        else if (t.equals("random")) species = "random";
        else if (t.equals("male") || t.equals("female") || t.equals("genderless")) gender = Gender.valueOf(t.toUpperCase());
        else if (PokemonSpecies.getByName(t) != null) species = t;
    }

    /**
     * Only the keys below are read in this stub, and other keys are dropped unless a species
     * feature takes them; the mod's parser knows more keys, such as tera type and dynamax level.
     */
    private void read(String key, String v) {
        switch (key) {
            case "species" -> species = v;
            case "form" -> form = v;
            case "level", "lvl", "l" -> level = Integer.parseInt(v);
            case "shiny", "s" -> shiny = Boolean.parseBoolean(v);
            case "gender" -> gender = Gender.valueOf(v.toUpperCase());
            case "nature" -> nature = v;
            case "ability" -> ability = v;
            case "pokeball", "ball" -> pokeball = v;
            case "friendship" -> friendship = Integer.parseInt(v);
            case "nickname", "nick" -> nickname = class_2561.method_43470(v);
            case "originaltrainertype" -> originalTrainerType = OriginalTrainerType.valueOf(v.toUpperCase());
            case "originaltrainer", "ot" -> originalTrainer = v;
            case "helditem" -> heldItem = v;
            case "moves" -> moves = new ArrayList<>(List.of(v.split(",")));
            case "ivs", "evs" -> {
                String[] n = v.split(",");
                if (n.length != 6) throw new IllegalArgumentException("six values expected: " + v);
                for (Stats s : Stats.values()) (key.equals("ivs") ? ivs : evs).put(s, Integer.parseInt(n[s.ordinal()].trim()));
            }
            default -> {
                for (Stats s : Stats.values()) {
                    String n = s.name().toLowerCase();
                    if (key.equals(n + "_iv")) { ivs.put(s, Integer.parseInt(v)); return; }
                    if (key.equals(n + "_ev")) { evs.put(s, Integer.parseInt(v)); return; }
                }
                SpeciesFeatureProvider<?> provider = SpeciesFeatures.getFeature(key);
                Object feature = provider == null ? null : provider.fromString(v);
                if (feature instanceof CustomPokemonProperty c) customProperties.add(c);
            }
        }
    }

    public String asString(String delimiter) {
        List<String> parts = new ArrayList<>();
        add(parts, "species", species);
        add(parts, "form", form);
        add(parts, "level", level);
        add(parts, "shiny", shiny);
        add(parts, "gender", gender == null ? null : gender.name());
        add(parts, "nature", nature);
        add(parts, "ability", ability);
        add(parts, "pokeball", pokeball);
        add(parts, "friendship", friendship);
        add(parts, "nickname", nickname == null ? null : nickname.getString());
        add(parts, "originaltrainertype", originalTrainerType == null ? null : originalTrainerType.name());
        add(parts, "originaltrainer", originalTrainer);
        addStats(parts, "iv", ivs);
        addStats(parts, "ev", evs);
        add(parts, "helditem", heldItem);
        add(parts, "moves", moves == null ? null : String.join(",", moves));
        for (CustomPokemonProperty c : customProperties) parts.add(c.asString());
        return String.join(delimiter, parts);
    }

    public void apply(Pokemon pokemon) { apply(pokemon, true); }

    /** a new Pokémon of the species (random when none) and level, initialized, then given every property */
    public Pokemon create() {
        Pokemon p = new Pokemon();
        Species s = species == null || species.equals("random") ? null : PokemonSpecies.getByName(species);
        p.setSpecies(s != null ? s : PokemonSpecies.random());
        if (level != null) p.setLevel(level);
        p.initialize();
        apply(p, false);
        return p;
    }

    public PokemonEntity createEntity(class_1937 level) { return new PokemonEntity(level, create()); }

    private void apply(Pokemon p, boolean withSpecies) {
        if (withSpecies && species != null) {
            Species s = species.equals("random") ? PokemonSpecies.random() : PokemonSpecies.getByName(species);
            if (s != null) p.setSpecies(s);
        }
        if (form != null)
            for (FormData f : p.getSpecies().getForms()) if (f.formOnlyShowdownId().equals(form.toLowerCase())) applyForm(p, f);
        customProperties.forEach(c -> c.apply(p));
        if (level != null) p.setLevel(level);
        if (shiny != null) p.setShiny(shiny);
        if (gender != null) p.setGender(gender);
        if (nature != null) {
            Nature n = Natures.getNature(nature);
            if (n != null) p.setNature(n);
        }
        if (ability != null) {
            AbilityTemplate t = Abilities.get(ability);
            boolean legal = t != null && p.getForm().getAbilities().stream().anyMatch(a -> a.getTemplate() == t);
            if (t != null) p.updateAbility(t.create(!legal, Priority.LOWEST));
        }
        if (pokeball != null) {
            class_2960 id = class_2960.method_12829(pokeball.contains(":") ? pokeball : "cobblemon:" + pokeball);
            PokeBall ball = id == null ? null : PokeBalls.getPokeBall(id);
            if (ball != null) p.setCaughtBall(ball);
        }
        if (friendship != null) p.setFriendship(friendship, true);
        if (nickname != null) p.setNickname(nickname);
        if (originalTrainerType == OriginalTrainerType.NONE) p.removeOriginalTrainer();
        else if (originalTrainer != null) p.setOriginalTrainer(originalTrainer);
        ivs.forEach(p::setIV);
        evs.forEach(p::setEV);
        if (heldItem != null) {
            class_2960 id = class_2960.method_12829(heldItem);
            class_1792 item = id == null ? class_1802.field_8162 : class_7923.field_41178.method_10223(id);
            if (item != null && item != class_1802.field_8162) p.swapHeldItem(new class_1799(item), false, false);
        }
        if (moves != null) {
            p.getMoveSet().clear();
            int i = 0;
            for (String m : moves) {
                MoveTemplate t = Moves.getByName(m.trim());
                if (t != null && i < 4) p.getMoveSet().setMove(i++, t.create());
            }
        }
    }

    /** a form's aspects: through the choice feature that gives each one, else as forced aspects */
    private static void applyForm(Pokemon p, FormData f) {
        Set<String> forced = new HashSet<>(p.getForcedAspects());
        for (String aspect : f.getAspects()) {
            boolean done = false;
            for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.getFeaturesFor(p.getSpecies())) {
                if (provider instanceof ChoiceSpeciesFeatureProvider c && c.getAllAspects().contains(aspect)) {
                    new StringSpeciesFeature(c.getKeys().get(0), c.examples().get(c.getAllAspects().indexOf(aspect))).apply(p);
                    done = true;
                }
            }
            if (!done) forced.add(aspect);
        }
        p.setForcedAspects(forced);
    }

    private static void add(List<String> parts, String key, Object value) {
        if (value == null) return;
        String s = value.toString();
        boolean quote = s.isEmpty() || s.chars().anyMatch(ch -> Character.isWhitespace(ch) || ch == '"' || ch == '\\');
        parts.add(key + "=" + (quote ? '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"' : s));
    }

    /** all six as "ivs=a,b,c,d,e,f" (HP, Atk, Def, SpA, SpD, Spe), else one "hp_iv=a" per stat set */
    private static void addStats(List<String> parts, String suffix, Map<Stat, Integer> values) {
        if (values.size() == 6) {
            List<String> n = new ArrayList<>();
            for (Stats s : Stats.values()) n.add(String.valueOf(values.get(s)));
            parts.add(suffix + "s=" + String.join(",", n));
        } else values.forEach((s, v) -> add(parts, ((Stats) s).name().toLowerCase() + "_" + suffix, v));
    }

    private static List<String> tokens(String text) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inQuotes = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inQuotes && c == '\\' && i + 1 < text.length()) { cur.append(c).append(text.charAt(++i)); continue; }
            if (c == '"') inQuotes = !inQuotes;
            if (!inQuotes && Character.isWhitespace(c)) {
                if (cur.length() > 0) out.add(cur.toString());
                cur.setLength(0);
            } else cur.append(c);
        }
        if (cur.length() > 0) out.add(cur.toString());
        return out;
    }

    private static String unquote(String v) {
        if (v.length() < 2 || !v.startsWith("\"") || !v.endsWith("\"")) return v;
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < v.length() - 1; i++) {
            char c = v.charAt(i);
            sb.append(c == '\\' && i + 1 < v.length() - 1 ? v.charAt(++i) : c);
        }
        return sb.toString();
    }

    public void setSpecies(String species) { this.species = species; }
    public void setForm(String form) { this.form = form; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public void setShiny(Boolean shiny) { this.shiny = shiny; }
    public void setGender(Gender gender) { this.gender = gender; }
    public void setNature(String nature) { this.nature = nature; }
    public void setAbility(String ability) { this.ability = ability; }
    public void setPokeball(String pokeball) { this.pokeball = pokeball; }
    public void setFriendship(Integer friendship) { this.friendship = friendship; }
    public void setNickname(class_5250 nickname) { this.nickname = nickname; }
    public void setOriginalTrainerType(OriginalTrainerType type) { originalTrainerType = type; }
    public void setOriginalTrainer(String originalTrainer) { this.originalTrainer = originalTrainer; }
    public void setIvs(IVs ivs) { copy(ivs, this.ivs); }
    public void setEvs(EVs evs) { copy(evs, this.evs); }
    public void setHeldItem(String heldItem) { this.heldItem = heldItem; }
    public void setMoves(List<String> moves) { this.moves = moves; }
    public List<CustomPokemonProperty> getCustomProperties() { return customProperties; }

    private static void copy(PokemonStats from, Map<Stat, Integer> to) {
        to.clear();
        for (Stats s : Stats.values()) to.put(s, from.getOrDefault(s));
    }
}
