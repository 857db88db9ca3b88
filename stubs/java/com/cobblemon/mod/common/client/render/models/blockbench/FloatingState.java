// Stand-in for Cobblemon's FloatingState: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.entity.PoseType;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The state of a model drawn in a GUI: queued animations (names only; nothing animates, poses or shows aspects here). */
public class FloatingState {
    private final List<String> activeAnimations = new ArrayList<>();

    public List<String> getActiveAnimations() { return activeAnimations; }
    /** queues the first of the given animation names */
    public void addFirstAnimation(Set<String> names) { names.stream().findFirst().ifPresent(n -> activeAnimations.add(0, n)); }

    public void setCurrentPose(PoseType pose) {}
    public void setCurrentAspects(Set<String> aspects) {}
}
