/*
 * Shows a scrollable, searchable list of abilities for the party member at
 * EditorState.selectedSlot and applies the clicked one. Setup picks a source list, either the
 * member's learnable abilities or every registered ability, then lays out the list geometry from
 * the panel frame. `filtered` is the source list narrowed by the search text, and rendering, row
 * clicks and scrollbar math all index into it through `scrollOffset`. Picking a row writes the id
 * and display key into the shared editor data, sends an "ability" edit and returns to the parent
 * screen. The all-abilities toggle lives in EditorState, so it survives reopening the screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class AbilitySelectScreen extends class_437 {

    private final ListPanel panel = new ListPanel();
    /**
     * Shared party entry being edited; the row click mutates it directly as well as sending the
     * edit.
     */
    private PokemonEditorData data;
    /**
     * Learnable abilities as {id, display translation key} pairs; set to an empty list during
     * setup if the data had none.
     */
    private List<String[]> allAbilities;
    /**
     * Every registered ability in the same pair form, sorted by translated name.
     */
    private List<String[]> allGameAbilities;
    private List<String[]> currentSource;
    /**
     * Working copy of currentSource narrowed by the search text; all row indices and scroll limits
     * refer to this list.
     */
    private List<String[]> filtered;
    private PokedexSearchBar searchBar;
    private boolean showAllAbilities = false;
    /**
     * Index into `filtered` of the top visible row, kept by clampScroll within 0 to max(0,
     * filtered.size() - visibleRows).
     */
    private int scrollOffset = 0;
    private int listX, listY, listW, rowH, visibleRows, scrollBarX, scrollBarH;
    private boolean draggingScrollbar = false;
    private int scrollbarDragOffsetY = 0;
    /**
     * Screen to return to; when null, back and selection open a new StatsEditorScreen and the
     * default background is drawn.
     */
    private final class_437 parent;

    public AbilitySelectScreen() {
        this(null);
    }

    public AbilitySelectScreen(class_437 parent) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.ability"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // With no party member in the selected slot there is nothing to edit, so the screen closes
        // at once.
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) {
            method_25419();
            return;
        }

        allAbilities = data.availableAbilities;
        if (allAbilities == null) {
            allAbilities = new ArrayList<>();
        }

        allGameAbilities = buildAllGameAbilitiesList();

        showAllAbilities = EditorState.showAllAbilities;

        currentSource = showAllAbilities ? allGameAbilities : allAbilities;

        // A member with no learnable abilities would show an empty list, so the screen switches
        // itself to all abilities and stores that in EditorState; if the game list is also empty
        // it closes instead.
        if (currentSource.isEmpty() && !showAllAbilities) {
            if (allGameAbilities.isEmpty()) {
                method_25419();
                return;
            }
            showAllAbilities = true;
            EditorState.showAllAbilities = true;
            currentSource = allGameAbilities;
        }

        panel.layout(this.field_22789, this.field_22790);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 47;  // 顶部预留搜索框和切换按钮的空间
        rowH = 20;
        // Rows that fit below the search area. Example: fy = 40, fh = 200 gives listY = 87 and (40
        // + 200 - 4 - 87) / 20 = 7 rows, so scrollBarH = 140. At least one row is kept even if the
        // frame is too short.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        // 搜索框放在标题下方、列表上方
        searchBar = new PokedexSearchBar(
                this.field_22793, fx + 3, fy + 13, fw - 6, 14, () -> {
                    // Each time the bar runs this callback, the list is re-filtered and scrolled
                    // back to the top, since the old offset may exceed the new length.
                    applyFilter(searchBar.method_1882());
                    scrollOffset = 0;
                    clampScroll();
                });
        // Registered as a child and given focus so typing reaches it without clicking first.
        method_25429(searchBar);
        method_25395(searchBar);

        applyFilter("");
        // Starts with the current ability roughly centred: a match at index 10 with 7 visible rows
        // gives offset 10 - 3 = 7, which clampScroll may then lower near the end of the list.
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i)[0].equals(data.abilityName)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();

        // 切换按钮：放在搜索框下方
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470((showAllAbilities ? "§a" : "§7") + class_2561.method_43471("gui.cobblemoneditor.toggle.all_abilities").getString()),
                btn -> {
                    // The toggle rebuilds a fresh screen with the same parent instead of swapping
                    // lists in place, so setup reruns with the new source; any typed search text
                    // is lost.
                    showAllAbilities = !showAllAbilities;
                    EditorState.showAllAbilities = showAllAbilities;
                    field_22787.method_1507(new AbilitySelectScreen(parent));
                }
        ).method_46434(fx + 3, fy + 31, 72, 13).method_46431());
    }

    private List<String[]> buildAllGameAbilitiesList() {
        List<String[]> result = new ArrayList<>();
        try {
            // Collects the id and display translation key of each registered ability, then sorts
            // by the lower-cased translated name so ordering follows the player's language.
            for (AbilityTemplate template : Abilities.all()) {
                result.add(new String[]{template.getName(), template.getDisplayName()});
            }
            result.sort(Comparator.comparing(ab -> class_2561.method_43471(ab[1]).getString().toLowerCase()));
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    private boolean isAbilityInLearnableList(String abilityId) {
        // Linear scan by id; used per visible row to tint abilities the member cannot learn.
        if (allAbilities == null) return false;
        for (String[] ab : allAbilities) {
            if (ab[0].equals(abilityId)) return true;
        }
        return false;
    }

    private void applyFilter(String query) {
        String lower = query.toLowerCase().trim();
        // A blank or whitespace-only query keeps the whole source; the copy keeps `filtered` a
        // separate list from the source it came from.
        if (lower.isEmpty()) {
            filtered = new ArrayList<>(currentSource);
        } else {
            filtered = new ArrayList<>();
            for (String[] ab : currentSource) {
                String id = ab[0] != null ? ab[0] : "";
                String displayKey = ab[1] != null ? ab[1] : "";
                String translated = class_2561.method_43471(displayKey).getString();
                // Case-insensitive substring match on the raw id, the translation key or the
                // translated name, so both internal ids and localised names can be searched; null
                // entries count as empty strings.
                if (id.toLowerCase().contains(lower) || displayKey.toLowerCase().contains(lower) || translated.toLowerCase().contains(lower)) {
                    filtered.add(ab);
                }
            }
        }
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        // With a parent, the parent screen is drawn as the backdrop behind this panel; otherwise
        // the default background is used.
        if (parent != null) {
            ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        } else {
            super.method_25420(g, mouseX, mouseY, partialTick);
        }

        panel.layout(this.field_22789, this.field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        // Skips drawing when setup closed early and no filtered list exists.
        if (filtered == null) return;
        int fx = panel.frameX(), fy = panel.frameY();
        g.method_51433(field_22793, "§f" + class_2561.method_43471("gui.cobblemoneditor.header.ability").getString(), fx + 4, fy - 5, 0xFFFFFF, true);

        // Render search bar
        if (searchBar != null) {
            searchBar.method_25394(g, mouseX, mouseY, delta);
        }

        // 滚动条
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        // The scrollbar is drawn only when rows overflow. Example: 28 entries, 7 rows, track 140:
        // thumbH = max(16, 140 * 7 / 28) = 35, maxScroll = 21, and at offset 21 the thumb sits at
        // listY + 105, flush with the bottom.
        if (maxScroll > 0) {
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.method_25294(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.method_25294(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // 剪裁渲染区域
        g.method_44379(listX, listY, listX + listW, listY + scrollBarH);
        // Rows are clipped to the list area so text cannot spill past the scrollbar track.
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            String[] ab = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = ab[0].equals(data.abilityName);
            boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2;
            boolean isLearnable = isAbilityInLearnableList(ab[0]);

            // Selected styling wins over hover; each row's box is 2 pixels shorter than rowH,
            // leaving a gap between rows.
            if (selected) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            // 显示全部特性时，不可学习的特性以浅红色显示
            String displayName = class_2561.method_43471(ab[1]).getString();
            // Only in all-abilities mode are unlearnable entries drawn light red; in learnable
            // mode every entry is white.
            int nameColor = (showAllAbilities && !isLearnable) ? 0xFFFF8888 : 0xFFFFFFFF;
            g.method_25303(field_22793, displayName, listX + 6, rowY + 6, nameColor);
        }
        g.method_44380();

        panel.renderBack(g, mouseX, mouseY);
    }

    /**
     * Draws a 1-pixel outline on the inside edge of the given rectangle.
     */
    private void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Search bar click check
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) {
            return true;
        }
        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            field_22787.method_1507(parent != null ? parent : new StatsEditorScreen());
            return true;
        }
        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) {
                    // Grabbing the thumb records where on it the cursor is, so dragging does not
                    // make it jump.
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {
                        // Clicking the track elsewhere centres the thumb on the cursor and maps
                        // its position back to an offset. Example: thumb 52 pixels down a
                        // 105-pixel travel with maxScroll 21 gives 52 * 21 / 105 = 10.
                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // The divisor is forced to at least 1 so travel of zero cannot divide by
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
                    String[] ab = filtered.get(i);
                    // The shared data is updated locally as well as sent, so the parent screen
                    // shows the new ability before any reply arrives.
                    data.abilityName = ab[0];
                    data.abilityDisplayName = ab[1];
                    sendEdit("ability", ab[0]);
                    field_22787.method_1507(parent != null ? parent : new StatsEditorScreen());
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
                int newThumbY = (int) mouseY - scrollbarDragOffsetY;
                // The thumb is clamped to the track before converting back to an offset, so
                // dragging past either end pins it to the first or last position.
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
            draggingScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Moves one row per whole unit of wheel movement, positive values scrolling up; amounts
        // under 1 are truncated to no movement, and the event is always consumed.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        // The search bar gets typed characters and key presses first; only unhandled input falls
        // through to the default screen handling.
        if (searchBar != null && searchBar.method_25400(c, modifiers)) {
            return true;
        }
        return super.method_25400(c, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchBar != null && searchBar.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void clampScroll() {
        // Keeps scrollOffset valid after the list shrinks or the offset is moved; an offset past
        // the last full page is pulled back to it.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }
}
