// Stand-in for Cobblemon's Pokemon: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokeball.PokeBall;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import net.minecraft.class_1799;
import net.minecraft.class_5250;

public class Pokemon {
    private static final Random RANDOM = new Random();
    private Species species = PokemonSpecies.getSpecies().get(0);
    private FormData form = species.getStandardForm();
    private int level = 1, friendship = 50, currentHealth;
    private Gender gender = Gender.GENDERLESS;
    private Nature nature = Natures.getRandomNature();
    private Ability ability;
    private boolean shiny;
    private class_5250 nickname;
    private OriginalTrainerType originalTrainerType = OriginalTrainerType.NONE;
    private String originalTrainer, originalTrainerName;
    private class_1799 heldItem = class_1799.field_8037;
    private PokeBall caughtBall = PokeBalls.POKE_BALL;
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final MoveSet moveSet = new MoveSet();
    private Set<String> forcedAspects = new HashSet<>(), aspects = new HashSet<>();
    private final List<SpeciesFeature> features = new ArrayList<>();
    private Object store;

    public Pokemon() {
        setSpecies(species);
        currentHealth = getMaxHealth();
    }

    /** picks gender, nature, ability, IVs, missing features and level-up moves for the species and level; heals */
    public Pokemon initialize() {
        gender = randomGender();
        nature = Natures.getRandomNature();
        ability = null;
        checkAbility();
        for (Stats s : Stats.values()) ivs.set(s, RANDOM.nextInt(32));
        addDefaultFeatures();
        updateAspects();
        moveSet.clear();
        List<MoveTemplate> learnt = new ArrayList<>(new LinkedHashSet<>(form.getMoves().getLevelUpMovesUpTo(level)));
        List<MoveTemplate> last = learnt.subList(Math.max(0, learnt.size() - 4), learnt.size());
        for (int i = 0; i < last.size(); i++) moveSet.setMove(i, last.get(i).create());
        currentHealth = getMaxHealth();
        return this;
    }

    public Species getSpecies() { return species; }

    /** keeps the health ratio; drops features the new species lacks, adds its defaults; fixes gender and ability */
    public void setSpecies(Species species) {
        float ratio = healthRatio();
        this.species = species;
        features.removeIf(f -> providerFor(f.getName()) == null);
        addDefaultFeatures();
        updateAspects();
        if (!species.getPossibleGenders().contains(gender)) gender = randomGender();
        checkAbility();
        currentHealth = (int) Math.ceil(ratio * getMaxHealth());
    }

    public FormData getForm() { return form; }

    public int getLevel() { return level; }
    public void setLevel(int level) {
        float ratio = healthRatio();
        // Clamps to a fixed 1..100 and keeps no experience; Cobblemon takes the upper bound from
        // its config and sets experience to match the new level.
        this.level = Math.max(1, Math.min(100, level));
        currentHealth = (int) Math.ceil(ratio * getMaxHealth());
    }

    public Gender getGender() { return gender; }
    /** ignored when the species cannot have that gender */
    public void setGender(Gender gender) { if (species.getPossibleGenders().contains(gender)) this.gender = gender; }

    public Nature getNature() { return nature; }
    public void setNature(Nature nature) { this.nature = nature; }

