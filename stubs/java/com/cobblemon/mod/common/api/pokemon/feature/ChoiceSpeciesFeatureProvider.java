// Stand-in for Cobblemon's ChoiceSpeciesFeatureProvider: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** A feature with one of several string choices; as an aspect, each choice gives aspectFormat with {{choice}} filled in. */
public final class ChoiceSpeciesFeatureProvider implements SpeciesFeatureProvider<StringSpeciesFeature> {
    private static final Random RANDOM = new Random();
    private final List<String> keys, choices;
    private final String defaultChoice, aspectFormat;
    private final boolean isAspect;

    /** defaultChoice null: a random choice on initialize */
    public ChoiceSpeciesFeatureProvider(List<String> keys, List<String> choices, String defaultChoice, boolean isAspect, String aspectFormat) {
        this.keys = keys; this.choices = choices; this.defaultChoice = defaultChoice; this.isAspect = isAspect; this.aspectFormat = aspectFormat;
    }

    @Override public List<String> getKeys() { return keys; }
    public List<String> examples() { return choices; }
    public String getDefault() { return defaultChoice; }
    public boolean isAspect() { return isAspect; }

    public List<String> getAllAspects() {
        List<String> all = new ArrayList<>();
        for (String c : choices) all.add(aspectFormat.replace("{{choice}}", c));
        return all;
    }

    @Override public StringSpeciesFeature fromString(String value) {
        String v = value == null ? null : value.toLowerCase();
        return choices.contains(v) ? new StringSpeciesFeature(keys.get(0), v) : null;
    }

    @Override public StringSpeciesFeature createDefault() {
        return new StringSpeciesFeature(keys.get(0), defaultChoice != null ? defaultChoice : choices.get(RANDOM.nextInt(choices.size())));
    }

    @Override public String aspectOf(SpeciesFeature feature) {
        return isAspect && feature instanceof StringSpeciesFeature s && choices.contains(s.getValue())
                ? aspectFormat.replace("{{choice}}", s.getValue()) : null;
    }
}
