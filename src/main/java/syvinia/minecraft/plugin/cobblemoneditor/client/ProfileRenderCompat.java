/*
 * Exposes a seven-argument static method that forwards to PokemonGuiUtilsKt.drawProfilePokemon and
 * passes fixed values for its remaining eight parameters.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import net.minecraft.class_4587;

import org.joml.Quaternionf;

/**
 * Cobblemon 头像模型绘制的唯一入口：Kotlin 默认参数在 Java 侧不可省略，
 * 这里统一补齐其余参数（应用 profile 变换、不乘基础缩放、不着色、头部不转动）。
 */
public final class ProfileRenderCompat {

    private ProfileRenderCompat() {}

    public static void drawProfilePokemon(RenderablePokemon renderable, class_4587 poseStack, Quaternionf rotation,
                                          PoseType poseType, FloatingState state, float partialTicks, float scale) {
        // Every call through here uses these same trailing values; a caller needing tinting or
        // other settings must call PokemonGuiUtilsKt directly.
        PokemonGuiUtilsKt.drawProfilePokemon(renderable, poseStack, rotation, poseType, state, partialTicks, scale,
                true, false, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f);
    }
}
