/*
 * Reports the loader target as the fixed string "fabric", with no state or lookup.
 */
package architectury_inject_cobblemoneditor_common_9897d00d347544b2b09e6470171ddae4_3071a54b77fbd800be8186fc4f867f516678cfbb4428f10f5a2b5428f7929dd4cobblemoneditorcommon128devjar;

public final class PlatformMethods {
    public static java.lang.String getCurrentTarget() {
        return "fabric";
    }

}
