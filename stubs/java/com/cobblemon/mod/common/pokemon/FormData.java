// Stand-in for Cobblemon's FormData: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.List;
import java.util.Map;

public final class FormData {
    private final Species species;
    private final String name;
    private final List<String> aspects;
    private final ElementalType primaryType, secondaryType;
    private final Map<Stat, Integer> baseStats;
    private final List<PotentialAbility> abilities;
    private final Learnset moves;
    private final float height, weight;
    private final List<String> pokedex;
    private final DropTable drops;

    public FormData(Species species, String name, List<String> aspects, ElementalType primaryType, ElementalType secondaryType,
                    Map<Stat, Integer> baseStats, List<PotentialAbility> abilities, Learnset moves, float height, float weight,
                    List<String> pokedex, DropTable drops) {
        this.species = species; this.name = name; this.aspects = aspects; this.primaryType = primaryType;
        this.secondaryType = secondaryType; this.baseStats = baseStats; this.abilities = abilities; this.moves = moves;
        this.height = height; this.weight = weight; this.pokedex = pokedex; this.drops = drops;
    }

    /** an alternate form: the given name and aspects, the rest as in base */
    public FormData(String name, List<String> aspects, FormData base) {
        // Copies the base form's values once, when it is built; Cobblemon's forms instead read any
        // value they leave unset from their species on each call.
        this(base.species, name, aspects, base.primaryType, base.secondaryType, base.baseStats, base.abilities, base.moves,
                base.height, base.weight, base.pokedex, base.drops);
    }

    public String getName() { return name; }
    public List<String> getAspects() { return aspects; }
    public String formOnlyShowdownId() { return name.toLowerCase().replaceAll("[^a-z0-9]", ""); }
    public ElementalType getPrimaryType() { return primaryType; }
    public ElementalType getSecondaryType() { return secondaryType; }
    public Map<Stat, Integer> getBaseStats() { return baseStats; }
    public List<PotentialAbility> getAbilities() { return abilities; }
    public Learnset getMoves() { return moves; }
    /** decimetres */
    public float getHeight() { return height; }
    /** hectograms */
    public float getWeight() { return weight; }
    /** translation keys of the Pokédex lines */
    public List<String> getPokedex() { return pokedex; }
    public DropTable getDrops() { return drops; }
}
