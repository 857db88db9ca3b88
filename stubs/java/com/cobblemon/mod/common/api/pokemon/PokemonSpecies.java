// Stand-in for Cobblemon's PokemonSpecies: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import net.minecraft.class_2960;

/** The stand-in's own small data set. */
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    /**
     * The real registry loads its species from data files; this stub holds only the six species
     * built in the static block below.
     */
    private static final List<Species> ALL = new ArrayList<>();
    private static final Random RANDOM = new Random();

    static {
        // dex, name, male ratio (-1 genderless), types, base stats (hp atk def spa spd spe), abilities (last hidden),
        // height dm, weight hg, item drop, level-up moves, features
        add(1, "Bulbasaur", 0.875f, "grass poison", "45 49 49 65 65 45", "overgrow chlorophyll", 7, 69,
                "minecraft:wheat_seeds", "1 tackle,1 growl,3 vinewhip,12 sleeppowder,15 razorleaf", "");
        add(4, "Charmander", 0.875f, "fire", "39 52 43 60 50 65", "blaze solarpower", 6, 85,
                "minecraft:blaze_powder", "1 scratch,1 growl,4 ember,17 flamethrower", "");
        add(7, "Squirtle", 0.875f, "water", "44 48 65 50 64 43", "torrent raindish", 5, 90,
                "minecraft:turtle_scute", "1 tackle,1 tailwhip,3 watergun,9 bubble", "");
        add(25, "Pikachu", 0.5f, "electric", "35 55 40 50 50 90", "static lightningrod", 4, 60,
                "minecraft:redstone", "1 thundershock,1 growl,1 tailwhip,4 quickattack,26 thunderbolt", "");
        add(81, "Magnemite", -1f, "electric steel", "25 35 70 95 55 45", "magnetpull sturdy analytic", 3, 60,
                "minecraft:iron_ingot", "1 tackle,1 supersonic,4 thundershock,29 thunderbolt", "");
        Species shellos = add(422, "Shellos", 0.5f, "water", "76 48 48 57 62 34", "stickyhold stormdrain sandforce", 3, 63,
                "minecraft:slime_ball", "1 mudslap,1 watergun,5 tackle,12 bubble", "sea");
        shellos.addForm(new FormData("East", List.of("east-sea"), shellos.getStandardForm()));
    }

    private PokemonSpecies() {}

    private static Species add(int dex, String name, float maleRatio, String types, String stats, String abilities,
                               float height, float weight, String drop, String moves, String features) {
        Species s = new Species(name, dex, maleRatio, features.isEmpty() ? Set.of() : Set.of(features.split(" ")));
        String[] t = types.split(" ");
        Map<Stat, Integer> base = new LinkedHashMap<>();
        String[] st = stats.split(" ");
        for (Stats stat : Stats.values()) base.put(stat, Integer.parseInt(st[stat.ordinal()]));
        List<PotentialAbility> ab = new ArrayList<>();
        String[] a = abilities.split(" ");
        for (int i = 0; i < a.length; i++) ab.add(new PotentialAbility(Abilities.get(a[i]), i == a.length - 1));
        DropTable drops = new DropTable();
        drops.getEntries().add(new ItemDropEntry(class_2960.method_60654(drop)));
        s.setStandardForm(new FormData(s, "Normal", List.of(), ElementalTypes.get(t[0]), t.length > 1 ? ElementalTypes.get(t[1]) : null,
                base, ab, new Learnset(moves), height, weight, List.of("cobblemon.species." + s.showdownId() + ".desc"), drops));
        ALL.add(s);
        return s;
    }

    public static Species getByIdentifier(class_2960 id) {
        for (Species s : ALL) if (s.getResourceIdentifier().equals(id)) return s;
        return null;
    }

    /** showdown id ("bulbasaur"), name ("Bulbasaur") or identifier ("cobblemon:bulbasaur") */
    public static Species getByName(String name) {
        if (name.contains(":")) {
            class_2960 id = class_2960.method_12829(name.toLowerCase());
            return id == null ? null : getByIdentifier(id);
        }
        for (Species s : ALL) if (s.showdownId().equals(name.toLowerCase().replaceAll("[^a-z0-9]", ""))) return s;
        return null;
    }

    public static List<Species> getSpecies() { return ALL; }
    /**
     * This stub returns the same list as getSpecies, whereas the real registry gives only the
     * species marked as implemented.
     */
    public static List<Species> getImplemented() { return ALL; }
    public static Species random() { return ALL.get(RANDOM.nextInt(ALL.size())); }
}
