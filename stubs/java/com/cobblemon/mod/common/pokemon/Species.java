// Stand-in for Cobblemon's Species: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public final class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final float maleRatio; // -1 genderless
    private final Set<String> features;
    private FormData standardForm;
    private final List<FormData> forms = new ArrayList<>();

    public Species(String name, int nationalPokedexNumber, float maleRatio, Set<String> features) {
        this.name = name; this.nationalPokedexNumber = nationalPokedexNumber; this.maleRatio = maleRatio; this.features = features;
    }

    // used while building the data set
    public void setStandardForm(FormData form) { standardForm = form; }
    public void addForm(FormData form) {
        if (forms.isEmpty()) forms.add(standardForm);
        forms.add(form);
    }

    public String getName() { return name; }
    public String showdownId() { return name.toLowerCase().replaceAll("[^a-z0-9]", ""); }
    public class_2960 getResourceIdentifier() { return class_2960.method_60655("cobblemon", showdownId()); }
    public class_5250 getTranslatedName() { return class_2561.method_43471("cobblemon.species." + showdownId() + ".name"); }
    public int getNationalPokedexNumber() { return nationalPokedexNumber; }
    public float getMaleRatio() { return maleRatio; }
    public Set<String> getFeatures() { return features; }
    public FormData getStandardForm() { return standardForm; }
    /** the standard form first, then the alternate ones; empty when the species has no alternate form */
    public List<FormData> getForms() { return forms; }
    public ElementalType getPrimaryType() { return standardForm.getPrimaryType(); }
    public ElementalType getSecondaryType() { return standardForm.getSecondaryType(); }

    public Set<Gender> getPossibleGenders() {
        if (maleRatio < 0) return EnumSet.of(Gender.GENDERLESS);
        if (maleRatio == 0) return EnumSet.of(Gender.FEMALE);
        return maleRatio == 1 ? EnumSet.of(Gender.MALE) : EnumSet.of(Gender.MALE, Gender.FEMALE);
    }

    /** the last alternate form whose aspects are all present, else the standard form */
    public FormData getForm(Set<String> aspects) {
        for (int i = forms.size() - 1; i >= 0; i--) {
            FormData f = forms.get(i);
            if (!f.getAspects().isEmpty() && aspects.containsAll(f.getAspects())) return f;
        }
        return standardForm;
    }

    @Override public String toString() { return showdownId(); }
}
