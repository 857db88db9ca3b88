/*
 * Builds a slot label string for the Pokemon being edited, checking modes in the same order as
 * EditorState.sendEdit (NPC slot, entity, PC box-slot, party slot), with numbers shown 1-based.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.class_2561;

public final class EditorUiUtils {
    private EditorUiUtils() {}

    /**
     * E.g. PC box 0 slot 4 gives "1-5", and a party selectedSlot of -1 gives "0".
     */
    public static String slotLabel() {
        if (EditorState.isNpcPokemonMode) {
            return class_2561.method_43471("gui.cobblemoneditor.slot.trainer").getString() + (EditorState.npcSlot + 1);
        }
        if (EditorState.isEntityMode) {
            return class_2561.method_43471("gui.cobblemoneditor.slot.entity").getString();
        }
        if (EditorState.storeType == EditorState.STORE_PC) {
            return (EditorState.pcBox + 1) + "-" + (EditorState.pcSlot + 1);
        }
        return String.valueOf(EditorState.selectedSlot + 1);
    }
}
