/*
 * Registers one creative-mode tab in the cobblemoneditor namespace that uses the EDIT item as its
 * icon and lists all five editor items. The tab is built through a deferred register, so its icon
 * and entry lambdas read the item suppliers only when the game asks for them, after
 * CobblemonEditorItems has registered.
 */
package syvinia.minecraft.plugin.cobblemoneditor.item;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1761;
import net.minecraft.class_2561;
import net.minecraft.class_7924;

public final class CobblemonEditorTabs {
    private static final DeferredRegister<class_1761> CREATIVE_TABS =
            DeferredRegister.create("cobblemoneditor", class_7924.field_44688);

    public static final RegistrySupplier<class_1761> EDITOR_TAB =
            CREATIVE_TABS.register("editor_tab", () -> CreativeTabRegistry.create(builder -> builder
                    .method_47320(() -> CobblemonEditorItems.EDIT.get().method_7854())
                    .method_47321(class_2561.method_43471("itemGroup.cobblemoneditor"))
                    .method_47317((context, entries) -> {
                        // Entries appear in this fixed order; a new editor item needs a line here
                        // as well as in EditorItemInteraction.isEditorItem.
                        entries.method_45420(CobblemonEditorItems.EDIT.get().method_7854());
                        entries.method_45420(CobblemonEditorItems.SHANQUE.get().method_7854());
                        entries.method_45420(CobblemonEditorItems.YUAZER.get().method_7854());
                        entries.method_45420(CobblemonEditorItems.CHONG.get().method_7854());
                        entries.method_45420(CobblemonEditorItems.LANGLE.get().method_7854());
                    })
                    .method_47324()));

    private CobblemonEditorTabs() {}

    public static void register() {
        CREATIVE_TABS.register();
    }
}
