// Stand-in for Cobblemon's MoValue: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.molang;

/** A MoLang value: a number (booleans are 1 and 0) or a string. */
public final class MoValue {
    private final Object value;

    private MoValue(Object value) { this.value = value; }

    public static MoValue of(double number) { return new MoValue(number); }
    public static MoValue of(String text) { return new MoValue(text); }

    public double asDouble() { return value instanceof Double d ? d : Double.parseDouble((String) value); }

    /** numbers without a fraction print without ".0" */
    public String asString() {
        if (value instanceof Double d) return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf(d.longValue()) : d.toString();
        return (String) value;
    }

    @Override public String toString() { return asString(); }
}
