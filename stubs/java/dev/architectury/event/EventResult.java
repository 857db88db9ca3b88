// Stand-in for Architectury's EventResult: only what CobblemonEditor and the host need; not the real library.
package dev.architectury.event;

/**
 * Keeps the interrupt flag and the value, but gives no accessor for the value, unlike
 * Architectury's EventResult, which has value().
 */
public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null), TRUE = new EventResult(true, true),
            FALSE = new EventResult(true, false);

    private final boolean interrupt;
    private final Boolean value;

    private EventResult(boolean interrupt, Boolean value) { this.interrupt = interrupt; this.value = value; }

    public static EventResult pass() { return PASS; }
    public static EventResult interruptTrue() { return TRUE; }
    public static EventResult interruptFalse() { return FALSE; }

    public boolean interruptsFurtherEvaluation() { return interrupt; }

    @Override public String toString() { return interrupt ? "interrupt(" + value + ")" : "pass"; }
}
