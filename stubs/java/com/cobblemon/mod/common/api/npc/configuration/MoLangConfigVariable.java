// Stand-in for Cobblemon's MoLangConfigVariable: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.configuration;

import com.cobblemon.mod.common.api.molang.MoValue;

/** A named, typed NPC config variable with its default. */
public final class MoLangConfigVariable {
    public enum MoLangVariableType {
        NUMBER, TEXT, BOOLEAN;

        /** NUMBER parses a number (NumberFormatException if not), BOOLEAN gives 1 for "true"/"1" and 0 otherwise */
        public MoValue toMoValue(String value) {
            return switch (this) {
                case NUMBER -> MoValue.of(Double.parseDouble(value.trim()));
                case BOOLEAN -> MoValue.of(value.trim().equalsIgnoreCase("true") || value.trim().equals("1") ? 1.0 : 0.0);
                case TEXT -> MoValue.of(value);
            };
        }
    }

    private final String variableName, displayName, defaultValue;
    private final MoLangVariableType type;

    public MoLangConfigVariable(String variableName, String displayName, MoLangVariableType type, String defaultValue) {
        this.variableName = variableName; this.displayName = displayName; this.type = type; this.defaultValue = defaultValue;
    }

    public String getVariableName() { return variableName; }
    public String getDisplayName() { return displayName; }
    public MoLangVariableType getType() { return type; }
    public String getDefaultValue() { return defaultValue; }
}
