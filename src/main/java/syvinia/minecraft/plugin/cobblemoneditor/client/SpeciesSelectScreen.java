/*
 * Lets the player choose a Cobblemon species for the party slot currently selected in EditorState,
 * as a scrollable, searchable list inside a framed panel. Setup builds and sorts the full species
 * list, lays out rows and scrollbar from the panel frame, and scrolls so the slot's current
 * species sits near the middle. Each search-bar change refilters the list and returns to the top.
 * Every frame draws the scrollbar, highlights the selected or hovered row and renders a small
 * profile model per visible row, each with its own floating state. Clicking a row sends a
 * "species" edit and switches to the parent screen, or a new InfoEditorScreen when there is none.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class SpeciesSelectScreen extends class_437 {
    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;

    /**
     * allSpecies holds every species and filtered is the current search result. Both stay null if
     * setup closes early, which the render and click guards rely on.
     */
    private List<SpeciesEntry> allSpecies;
    private List<SpeciesEntry> filtered;
    /**
     * Indexed by visible row position, not by species index. They start empty so the per-row loops
     * do nothing before setup has sized them.
     */
    private FloatingState[] states = new FloatingState[0];
    private RenderablePokemon[] renderables = new RenderablePokemon[0];
    /**
     * Index in filtered of the first visible row, kept by clampScroll within 0 to max(0,
     * filtered.size() - visibleRows).
     */
    private int scrollOffset = 0;

    private int listX, listY, listW;
    private int rowH, visibleRows;
    private int scrollBarX, scrollBarH;
    private PokedexSearchBar searchBar;
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb's top to the point where it was grabbed, so dragging does not make
     * the thumb jump under the cursor.
     */
    private int scrollbarDragOffsetY = 0;
    private final class_437 parent;

    public SpeciesSelectScreen() {
        this(null);
    }

    public SpeciesSelectScreen(class_437 parent) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.species"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        data = EditorState.party[EditorState.selectedSlot];
        // With no data in the selected slot, the screen closes before any list or layout state is
        // built.
        if (data == null) { method_25419(); return; }

        // Build full species list
        allSpecies = new ArrayList<>();
        for (Species sp : PokemonSpecies.getSpecies()) {
            SpeciesEntry entry = new SpeciesEntry();
            entry.species = sp;
            entry.resourceId = sp.getResourceIdentifier().toString();
            entry.name = sp.getName();
            entry.translatedName = sp.getTranslatedName().getString();
            allSpecies.add(entry);
        }
        // Sort by first letter of the name
        allSpecies.sort(java.util.Comparator.comparingInt(s -> s.name.toLowerCase().charAt(0)));

        panel.layout(field_22789, field_22790);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 33;
        rowH = 20;
        // Example: a frame with y 20 and height 200 gives listY 53 and (216 - 53) / 20 = 8 rows,
        // so scrollBarH is 160. The max keeps at least one row on tiny frames.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;
        states = new FloatingState[visibleRows];
        renderables = new RenderablePokemon[visibleRows];
        // One FloatingState per row slot, reused for whichever species scrolls into that slot.
        for (int i = 0; i < states.length; i++) states[i] = new FloatingState();

        searchBar = new PokedexSearchBar(field_22793, fx + 3, fy + 13, fw - 6, 14, () -> {
            applyFilter(searchBar.method_1882());
            scrollOffset = 0;
            clampScroll();
        });
        method_25429(searchBar);
        method_25395(searchBar);

        // Example: the current species at index 50 with 8 rows gives offset 46. Near the list's
        // end, clampScroll pulls the offset back to the last full page.
        applyFilter("");
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).resourceId.equals(data.speciesId)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();
    }

    /**
     * A case-insensitive substring match on the raw name, translated name or resource id. A blank
     * or whitespace-only query copies every entry. The scroll offset is not touched here, so
     * callers must clamp afterwards.
     */
    private void applyFilter(String query) {
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) {
            filtered = new ArrayList<>(allSpecies);
        } else {
            filtered = new ArrayList<>();
            for (SpeciesEntry e : allSpecies) {
                if (e.name.toLowerCase().contains(lower)
                        || e.translatedName.toLowerCase().contains(lower)
                        || e.resourceId.toLowerCase().contains(lower))
                    filtered.add(e);
            }
        }
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) {
            ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        } else {
            super.method_25420(g, mouseX, mouseY, partialTick);
        }
        // Layout is recomputed each frame before the panel is drawn. The list geometry fields are
        // only computed during setup.
        panel.layout(field_22789, field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        // filtered is null when setup closed early because the slot was empty.
        if (filtered == null) return;

        int fx = panel.frameX(), fy = panel.frameY();

        // The header is drawn just above the frame, prefixed with the white colour formatting
        // code.
        g.method_51433(field_22793, "\u00a7f" + class_2561.method_43471("gui.cobblemoneditor.header.species").getString(), fx + 4, fy - 5, 0xFFFFFF, true);

        if (searchBar != null) searchBar.method_25394(g, mouseX, mouseY, partialTick);

        // Scrollbar
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            // The thumb is proportional to the visible share, with a minimum of 16. Example: 100
            // entries, 8 rows and a track of 160 give 12, raised to 16. With maxScroll 92 at
            // offset 46, the thumb sits 144 * 46 / 92 = 72 below listY.
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.method_25294(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.method_25294(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // Clips row highlights, models and names to the list area until the matching call after
        // the loop.
        g.method_44379(listX, listY, listX + listW, listY + scrollBarH);

        // Assign a RenderablePokemon to each visible row
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        // Renderables are rebuilt every frame for each row slot. Slots past the end of filtered,
        // or entries with no species, get null and are skipped.
        for (int vi = 0; vi < visibleRows; vi++) {
            int idx = scrollOffset + vi;
            renderables[vi] = (idx >= 0 && idx < filtered.size() && filtered.get(idx).species != null)
                ? new RenderablePokemon(filtered.get(idx).species, Collections.emptySet(), class_1799.field_8037)
                : null;
        }

        for (int i = scrollOffset; i < endIdx; i++) {
            SpeciesEntry entry = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = entry.resourceId.equals(data.speciesId);
            // The hit area leaves out the bottom 2 pixels of each row, the same gap the click
            // handler uses.
            boolean hovered = mouseX >= listX && mouseX < listX + listW
                && mouseY >= rowY && mouseY < rowY + rowH - 2;

            if (selected) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFffFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            // Model preview
            int previewX = listX + 4;
            int previewY = rowY + 1;  // smaller row — keep the sprite fully inside
            int textX = listX + 28;  // offset to avoid overlapping the sprite

            int vi = i - scrollOffset;
            if (vi >= 0 && vi < visibleRows && renderables[vi] != null && states[vi] != null) {
                class_4587 matrices = g.method_51448();
                // Push and pop keep the translate and scale from leaking into the name text drawn
                // afterwards.
                matrices.method_22903();
                matrices.method_22904(previewX + 10.0F, previewY - 14.0F, 0.0);
                matrices.method_22905(0.9f, 0.9f, 0.9f);
                // Tilts the model 13 degrees about X and turns it 35 degrees about Y for a
                // three-quarter view.
                org.joml.Quaternionf rotation = new org.joml.Quaternionf().rotationXYZ(
                    (float) Math.toRadians(13), (float) Math.toRadians(35), 0.0f);
                ProfileRenderCompat.drawProfilePokemon(renderables[vi], matrices, rotation, PoseType.PROFILE,
                    states[vi], partialTick, 20.0F);
                matrices.method_22909();
            }

            // Species name
            g.method_25303(field_22793, entry.translatedName, textX, rowY + 6, 0xFFFFFF);
        }

        g.method_44380();

        // Drawn after clipping ends, so the back control outside the list area stays visible.
        panel.renderBack(g, mouseX, mouseY);
    }

    /**
     * Draws four 1-pixel edges inside the w by h box.
     */
    private void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks are handled in order: search bar, back control, scrollbar, then rows.
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;
        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            field_22787.method_1507(parent != null ? parent : new InfoEditorScreen());
            return true;
        }
        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) {
                    // Grabbing the thumb starts a drag. Clicking the track instead centres the
                    // thumb on the cursor, then converts its position back to an offset by
                    // inverting the render formula.
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {
                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // The max guards against dividing by zero when the thumb fills the whole
                        // track.
                        scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, (scrollBarH - thumbH));
                        clampScroll();
                    }
                    return true;
                }
            }
            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            for (int i = scrollOffset; i < endIdx; i++) {
                int rowY = listY + (i - scrollOffset) * rowH;
                if (mouseX >= listX && mouseX < listX + listW
                    && mouseY >= rowY && mouseY < rowY + rowH - 2) {
                    SpeciesEntry entry = filtered.get(i);
                    // The translated name is stored in EditorState alongside the edit before the
                    // screen switches away.
                    sendEdit("species", entry.resourceId);
                    EditorState.speciesInputName = entry.translatedName;
                    field_22787.method_1507(parent != null ? parent : new InfoEditorScreen());
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only moves while a drag started on the thumb. It reuses the grab offset and the same
        // inverse mapping as a track click.
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int newThumbY = (int) mouseY - scrollbarDragOffsetY;
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, (scrollBarH - thumbH));
                clampScroll();
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing the left button ends any thumb drag.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double h, double v) {
        // Scrolls one row per unit of vertical delta, with positive values moving up. The cast
        // truncates, so deltas below 1 do nothing.
        scrollOffset -= (int) v;
        clampScroll();
        return true;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        // Typed characters and key presses go to the search bar first and reach the screen only if
        // the bar does not handle them.
        if (searchBar != null && searchBar.method_25400(c, modifiers)) return true;
        return super.method_25400(c, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchBar != null && searchBar.method_25404(keyCode, scanCode, modifiers)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void clampScroll() {
        // Needs filtered to be non-null, so it is only called after applyFilter has run.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Caches strings taken from each species once, so filtering and drawing do not query the
     * species again.
     */
    private static class SpeciesEntry {
        com.cobblemon.mod.common.pokemon.Species species;
        String resourceId;
        String name;
        String translatedName;
    }
}
