/*
 * Declares five plain items with default settings under the cobblemoneditor namespace through a
 * deferred register. The items are created and added to the item registry only once register()
 * runs, and the suppliers resolve only after that.
 */
package syvinia.minecraft.plugin.cobblemoneditor.item;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1792;
import net.minecraft.class_7924;

public final class CobblemonEditorItems {
    /**
     * Deferred register bound to the item registry key; entries queued through register(name,
     * supplier) are held until register() is invoked.
     */
    private static final DeferredRegister<class_1792> ITEMS =
            DeferredRegister.create("cobblemoneditor", class_7924.field_41197);

    public static final RegistrySupplier<class_1792> SHANQUE =
            ITEMS.register("shanque", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> EDIT =
            ITEMS.register("edit", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> YUAZER =
            ITEMS.register("yuazer", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> CHONG =
            ITEMS.register("chong", () -> new class_1792(new class_1792.class_1793()));
    /**
     * Registered under the numeric path "161518", so the item id is cobblemoneditor:161518 even
     * though the field is named LANGLE.
     */
    public static final RegistrySupplier<class_1792> LANGLE =
            ITEMS.register("161518", () -> new class_1792(new class_1792.class_1793()));

    private CobblemonEditorItems() {}

    /**
     * Must run during mod initialization, before the creative tab or
     * EditorItemInteraction.isEditorItem call get() on the suppliers above.
     */
    public static void register() {
        ITEMS.register();
    }
}
