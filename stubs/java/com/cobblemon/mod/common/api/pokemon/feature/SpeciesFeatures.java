// Stand-in for Cobblemon's SpeciesFeatures: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpeciesFeatures {
    private static final Map<String, SpeciesFeatureProvider<?>> PROVIDERS = new LinkedHashMap<>();
    static {
        PROVIDERS.put("sea", new ChoiceSpeciesFeatureProvider(List.of("sea"), List.of("west", "east"), "west", true, "{{choice}}-sea"));
    }

    private SpeciesFeatures() {}

    public static SpeciesFeatureProvider<?> getFeature(String name) { return PROVIDERS.get(name); }

    /** the providers named in the species' feature list */
    public static List<SpeciesFeatureProvider<?>> getFeaturesFor(Species species) {
        List<SpeciesFeatureProvider<?>> list = new ArrayList<>();
        for (String name : species.getFeatures()) if (PROVIDERS.containsKey(name)) list.add(PROVIDERS.get(name));
        return list;
    }
}