    public Ability getAbility() { return ability; }
    public void updateAbility(Ability ability) { this.ability = ability; }

    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }

    public int getFriendship() { return friendship; }
    /** coerceSafe clamps into 0..max; otherwise an out-of-range value is refused */
    public boolean setFriendship(int value, boolean coerceSafe) {
        int max = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
        if (!coerceSafe && (value < 0 || value > max)) return false;
        friendship = Math.max(0, Math.min(max, value));
        return true;
    }

    public int getMaxHealth() {
        int base = form.getBaseStats().getOrDefault(Stats.HP, 1);
        return (2 * base + ivs.getOrDefault(Stats.HP) + evs.getOrDefault(Stats.HP) / 4) * level / 100 + level + 10;
    }
    public int getCurrentHealth() { return currentHealth; }
    public void setCurrentHealth(int health) { currentHealth = Math.max(0, Math.min(getMaxHealth(), health)); }
    private float healthRatio() { return currentHealth <= 0 ? 0f : Math.min(1f, currentHealth / (float) getMaxHealth()); }

    public class_5250 getNickname() { return nickname; }
    public void setNickname(class_5250 nickname) { this.nickname = nickname; }
    public class_5250 getDisplayName(boolean showTitle) { return nickname != null ? nickname : species.getTranslatedName(); }

    public OriginalTrainerType getOriginalTrainerType() { return originalTrainerType; }
    public String getOriginalTrainer() { return originalTrainer; }
    public String getOriginalTrainerName() { return originalTrainerName; }
    /** by name: no profile lookup here, the name is kept as given */
    public void setOriginalTrainer(String name) {
        originalTrainerType = OriginalTrainerType.PLAYER;
        originalTrainer = name;
        originalTrainerName = name;
    }
    public void removeOriginalTrainer() {
        originalTrainerType = OriginalTrainerType.NONE;
        originalTrainer = null;
        originalTrainerName = null;
    }

    public class_1799 heldItem() { return heldItem; }
    /** holds the stack, returns what was held before */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement, boolean playSound) {
        class_1799 old = heldItem;
        // decrement and playSound are ignored: the whole stack is held as given and no sound
        // plays, whereas Cobblemon, with decrement, holds one item and takes it off the stack.
        heldItem = stack == null ? class_1799.field_8037 : stack;
        return old;
    }
    public class_1799 removeHeldItem() { return swapHeldItem(class_1799.field_8037, false, false); }

    public PokeBall getCaughtBall() { return caughtBall; }
    public void setCaughtBall(PokeBall ball) { caughtBall = ball; }

    public IVs getIvs() { return ivs; }
    public EVs getEvs() { return evs; }
    public void setIV(Stat stat, int value) { ivs.set(stat, value); setCurrentHealth(currentHealth); }
    public void setEV(Stat stat, int value) { evs.set(stat, value); setCurrentHealth(currentHealth); }

    public MoveSet getMoveSet() { return moveSet; }

    public List<SpeciesFeature> getFeatures() { return features; }
    public Set<String> getForcedAspects() { return forcedAspects; }
    public void setForcedAspects(Set<String> aspects) { forcedAspects = new HashSet<>(aspects); updateAspects(); }
    /** forced aspects plus those the features give; the form follows them */
    public Set<String> getAspects() { return aspects; }

    public void updateAspects() {
        Set<String> result = new HashSet<>(forcedAspects);
        for (SpeciesFeature f : features) {
            SpeciesFeatureProvider<?> p = providerFor(f.getName());
            String aspect = p == null ? null : p.aspectOf(f);
            if (aspect != null) result.add(aspect);
        }
        aspects = result;
        form = species.getForm(result);
    }

    /** wild: in no store (party, PC or an NPC's party) */
    public boolean isWild() { return store == null; }
    public boolean isPlayerOwned() { return store instanceof PlayerPartyStore || store instanceof PCStore; }
    // kept by the stand-in stores when the Pokémon is put in or taken out
    public void setStore(Object store) { this.store = store; }

    private SpeciesFeatureProvider<?> providerFor(String name) {
        for (SpeciesFeatureProvider<?> p : SpeciesFeatures.getFeaturesFor(species)) if (p.getKeys().contains(name)) return p;
        return null;
    }

    private void addDefaultFeatures() {
        for (SpeciesFeatureProvider<?> p : SpeciesFeatures.getFeaturesFor(species))
            if (features.stream().noneMatch(f -> p.getKeys().contains(f.getName()))) features.add(p.createDefault());
    }

    private Gender randomGender() {
        float ratio = species.getMaleRatio();
        return ratio < 0 ? Gender.GENDERLESS : RANDOM.nextFloat() < ratio ? Gender.MALE : Gender.FEMALE;
    }

    /** keeps a forced or legal ability, else picks a random non-hidden one of the form */
    private void checkAbility() {
        List<PotentialAbility> all = form.getAbilities();
        if (ability != null && (ability.getForced() || all.stream().anyMatch(p -> p.getTemplate() == ability.getTemplate()))) return;
        List<PotentialAbility> regular = all.stream().filter(p -> !p.isHidden()).toList();
        if (regular.isEmpty()) regular = all;
        ability = regular.get(RANDOM.nextInt(regular.size())).getTemplate().create(false, Priority.LOWEST);
    }
}
