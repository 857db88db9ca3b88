// Stand-in for Architectury's CompoundEventResult: only what CobblemonEditor and the host need; not the real library.
package dev.architectury.event;

public final class CompoundEventResult<T> {
    private final EventResult result;
    private final T object;

    private CompoundEventResult(EventResult result, T object) { this.result = result; this.object = object; }

    public static <T> CompoundEventResult<T> pass() { return new CompoundEventResult<>(EventResult.pass(), null); }
    public static <T> CompoundEventResult<T> interruptTrue(T object) { return new CompoundEventResult<>(EventResult.interruptTrue(), object); }

    public boolean interruptsFurtherEvaluation() { return result.interruptsFurtherEvaluation(); }

    @Override public String toString() { return result + (object != null ? " " + object : ""); }
}
