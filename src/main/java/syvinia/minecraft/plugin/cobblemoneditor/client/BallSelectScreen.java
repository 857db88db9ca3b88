/*
 * Shows a searchable, scrollable list of the balls in EditorState.allBalls so the user can set the
 * ball of the Pokémon in the selected party slot. Setup reads the slot and ball list, sizes the
 * list from ListPanel's frame, and builds the search bar; each search change rebuilds the filtered
 * list and resets scrolling. Rendering, clicks, drags and wheel input all share filtered,
 * scrollOffset and the layout fields, and repeat the same thumb-size formula so the drawn thumb
 * and its hit area match. Clicking a row writes the ball into the slot data, sends a "ball" edit,
 * and opens the parent screen, or a new InfoEditorScreen if there is none.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class BallSelectScreen extends class_437 {

    private final ListPanel panel = new ListPanel();
    /**
     * Editor data for the party slot chosen in EditorState; the screen closes during setup if that
     * slot is empty.
     */
    private PokemonEditorData data;
    private List<PokemonEditorData.BallInfo> allBalls;
    /**
     * Subset of allBalls matching the current search text; null until setup runs, which is why the
     * render and click paths test it first.
     */
    private List<PokemonEditorData.BallInfo> filtered;
    private PokedexSearchBar searchBar;
    /**
     * Index of the first visible row, kept within 0 to filtered.size() - visibleRows by
     * clampScroll.
     */
    private int scrollOffset = 0;

    // Layout — recomputed from ListPanel in init
    private int listX, listY, listW, rowH, visibleRows;
    private int scrollBarX, scrollBarH;
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb's top edge to where it was grabbed, so dragging keeps the thumb
     * under the same point of the cursor.
     */
    private int scrollbarDragOffsetY = 0;

    private final class_437 parent;

    public BallSelectScreen() {
        this(null);
    }

    public BallSelectScreen(class_437 parent) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.ball"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Closes instead of building the list when the slot is empty or no balls are loaded, so
        // later code can assume data and allBalls exist.
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) { method_25419(); return; }
        allBalls = EditorState.allBalls;
        if (allBalls == null || allBalls.isEmpty()) { method_25419(); return; }

        panel.layout(field_22789, field_22790);

        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 33; // below the search bar
        rowH = 20;
        // Fits as many 20-pixel rows as the frame allows below the search bar, at least one.
        // Example: fy=20, fh=200 gives listY=53 and (20+200-4-53)/20 = 163/20 = 8 rows, so
        // scrollBarH = 160.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        // Search bar
        searchBar = new PokedexSearchBar(field_22793, fx + 3, fy + 13, fw - 6, 14, () -> {
            applyFilter(searchBar.method_1882());
            scrollOffset = 0;
            clampScroll();
        });
        method_25429(searchBar);
        // Gives the search bar focus so typing filters right away.
        method_25395(searchBar);

        // Fills filtered before the first draw, then starts the view near the current ball: with
        // the ball at index 10 and 8 visible rows, scrollOffset = 10 - 4 = 6, which places it in
        // the middle; clampScroll then pulls the offset back when the ball is near the end.
        applyFilter("");
        // Scroll to current ball
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).name.equals(data.ball)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();
    }

    /**
     * A blank or whitespace-only query keeps every ball. Otherwise a ball matches if the
     * lowercased query appears in its id, its raw display key, or that key's translated text, so
     * typing either the id or the shown name works. Null fields are searched as empty text.
     */
    private void applyFilter(String query) {
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) {
            filtered = new ArrayList<>(allBalls);
        } else {
            filtered = new ArrayList<>();
            for (PokemonEditorData.BallInfo ball : allBalls) {
                String name = ball.name != null ? ball.name : "";
                String display = ball.displayName != null ? ball.displayName : "";
                String translated = class_2561.method_43471(display).getString();
                if (name.toLowerCase().contains(lower) || display.toLowerCase().contains(lower)
                        || translated.toLowerCase().contains(lower)) {
                    filtered.add(ball);
                }
            }
        }
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        else super.method_25420(g, mouseX, mouseY, partialTick);
        // Lays the panel out again on every frame so the frame follows the current window size
        // before it is drawn over the parent screen or the default background.
        panel.layout(field_22789, field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        if (filtered == null) return;

        // Header text
        int fx = panel.frameX(), fy = panel.frameY();
        g.method_51433(field_22793, "§f" + class_2561.method_43471("gui.cobblemoneditor.header.ball").getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);

        // Search bar
        if (searchBar != null) searchBar.method_25394(g, mouseX, mouseY, partialTick);

        // Scroll bar
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            // The thumb height is proportional to the visible share, with a 16-pixel minimum.
            // Example: 40 balls, 8 rows, scrollBarH 160 gives thumbH = 160*8/40 = 32 and maxScroll
            // = 32, so scrollOffset 16 puts the thumb (160-32)*16/32 = 64 pixels down.
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.method_25294(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.method_25294(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // Clip to list area
        g.method_44379(listX, listY, listX + listW, listY + scrollBarH);

        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            PokemonEditorData.BallInfo ball = filtered.get(i);
            // Each row is 20 pixels tall, but only the top 18 are highlighted or clickable, which
            // leaves a 2-pixel gap between rows.
            int rowY = listY + (i - scrollOffset) * rowH;

            boolean selected = ball.name.equals(data.ball);
            boolean hovered = mouseX >= listX && mouseX < listX + listW
                    && mouseY >= rowY && mouseY < rowY + rowH - 2;

            if (selected) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            // Ball icon
            try {
                // Turns the ball id into an identifier and looks up its item for the icon; if any
                // step throws, the icon is skipped and the row still shows its name.
                class_2960 itemId = class_2960.method_60654(ball.name);
                class_1792 item = class_7923.field_41178.method_10223(itemId);
                class_1799 stack = new class_1799(item);
                g.method_51427(stack, listX + 4, rowY + 1);
            } catch (Exception ignored) {}

            // Name to the right of the icon
            g.method_25303(field_22793, class_2561.method_43471(ball.displayName).getString(),
                    listX + 26, rowY + 6, 0xFFFFFF);
        }

        // Ends the clipping started above so the back button and later drawing are not cut to the
        // list area.
        g.method_44380();

        panel.renderBack(g, mouseX, mouseY);
    }

    /**
     * Draws a 1-pixel outline along the inside edges of the w-by-h box.
     */
    private void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Input is tried in order: search bar, back button, scrollbar, then list rows. The first
        // handler that accepts the click consumes it.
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
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4
                        && mouseY >= listY && mouseY < listY + scrollBarH) {
                    // A press on the thumb starts a drag. A press elsewhere on the track centers
                    // the thumb on the cursor: with scrollBarH 160, thumbH 32 and maxScroll 32, a
                    // click 80 pixels down gives newThumbY 64 and scrollOffset 64*32/128 = 16.
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {
                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                        clampScroll();
                    }
                    return true;
                }
            }
            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            for (int i = scrollOffset; i < endIdx; i++) {
                int rowY = listY + (i - scrollOffset) * rowH;
                if (mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2) {
                    PokemonEditorData.BallInfo ball = filtered.get(i);
                    // Updates the local slot data before sending the edit, so the screen that
                    // opens next already shows the new ball.
                    data.ball = ball.name;
                    sendEdit("ball", ball.name);
                    field_22787.method_1507(parent != null ? parent : new InfoEditorScreen());
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                // Subtracts the grab offset stored on press, so the thumb does not jump to the
                // cursor, then maps the thumb position back to a row offset with the same formula
                // as a track click.
                int newThumbY = (int) mouseY - scrollbarDragOffsetY;
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                clampScroll();
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingScrollbar) { draggingScrollbar = false; return true; }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive wheel amount scrolls up by one row per unit; the cast truncates fractions, so
        // an amount of 0.5 does not move the list.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        // Typed characters and key presses go to the search bar first and reach the default
        // handling only if it declines them.
        if (searchBar != null && searchBar.method_25400(c, modifiers)) return true;
        return super.method_25400(c, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchBar != null && searchBar.method_25404(keyCode, scanCode, modifiers)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void clampScroll() {
        // Whenever the list fits on screen, the upper bound is 0, so the offset is forced to 0;
        // this also covers an empty filter result.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }
}
