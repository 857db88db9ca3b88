// Stand-in for Cobblemon's PokemonGuiUtilsKt: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import net.minecraft.class_4587;
import org.joml.Quaternionf;

public final class PokemonGuiUtilsKt {
    private PokemonGuiUtilsKt() {}

    /** the profile-model draw call: no models here, so it only puts the state into the pose and aspects drawn */
    public static void drawProfilePokemon(RenderablePokemon renderablePokemon, class_4587 matrixStack, Quaternionf rotation,
                                          PoseType poseType, FloatingState state, float partialTicks, float scale,
                                          boolean applyProfileTransform, boolean applyBaseScale, float r, float g, float b, float a,
                                          float headYaw, float headPitch) {
        state.setCurrentPose(poseType);
        state.setCurrentAspects(renderablePokemon.getAspects());
    }
}
