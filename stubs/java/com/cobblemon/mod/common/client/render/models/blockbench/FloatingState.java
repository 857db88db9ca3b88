// Stand-in for Cobblemon's FloatingState: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.entity.PoseType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The state of a model drawn in a GUI: pose, aspects and queued animations (names only; nothing animates here). */
public class FloatingState {
    private final List<String> activeAnimations = new ArrayList<>();
    private PoseType currentPose = PoseType.PROFILE;
    private Set<String> currentAspects = new HashSet<>();

    public List<String> getActiveAnimations() { return activeAnimations; }
    /** queues the first of the given animation names */
    public void addFirstAnimation(Set<String> names) { names.stream().findFirst().ifPresent(n -> activeAnimations.add(0, n)); }

    public PoseType getCurrentPose() { return currentPose; }
    public void setCurrentPose(PoseType pose) { currentPose = pose; }
    public Set<String> getCurrentAspects() { return currentAspects; }
    public void setCurrentAspects(Set<String> aspects) { currentAspects = aspects; }
}
