/*
 * Lets the player pick a move for one of the selected party member's move slots, from either that
 * member's learnable moves or every move the game registers. Setup reads the party entry and slot
 * from EditorState, builds both lists, lays out rows inside the ListPanel frame and scrolls so the
 * current move sits mid-list. Rendering and the mouse handlers all share scrollOffset, visibleRows
 * and the filtered list, so setup must finish before any input arrives. Clicking a row writes the
 * move into the shared editor data, sends the edit and returns to the parent screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class MoveSelectScreen extends class_437 {

    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    /**
     * Each row array holds the move id at index 0 and a display key at index 1; this list comes
     * from the party entry, while allGameMoves is built from the game registry.
     */
    private List<String[]> learnableMoves;
    private List<String[]> allGameMoves;
    /**
     * currentSource is whichever list the toggle selects; filtered is a fresh copy of it narrowed
     * by the search text, and every row index refers to filtered.
     */
    private List<String[]> currentSource;
    private List<String[]> filtered;
    private PokedexSearchBar searchBar;
    private int moveSlot;
    /**
     * Index of the first visible row in filtered, kept within 0 to max(0, size - visibleRows) by
     * clampScroll.
     */
    private int scrollOffset = 0;
    private int listX, listY, listW, rowH, visibleRows;
    private int scrollBarX, scrollBarH;
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb's top to the cursor when a drag starts, so the thumb keeps its grab
     * point instead of jumping.
     */
    private int scrollbarDragOffsetY = 0;

    private boolean showAllMoves = false;
    private final class_437 parent;

    public MoveSelectScreen() {
        this(null);
    }

    public MoveSelectScreen(class_437 parent) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.move"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) { method_25419(); return; }

        // Clamps the stored slot to 0..3 so a stray value still indexes a real slot, e.g. 5 reads
        // slot 3 and -1 reads slot 0.
        moveSlot = Math.max(0, Math.min(3, EditorState.selectedMoveSlot));
        learnableMoves = data.availableMoves != null ? data.availableMoves : new ArrayList<>();
        allGameMoves = buildAllGameMovesList();

        showAllMoves = EditorState.showAllMoves;
        currentSource = showAllMoves ? allGameMoves : learnableMoves;

        // fall back to the full move list when nothing is learnable
        if (currentSource.isEmpty() && !showAllMoves) {
            // With both lists empty there is nothing to show, so the screen closes.
            if (allGameMoves.isEmpty()) { method_25419(); return; }
            showAllMoves = true;
            // Written back so the toggle label and any rebuilt screen agree with the fallback.
            EditorState.showAllMoves = true;
            currentSource = allGameMoves;
        }

        panel.layout(this.field_22789, this.field_22790);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2; listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 47; rowH = 20;
        // Rows begin 47 px below the frame top, under the search bar and toggle button; e.g. a 200
        // px frame gives (200 - 4 - 47) / 20 = 7 rows and a 140 px scrollbar, and never fewer than
        // 1 row.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        searchBar = new PokedexSearchBar(this.field_22793, fx + 3, fy + 13, fw - 6, 14,
                () -> { applyFilter(searchBar.method_1882()); scrollOffset = 0; clampScroll(); });
        // Registered and focused so typing goes straight to the search bar.
        method_25429(searchBar);
        method_25395(searchBar);

        // Must run before the scroll restore below, which searches filtered.
        applyFilter("");

        String currentMove = data.moves[moveSlot];
        if (currentMove != null) {
            for (int i = 0; i < filtered.size(); i++) {
                if (filtered.get(i)[0].equals(currentMove)) {
                    // Centres the current move, e.g. index 30 with 7 rows gives offset 27, which
                    // clampScroll then caps at the maximum offset.
                    scrollOffset = Math.max(0, i - visibleRows / 2);
                    break;
                }
            }
        }
        clampScroll();

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470((showAllMoves ? "§a" : "§7") + class_2561.method_43471("gui.cobblemoneditor.toggle.all_moves").getString()),
                btn -> {
                    showAllMoves = !showAllMoves;
                    EditorState.showAllMoves = showAllMoves;
                    this.field_22787.method_1507(new MoveSelectScreen(parent));
                })
                .method_46434(fx + 3, fy + 31, 72, 13).method_46431());
    }

    /**
     * Builds one {name, "cobblemon.move." + name} pair per registered move, sorted
     * case-insensitively by translated name; any exception is swallowed and the entries gathered
     * so far are returned, possibly empty.
     */
    private List<String[]> buildAllGameMovesList() {
        List<String[]> result = new ArrayList<>();
        try {
            for (MoveTemplate template : Moves.all()) {
                String id = template.getName();
                String translationKey = "cobblemon.move." + id;
                result.add(new String[]{id, translationKey});
            }
            result.sort(Comparator.comparing(move ->
                    class_2561.method_43471(move[1]).getString().toLowerCase()));
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * An empty or blank query copies the whole source; otherwise a move is kept when the
     * lowercased query occurs in its id, its display key or its translated name, e.g. "thunder"
     * keeps "thunderbolt" by id.
     */
    private void applyFilter(String query) {
        String q = query.toLowerCase().trim();
        if (q.isEmpty()) { filtered = new ArrayList<>(currentSource); return; }
        filtered = new ArrayList<>();
        for (String[] move : currentSource) {
            String id = move[0] != null ? move[0] : "";
            String displayKey = move[1] != null ? move[1] : "";
            String translated = class_2561.method_43471("cobblemon.move." + id).getString();
            if (id.toLowerCase().contains(q) || displayKey.toLowerCase().contains(q)
                    || translated.toLowerCase().contains(q))
                filtered.add(move);
        }
    }

    /**
     * When opened over a parent, the parent is drawn under an overlay instead of the default
     * background, then the panel frame is laid out and drawn.
     */
    @Override public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) {
            ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        } else {
            super.method_25420(g, mouseX, mouseY, partialTick);
        }
        panel.layout(this.field_22789, this.field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        super.method_25394(g, mx, my, delta);
        // filtered is still null when setup closed the screen early.
        if (filtered == null) return;
        int fx = panel.frameX(), fy = panel.frameY();

        g.method_51433(this.field_22793, "§f" + class_2561.method_43469("gui.cobblemoneditor.header.move", moveSlot + 1).getString(), fx + 4, fy - 5, 0xFFFFFF, true);

        if (searchBar != null) searchBar.method_25394(g, mx, my, delta);

        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            // Thumb height is proportional to the visible share but at least 16 px; e.g. 40 moves,
            // 7 rows and a 140 px track give thumbH 24, maxScroll 33, and at offset 33 the thumb
            // ends flush at the bottom.
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.method_25294(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.method_25294(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // Clips row drawing to the list area until the matching call after the loop.
        g.method_44379(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            String[] move = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = move[0].equals(data.moves[moveSlot]);
            // The bottom 2 px of each row are the gap between rows and do not count as hovering.
            boolean hovered = mx >= listX && mx < listX + listW && my >= rowY && my < rowY + rowH - 2;
            boolean isLearnable = isMoveInLearnableList(move[0]);

            if (selected) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            String displayName = class_2561.method_43471("cobblemon.move." + move[0]).getString();
            // moves outside the learnable list are tinted when showing all moves
            int nameColor = showAllMoves && !isLearnable ? 0xFFFF8888 : 0xFFFFFFFF;
            g.method_25303(this.field_22793, displayName, listX + 6, rowY + 6, nameColor);
        }
        g.method_44380();
        panel.renderBack(g, mx, my);
    }

    /**
     * Linear scan, run once per visible row on every frame.
     */
    private boolean isMoveInLearnableList(String moveId) {
        if (learnableMoves == null) return false;
        for (String[] m : learnableMoves) if (m[0].equals(moveId)) return true;
        return false;
    }

    /**
     * Outlines the rectangle with four 1 px fills inside its bounds.
     */
    private void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // let search bar handle focus first
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY))
            return true;

        // back arrow
        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            // Without a parent the back arrow opens a new InfoEditorScreen.
            this.field_22787.method_1507(parent != null ? parent : new InfoEditorScreen());
            return true;
        }

        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                // Clicks are handled in order: search bar, back arrow, scrollbar, rows, then
                // default handling; the track hit test comes before rows because the bar lies
                // outside the row area.
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 &&
                    mouseY >= listY && mouseY < listY + scrollBarH) {
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        // Starts a drag, remembering where inside the thumb the cursor grabbed it.
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {
                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // A track click centres the thumb on the cursor and maps it back to an
                        // offset; with thumbH 24, track 140 and maxScroll 33, a thumb top 58 px
                        // down gives 58 * 33 / 116 = 16, and the max with 1 stops a division by
                        // zero.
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
                    String[] move = filtered.get(i);
                    // Updates the local copy first, then sends the edit under a slot-specific
                    // field such as "move_2", then leaves the screen.
                    data.moves[moveSlot] = move[0];
                    data.moveDisplayNames[moveSlot] = move[1];
                    sendEdit("move_" + moveSlot, move[0]);
                    this.field_22787.method_1507(parent != null ? parent : new InfoEditorScreen());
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
                // Uses the same thumb-to-offset mapping as a track click, keeping the grab offset
                // from the press.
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
        if (button == 0 && draggingScrollbar) {
            // Releasing the left button ends any scrollbar drag.
            draggingScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One row per wheel notch, with positive amounts scrolling toward the top; the int cast
        // drops fractions, so a 0.5 step scrolls nothing, and the event is always consumed.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        // Typed characters go to the search bar first.
        if (searchBar != null && searchBar.method_25400(c, modifiers)) return true;
        return super.method_25400(c, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key presses reach the search bar before the default handling.
        if (searchBar != null && searchBar.method_25404(keyCode, scanCode, modifiers))
            return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Relies on filtered being set, so it is only called after applyFilter has run.
     */
    private void clampScroll() {
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) { EditorState.sendEdit(field, value); }

    /**
     * Keeps the game running while this screen is open.
     */
    @Override public boolean method_25421() { return false; }
}
