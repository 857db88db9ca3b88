/*
 * Draws a two-panel picker with Cobblemon's pokedex textures for the party or PC boxes held in
 * EditorState, and turns clicks into selections, view switches, search filtering and edit
 * requests. The left panel lays slots out on a five-column grid from one of three sources: the
 * filtered matches, the stacked PC boxes or the six party slots. All three share scrollY, listX()
 * and listY(), so drawing and hit-testing agree. A selection is the pair selBox/selSlot, and
 * renderDetail reloads species data only when that pair's detailKey changes; the tabs and the
 * model view draw from that data. Each change to the search text, filter mode or view calls
 * rebuildFilter, which also resets scrolling.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import net.minecraft.class_2960;
import net.minecraft.class_437;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditPokemonC2SPacket;

/**
 * Reads party and PC data from EditorState statics on every draw and click rather than copying it,
 * so each access goes through present() first to confirm the slot still holds data.
 */
public class PartySelectScreen extends class_437 {

    /**
     * Frame texture drawn last in method_25394 at the full 345x207 size, so it covers the edges of
     * the list and the detail panel.
     */
    private static final class_2960 BASE = cobblemon("textures/gui/pokedex/pokedex_base_red.png");
    /**
     * Background drawn by method_25420 at the same origin and size as BASE.
     */
    private static final class_2960 SCREEN = cobblemon("textures/gui/pokedex/pokedex_screen.png");
    private static final class_2960 SLOT = cobblemon("textures/gui/pokedex/pokedex_slot.png");
    /**
     * Sampled from a 25x50 sheet; only the top 25 rows are drawn.
     */
    private static final class_2960 SLOT_SELECT = cobblemon("textures/gui/pokedex/slot_select.png");
    private static final class_2960 ARROW_UP = cobblemon("textures/gui/pokedex/arrow_up.png");
    private static final class_2960 ARROW_DOWN = cobblemon("textures/gui/pokedex/arrow_down.png");
    private static final class_2960 BTN_SOUND = cobblemon("textures/gui/pokedex/button_sound.png");
    private static final class_2960 BTN_SOUND_ARROW = cobblemon("textures/gui/pokedex/button_sound_arrow.png");
    private static final class_2960 BTN_ANIM = cobblemon("textures/gui/pokedex/button_animation.png");
    private static final class_2960 BTN_ANIM_LEFT = cobblemon("textures/gui/pokedex/button_animation_arrow_left.png");
    private static final class_2960 BTN_ANIM_RIGHT = cobblemon("textures/gui/pokedex/button_animation_arrow_right.png");
    /**
     * detailPoseIndex indexes this array, and the arrow clicks wrap it with modulo over its length
     * of three.
     */
    private static final PoseType[] DETAIL_POSES = { PoseType.PROFILE, PoseType.WALK, PoseType.SLEEP };
    // Button background (44x20)
    private static final class_2960 EDIT_BTN_BG = class_2960.method_60655("cobblemoneditor", "textures/button_sound.png");

    // Search bar
    private static final String[] SEARCH_TYPE_KEYS = { "species", "abilities", "drops" };
    private static final class_2960 SEARCH_OVERLAY = cobblemon("textures/gui/pokedex/pokedex_screen_search_overlay.png");
    private static final class_2960 INFO_OVERLAY = cobblemon("textures/gui/pokedex/pokedex_screen_info_overlay.png");
    private static final class_2960 POKEBALL = cobblemon("textures/gui/pokedex/pokedex_screen_poke_ball.png");
    private static final class_2960 PLATFORM_BASE = cobblemon("textures/gui/pokedex/platform_base.png");
    private static final class_2960 PLATFORM_SHADOW = cobblemon("textures/gui/pokedex/platform_shadow.png");
    private static final class_2960 TYPE_BAR = cobblemon("textures/gui/pokedex/type_bar.png");
    private static final class_2960 TYPE_BAR_DOUBLE = cobblemon("textures/gui/pokedex/type_bar_double.png");
    private static final class_2960 SELECT_ARROW = cobblemon("textures/gui/pokedex/select_arrow.png");
    private static final class_2960 SEARCH_ICON = cobblemon("textures/gui/pokedex/search_icon.png");
    private static final class_2960 GLOBE_ICON = cobblemon("textures/gui/pokedex/globe_icon.png");
    private static final class_2960 CAUGHT_ICON = cobblemon("textures/gui/pokedex/caught_icon_small.png");
    /**
     * Indexed by filterMode, in the same order as SEARCH_TYPE_KEYS.
     */
    private static final class_2960[] SEARCH_TYPE_ICONS = {
            cobblemon("textures/gui/pokedex/tab_species.png"),
            cobblemon("textures/gui/pokedex/tab_abilities.png"),
            cobblemon("textures/gui/pokedex/tab_drops.png") };
    /**
     * Indexed by selectedTab; the order matches TAB_KEYS and the switch cases in renderTabContent,
     * with index 4 falling to the default drops case.
     */
    private static final class_2960[] TABS = {
            cobblemon("textures/gui/pokedex/tab_info.png"),
            cobblemon("textures/gui/pokedex/tab_abilities.png"),
            cobblemon("textures/gui/pokedex/tab_size.png"),
            cobblemon("textures/gui/pokedex/tab_stats.png"),
            cobblemon("textures/gui/pokedex/tab_drops.png") };
    /**
     * Font identifier that uni, uniBold and uniKey set on the style of every component they build.
     */
    private static final net.minecraft.class_2960 UNIFORM = net.minecraft.class_2960.method_60656("uniform");

    /**
     * Builds a literal component and sets only its font to UNIFORM, keeping any other style.
     */
    private static net.minecraft.class_5250 uni(String s) {
        return net.minecraft.class_2561.method_43470(s).method_27694(st -> st.method_27704(UNIFORM));
    }

    /**
     * Same as uni but first applies class_124.field_1067 formatting, so the result carries both.
     */
    private static net.minecraft.class_5250 uniBold(String s) {
        return net.minecraft.class_2561.method_43470(s).method_27692(net.minecraft.class_124.field_1067)
                .method_27694(st -> st.method_27704(UNIFORM));
    }

    /** Translatable → uniform font, styling preserved. */
    private static net.minecraft.class_5250 uniKey(String key) {
        // Keys come from species data such as pokedex entries and ability names and descriptions.
        return net.minecraft.class_2561.method_43471(key).method_27694(st -> st.method_27704(UNIFORM));
    }
    /**
     * Combined as gui.cobblemoneditor.tab.<key> for the tab title.
     */
    private static final String[] TAB_KEYS = { "summary", "abilities", "size", "stats", "drops" };
    /**
     * Same order as the Stat array built in renderDetail, so label i always names detailStats[i].
     */
    private static final String[] STAT_KEYS = { "hp", "attack", "defence", "special_attack", "special_defence", "speed" };

    // ===== Chrome geometry =====
    private static final int BASE_W = 345, BASE_H = 207;
    /**
     * Size of each overlay panel; HALF_W also equals VW and the 139-pixel type bar width.
     */
    private static final int HALF_W = 139, HALF_H = 163;
    /**
     * Slot index i sits at column i % 5 and row i / 5; party slot 5 therefore lands alone at
     * column 0 of row 1.
     */
    private static final int COLS = 5;
    private static final int SLOT_SIZE = 25;
    /**
     * The last column starts at 4 * 27 = 108 and ends at 133, which leaves x 134 to 138 of the
     * 139-wide viewport free for the 4-pixel scrollbar.
     */
    private static final int SLOT_STEP = 27;  // 25px + 2px gap
    private static final int LIST_DX = 26;
    /**
     * The list starts at py + 39, right under the search box hit area (py + 28, 11 high).
     */
    private static final int LIST_DY = 39;

    // List viewport: 139x146, 5 columns
    private static final int VW = 139, VH = 146;
    /**
     * Space above each PC box's grid for its label, which is drawn at blockTop + 3.
     */
    private static final int HEADER_H = 13;
    // Per-box block height: header + 6 rows × 27px = 13 + 162 = 175
    private static final int BOX_BLOCK_H = HEADER_H + SLOT_STEP * 6;

    /**
     * Top-left of the centred 345x207 frame; method_25426 and method_25420 both recompute it, and
     * every panel, button and hit box is offset from it.
     */
    private int px, py;
    /**
     * Only true when EditorState.pcBoxCount is above zero, because both method_25426 and setView
     * force party view otherwise.
     */
    private boolean isPcView;
    /**
     * Pixel offset of the list content, kept within 0..maxScroll(); rebuildFilter, setView and
     * method_25426 reset it to 0.
     */
    private int scrollY = 0;
    /**
     * Set when the scrollbar is pressed and cleared by the next release in method_25406.
     */
    private boolean draggingScroll = false;
    /**
     * Distance from the thumb top to the pointer at press time, so dragging keeps the thumb under
     * the same point instead of snapping its top to the pointer.
     */
    private int dragOffsetY = 0;

    // ===== Search / filter =====
    private String searchQuery = "";
    /**
     * Rewritten on every left click: true inside the search box, false anywhere else.
     */
    private boolean searchFocused = false;
    /**
     * Advanced 0 → 1 → 2 → 0 by clicks on the mode icon.
     */
    private int filterMode = 0; // 0=species, 1=abilities, 2=drops
    /**
     * Holds {box, slot} pairs with box -1 for party; grid positions follow the list index, not the
     * original slot number.
     */
    private final java.util.List<int[]> filteredList = new java.util.ArrayList<>();
    /**
     * Filled through computeIfAbsent, which records no entry when the lookup returns null, so
     * failed species ids are looked up again on the next match.
     */
    private final java.util.Map<String, com.cobblemon.mod.common.pokemon.Species> speciesCache = new java.util.HashMap<>();

    // ===== Selection =====
    private int selBox = -1;   // -1 = party, >=0 = PC box
    /**
     * Both fields must match for a slot to count as selected, so party slot 0 and box 0 slot 0
     * stay distinct.
     */
    private int selSlot = -1;  // -1 = none

    // ===== Detail =====
    private RenderablePokemon detailRenderable;
    /**
     * Passed to every detail model draw and targeted by the cry button; a fresh one replaces it
     * whenever the selection changes.
     */
    private FloatingState detailState;
    private com.cobblemon.mod.common.api.types.ElementalType detailPrimary, detailSecondary;
    private String detailName, detailNumber;
    private int detailPoseIndex = 0;
    /**
     * Cache key selBox * 100 + selSlot of the loaded detail data; party slot 2 gives -98 and box 3
     * slot 7 gives 307. MIN_VALUE matches no real key and forces a reload.
     */
    private int detailKey = Integer.MIN_VALUE;

    // ===== Tabs =====
    private int selectedTab = 0;
    /**
     * Left null when species data fails to load, in which case the Stats tab draws nothing.
     */
    private int[] detailStats;
    /**
     * Raw form values, divided by 10 for display in m and kg.
     */
    private float detailHeight, detailWeight;
    /**
     * {displayName, description} pairs, one per distinct display name.
     */
    private java.util.List<String[]> detailAbilities = new java.util.ArrayList<>();
    private java.util.List<String> detailPokedex = new java.util.ArrayList<>();
    private java.util.List<String> detailDrops = new java.util.ArrayList<>();

    // ===== Animation =====
    private int bgTick = 0;
    private int animTick = 0;
    /**
     * Runs 0..15 and selects a 109-pixel band of the POKEBALL sheet.
     */
    private int pokeBallFrame = 0;

    /**
     * Advances the animation counters on each call; the pokeball frame steps once every third
     * call.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        animTick++;
        // animTick values 3, 6 and 9 advance the frame, so one full 16-frame cycle takes 48 calls.
        if (animTick % 3 == 0) pokeBallFrame++;
        if (pokeBallFrame >= 16) pokeBallFrame = 0;
    }

    /**
     * Title text comes from a translatable key rather than a literal string.
     */
    public PartySelectScreen() {
        super(net.minecraft.class_2561.method_43471("gui.cobblemoneditor.title.party"));
    }

    private static class_2960 cobblemon(String path) {
        return class_2960.method_60655("cobblemon", path);
    }

    /**
     * Bounds-checks a slot before any accessor reads it. A negative box means the party and is
     * checked against the party array length. PC boxes are checked against pcBoxes.size(), not
     * pcBoxCount, with slots limited to 0..29.
     */
    private boolean present(int box, int slot) {
        if (box < 0) return slot >= 0 && slot < EditorState.party.length && EditorState.party[slot] != null;
        if (box >= EditorState.pcBoxes.size()) return false;
        return slot >= 0 && slot < 30 && EditorState.pcBoxes.get(box)[slot] != null;
    }

    /**
     * This accessor and the four below it do no bounds or null checks, so callers test
     * present(box, slot) first.
     */
    private String speciesId(int box, int slot) {
        return box < 0 ? EditorState.party[slot].speciesId : EditorState.pcBoxes.get(box)[slot].speciesId;
    }

    private java.util.List<String> aspects(int box, int slot) {
        return box < 0 ? EditorState.party[slot].aspects : EditorState.pcBoxes.get(box)[slot].aspects;
    }

    private String displayName(int box, int slot) {
        return box < 0 ? EditorState.party[slot].displayName : EditorState.pcBoxes.get(box)[slot].displayName;
    }

    private int level(int box, int slot) {
        return box < 0 ? EditorState.party[slot].level : EditorState.pcBoxes.get(box)[slot].level;
    }

    private boolean shiny(int box, int slot) {
        return box < 0 ? EditorState.party[slot].shiny : EditorState.pcBoxes.get(box)[slot].shiny;
    }

    /**
     * Re-centres the frame and clears scroll and selection; search text, filter mode and
     * filteredList are left as they were.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        px = (field_22789 - BASE_W) / 2;
        py = (field_22790 - BASE_H) / 2;
        // Falls back to party view when no PC boxes exist, even if EditorState asked for PC view.
        isPcView = EditorState.isPcView && EditorState.pcBoxCount > 0;
        scrollY = 0;
        selBox = -1;
        selSlot = -1;
    }

    private int listX() {
        return px + LIST_DX;
    }

    private int listY() {
        return py + LIST_DY;
    }

    /**
     * Uses the untrimmed query, so a query of only spaces still counts as filtering; matches()
     * then trims it to empty and accepts every present slot.
     */
    private boolean filtering() {
        return !searchQuery.isEmpty();
    }

    /**
     * Filtered content is rows * 27 + 2, e.g. 12 matches → 3 rows → 83. PC content is boxes * 175,
     * e.g. 2 boxes → 350. Party view returns 0, so it never scrolls.
     */
    private int contentHeight() {
        if (filtering()) {
            int rows = (filteredList.size() + COLS - 1) / COLS;
            return rows * SLOT_STEP + 2;
        }
        return isPcView ? EditorState.pcBoxCount * BOX_BLOCK_H : 0;
    }

    /**
     * With 2 PC boxes this gives 350 - 146 = 204; with 12 filtered matches, 83 - 146 clamps to 0.
     */
    private int maxScroll() {
        return Math.max(0, contentHeight() - VH);
    }

    private int scrollBarX() {
        return listX() + VW - 5;
    }

    /**
     * Thumb height is proportional to the visible share, with a minimum of 16. For 350 content
     * pixels it is 146 * 146 / 350 = 60; for 10 boxes (1750) it is 12, raised to 16.
     */
    private int scrollThumbH() {
        int contentH = contentHeight();
        if (contentH <= 0) return VH;
        return Math.max(16, VH * VH / contentH);
    }

    /**
     * Draws nothing when the content fits. The track is a translucent colour and the thumb is
     * opaque.
     */
    private void renderScrollbar(net.minecraft.class_332 g) {
        if (maxScroll() <= 0) return;
        int barX = scrollBarX();
        int vy = listY();
        int thumbH = scrollThumbH();
        int thumbY = scrollThumbY();
        g.method_25294(barX, vy, barX + 4, vy + VH, 0x553A96B6);
        g.method_25294(barX, thumbY, barX + 4, thumbY + thumbH, 0xFFFCFCFC);
    }

    /**
     * Maps scrollY linearly into the track. With range 146 - 60 = 86 and scrollY 102 of max 204,
     * the thumb top sits at listY() + 43.
     */
    private int scrollThumbY() {
        int max = maxScroll();
        int range = VH - scrollThumbH();
        return listY() + (max <= 0 ? 0 : range * scrollY / max);
    }

    /**
     * Writes the resolved view back to EditorState.isPcView, where method_25426 reads it next
     * time. Resetting detailKey forces the detail panel to reload even if the same pair is
     * selected again.
     */
    private void setView(boolean pc) {
        isPcView = pc && EditorState.pcBoxCount > 0;
        EditorState.isPcView = isPcView;
        scrollY = 0;
        selBox = -1;
        selSlot = -1;
        detailKey = Integer.MIN_VALUE;
        rebuildFilter(); // re-apply search under the new view
    }

    // ===== Render =====

    @Override
    public void method_25420(net.minecraft.class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        // Recomputed here too, so layout follows a size change before method_25394 draws the rest.
        px = (field_22789 - BASE_W) / 2;
        py = (field_22790 - BASE_H) / 2;
        g.method_25290(SCREEN, px, py, 0, 0, BASE_W, BASE_H, BASE_W, BASE_H);
    }

    /**
     * Draws in layers: overlays and the search bar, then the list, detail and tabs, then the BASE
     * frame over them, then the tooltip above everything.
     */
    @Override
    public void method_25394(net.minecraft.class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        // Counts draw calls; the search caret blinks from it.
        bgTick++;

        // ===== Left panel: search overlay + list =====
        g.method_25290(SEARCH_OVERLAY, px + 26, py + 28, 0, 0, HALF_W, HALF_H, HALF_W, HALF_H);
        // ===== Right panel: info overlay =====
        g.method_25290(INFO_OVERLAY, px + 180, py + 28, 0, 0, HALF_W, HALF_H, HALF_W, HALF_H);
        // Search icon + placeholder
        g.method_25293(SEARCH_ICON, px + 29, py + 30, 7, 7, 0, 0, 14, 14, 14, 14);
        String shown;
        // The translated placeholder shows only when the query is empty and the box is unfocused;
        // once focused, the raw query (possibly empty) and the caret show instead.
        if (searchQuery.isEmpty() && !searchFocused) {
            shown = net.minecraft.class_2561.method_43471("gui.cobblemoneditor.search").getString();
        } else {
            // The caret shows for 12 draws and hides for 12, e.g. bgTick 0–11 shows "_" and 12–23
            // hides it.
            shown = searchQuery + ((searchFocused && (bgTick / 12) % 2 == 0) ? "_" : "");
        }
        g.method_51439(field_22793, uniBold(shown), px + 39, py + 29, 0xFFFFFFFF, true);
        // 8x8 on screen, sampled from the top half of a 16x32 sheet.
        g.method_25293(SEARCH_TYPE_ICONS[filterMode], px + 154, py + 30, 8, 8, 0, 0, 16, 16, 16, 32);
        // Up/Down scrollers + globe for view switch
        g.method_25293(ARROW_UP, px + 95, py + 14, 4, 3, 0, 0, 8, 6, 8, 12);
        g.method_25293(ARROW_DOWN, px + 95, py + 19, 4, 3, 0, 0, 8, 6, 8, 12);
        g.method_25293(GLOBE_ICON, px + 26, py + 15, 7, 7, 0, 0, 14, 14, 14, 14);
        // The label follows isPcView, which can stay false after the PC arrow is clicked if no
        // boxes exist.
        g.method_51439(field_22793,
                uniBold(net.minecraft.class_2561.method_43471(isPcView ? "gui.cobblemoneditor.view.pc" : "gui.cobblemoneditor.view.party").getString()),
                px + 36, py + 14, 0xFFFFFFFF, true);
        // Editing target label
        g.method_27534(field_22793,
                uniBold(net.minecraft.class_2561.method_43469("gui.cobblemoneditor.label.editing", EditorState.targetName).getString()),
                px + 270, py + 15, 0xFFFFFF);

        // An active search overrides both views, so the filtered grid shows whether the matches
        // come from the party or PC.
        if (filtering()) renderFilteredList(g, mouseX, mouseY, partialTick);
        else if (isPcView) renderPcList(g, mouseX, mouseY, partialTick);
        else renderPartyList(g, mouseX, mouseY, partialTick);
        renderDetail(g, mouseX, mouseY, partialTick);
        renderTabs(g, mouseX, mouseY);

        // Chrome drawn LAST so the pokedex frame occludes list/detail edges
        g.method_25290(BASE, px, py, 0, 0, BASE_W, BASE_H, BASE_W, BASE_H);

        // Tooltip for the search-mode icon
        if (inRect(mouseX, mouseY, px + 154, py + 30, 8, 8)) {
            g.method_51438(field_22793,
                    net.minecraft.class_2561.method_43469("cobblemon.ui.pokedex.search.search_by",
                            net.minecraft.class_2561.method_43471("cobblemon.ui.pokedex.search.type." + SEARCH_TYPE_KEYS[filterMode])),
                    mouseX, mouseY);
        }
    }

    /**
     * Lays the six slots on the five-column grid (five in row 0, one in row 1) without any scroll
     * offset, clipped to the viewport.
     */
    private void renderPartyList(net.minecraft.class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_44379(listX(), listY(), listX() + VW, listY() + VH);
        for (int i = 0; i < 6; i++) {
            int sx = listX() + (i % COLS) * SLOT_STEP;
            int sy = listY() + (i / COLS) * SLOT_STEP;
            drawSlot(g, -1, i, sx, sy, mouseX, mouseY, partialTick);
        }
        g.method_44380();
    }

    /**
     * Stacks every box as a 175-pixel block (header plus 6 rows of 5) and shifts it up by scrollY.
     */
    private void renderPcList(net.minecraft.class_332 g, int mouseX, int mouseY, float partialTick) {
        int vx = listX(), vy = listY();
        g.method_44379(vx, vy, vx + VW, vy + VH);
        for (int b = 0; b < EditorState.pcBoxCount; b++) {
            // With scrollY 100, box 1 starts at vy + 175 - 100 = vy + 75.
            int blockTop = vy + b * BOX_BLOCK_H - scrollY;
            // Skips blocks lying wholly above or below the viewport; the clip region would hide
            // them anyway, but this avoids drawing their 30 models.
            if (blockTop + BOX_BLOCK_H <= vy || blockTop >= vy + VH) continue;
            // box header
            if (blockTop + HEADER_H > vy && blockTop < vy + VH) {
                // Box numbers are shown 1-based while b stays 0-based.
                g.method_51439(field_22793, uniBold(net.minecraft.class_2561.method_43469("gui.cobblemoneditor.pc_box", b + 1).getString()), vx + 2, blockTop + 3, 0xFFFFFFFF, true);
            }
            for (int i = 0; i < COLS * 6; i++) {
                int sx = vx + (i % COLS) * SLOT_STEP;
                int sy = blockTop + HEADER_H + (i / COLS) * SLOT_STEP;
                // Culls individual rows outside the viewport so partly visible blocks only draw
                // their visible slots.
                if (sy + SLOT_SIZE <= vy || sy >= vy + VH) continue;
                drawSlot(g, b, i, sx, sy, mouseX, mouseY, partialTick);
            }
        }
        g.method_44380();
        // Called after clipping ends; the bar still falls inside the viewport rectangle.
        renderScrollbar(g);
    }

    /**
     * Places matches by list position, e.g. index 7 → column 2, row 1, shifted up by scrollY.
     */
    private void renderFilteredList(net.minecraft.class_332 g, int mouseX, int mouseY, float partialTick) {
        int vx = listX(), vy = listY();
        g.method_44379(vx, vy, vx + VW, vy + VH);
        for (int idx = 0; idx < filteredList.size(); idx++) {
            int[] bs = filteredList.get(idx);
            int sx = vx + (idx % COLS) * SLOT_STEP;
            int sy = vy + (idx / COLS) * SLOT_STEP - scrollY;
            if (sy + SLOT_SIZE <= vy || sy >= vy + VH) continue;
            drawSlot(g, bs[0], bs[1], sx, sy, mouseX, mouseY, partialTick);
        }
        g.method_44380();
        renderScrollbar(g);
    }

    /**
     * Draws one slot: frame, highlight, then, if the slot holds data with a known species, its
     * model, a dex number and an icon above it.
     */
    private void drawSlot(net.minecraft.class_332 g, int box, int slot, int sx, int sy, int mouseX, int mouseY, float partialTick) {
        g.method_25290(SLOT, sx, sy, 0, 0, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
        boolean hovered = mouseX >= sx && mouseX < sx + SLOT_SIZE && mouseY >= sy && mouseY < sy + SLOT_SIZE;
        // Requires both coordinates to match, so the same slot number in another box is not
        // highlighted.
        boolean selected = (box == selBox) && (slot == selSlot);
        if (selected || hovered)
            g.method_25290(SLOT_SELECT, sx, sy, 0, 0, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, 50);
        if (present(box, slot)) {
            com.cobblemon.mod.common.pokemon.Species sp = com.cobblemon.mod.common.api.pokemon.PokemonSpecies
                    .getByIdentifier(net.minecraft.class_2960.method_60654(speciesId(box, slot)));
            if (sp != null) {
                // Builds the renderable from a copy of the slot's aspect list in a HashSet.
                RenderablePokemon r = new RenderablePokemon(sp, new java.util.HashSet<>(aspects(box, slot)),
                        net.minecraft.class_1799.field_8037);
                // pokemon (bottom layer)
                net.minecraft.class_4587 m = g.method_51448();
                m.method_22903();
                // Centres the model horizontally in the 25-pixel slot (12.5) and scales it by 2.5,
                // with a fixed 13° X and 35° Y tilt.
                m.method_22904(sx + 12.5, sy + 1.0, 0.0);
                m.method_22905(2.5F, 2.5F, 1.0F);
                org.joml.Quaternionf rot = new org.joml.Quaternionf().rotationXYZ(
                        (float) Math.toRadians(13.0), (float) Math.toRadians(35.0), 0.0F);
                ProfileRenderCompat.drawProfilePokemon(r, m, rot, com.cobblemon.mod.common.entity.PoseType.PROFILE,
                        new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState(), partialTick, 4.5F);
                m.method_22909();
                // icons + overlay always on top (translate-Z)
                net.minecraft.class_4587 p = g.method_51448();
                p.method_22903();
                // Lifts the text and icon 200 units in Z so they draw over the model.
                p.method_46416(0, 0, 200);
                // dex number (top-left), half scale
                p.method_22903();
                p.method_22904(sx + 1.5, sy + 2.5, 0.0);
                p.method_22905(0.5F, 0.5F, 1.0F);
                // Zero-padded to four digits, e.g. 25 → "0025", at half scale.
                g.method_51439(field_22793, uni(String.format("%04d", sp.getNationalPokedexNumber())), 0, 0, 0xFFFFFFFF, true);
                p.method_22909();
                // caught/tracker icon (top-right)
                g.method_25293(CAUGHT_ICON, sx + 18, sy + 2, 6, 6, 0, 0, 11, 11, 11, 11);
                // Pops the outer Z lift; each push in this method is paired with a pop so later
                // slots start from the same matrix.
                p.method_22909();
            }
        }
    }

    /**
     * Shows a hint when nothing valid is selected; otherwise reloads cached species data if
     * detailKey differs from the selection, then draws the header, type bar, model, tab content
     * and the four buttons.
     */
    private void renderDetail(net.minecraft.class_332 g, int mouseX, int mouseY, float partialTick) {
        int pX = px + 180, pY = py + 28;
        if (selSlot < 0 || !present(selBox, selSlot)) {
            g.method_27534(field_22793, uni(net.minecraft.class_2561.method_43471("gui.cobblemoneditor.hint.select_pokemon").getString()), pX + 69, pY + 56, 0xFF888888);
            return;
        }
        // Every PC slot is below 100, so keys stay unique; party slots give -100..-95.
        int key = selBox * 100 + selSlot;
        if (detailKey != key) {
            com.cobblemon.mod.common.pokemon.Species sp = com.cobblemon.mod.common.api.pokemon.PokemonSpecies
                    .getByIdentifier(net.minecraft.class_2960.method_60654(speciesId(selBox, selSlot)));
            // Cleared before loading so a failed or partial load cannot show the previous
            // selection's stats, abilities or drops.
            detailStats = null;
            detailAbilities = new java.util.ArrayList<>();
            detailPokedex = new java.util.ArrayList<>();
            detailDrops = new java.util.ArrayList<>();
            if (sp != null) {
                detailRenderable = new RenderablePokemon(sp, new java.util.HashSet<>(aspects(selBox, selSlot)),
                        net.minecraft.class_1799.field_8037);
                detailState = new FloatingState();
                detailPrimary = sp.getPrimaryType();
                detailSecondary = sp.getSecondaryType();
                detailName = sp.getTranslatedName().getString();
                detailNumber = String.format("%04d", sp.getNationalPokedexNumber());
                // An exception stops filling at that point; whatever was filled stays and the
                // remaining fields keep their cleared values.
                try {
                    com.cobblemon.mod.common.pokemon.FormData form = sp.getStandardForm();
                    java.util.Map<com.cobblemon.mod.common.api.pokemon.stats.Stat, Integer> bs = form.getBaseStats();
                    com.cobblemon.mod.common.api.pokemon.stats.Stat[] order = {
                            com.cobblemon.mod.common.api.pokemon.stats.Stats.HP,
                            com.cobblemon.mod.common.api.pokemon.stats.Stats.ATTACK,
                            com.cobblemon.mod.common.api.pokemon.stats.Stats.DEFENCE,
                            com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_ATTACK,
                            com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_DEFENCE,
                            com.cobblemon.mod.common.api.pokemon.stats.Stats.SPEED };
                    detailStats = new int[6];
                    // Stats missing from the map show as 0.
                    for (int i = 0; i < 6; i++) detailStats[i] = bs.getOrDefault(order[i], 0);
                    detailHeight = form.getHeight();
                    detailWeight = form.getWeight();
                    // Keeps only the first ability per display name, along with its description.
                    java.util.HashSet<String> seen = new java.util.HashSet<>();
                    for (com.cobblemon.mod.common.api.abilities.PotentialAbility pa : form.getAbilities()) {
                        String dn = pa.getTemplate().getDisplayName();
                        if (seen.add(dn)) detailAbilities.add(new String[] { dn, pa.getTemplate().getDescription() });
                    }
                    detailPokedex = new java.util.ArrayList<>(form.getPokedex());
                    for (com.cobblemon.mod.common.api.drop.DropEntry e : form.getDrops().getEntries()) {
                        // Only ItemDropEntry entries are listed, by the item's toString().
                        if (e instanceof com.cobblemon.mod.common.api.drop.ItemDropEntry ide) detailDrops.add(ide.getItem().toString());
                    }
                } catch (Exception ignored) {}
            } else {
                // Unknown species: no model or type bar, and the name falls back to the slot's own
                // display name.
                detailRenderable = null;
                detailPrimary = null;
                detailSecondary = null;
                detailName = displayName(selBox, selSlot);
                detailNumber = null;
            }
            // Stored only after loading, so the next draw with the same selection skips the
            // lookup; detailPoseIndex is not reset here.
            detailKey = key;
        }
        // Poke ball background (109x68 frame from 109x1744)
        g.method_25290(POKEBALL, pX + 15, pY + 25, 0, pokeBallFrame * 109 + 20, 109, 68, 109, 1744);
        // Row1: dex number (left) + name + Lv (right)
        int nameX = pX + 6;
        if (detailNumber != null) {
            net.minecraft.class_5250 numC = uniBold(detailNumber);
            g.method_51439(field_22793, numC, pX + 4, pY + 2, 0xFFFFFFFF, true);
            // The name starts 2 pixels after the dex number's measured width, or at pX + 6 when
            // there is no number.
            nameX = pX + 6 + field_22793.method_27525(numC) + 2;
        }
        String name = detailName != null ? detailName : displayName(selBox, selSlot);
        // The shiny prefix is added at draw time from slot data, not stored in detailName.
        if (shiny(selBox, selSlot)) name = "✦ " + name;
        g.method_51439(field_22793, uniBold(name), nameX, pY + 2, 0xFF606B6E, false);
        net.minecraft.class_5250 lvC = uniBold("Lv." + level(selBox, selSlot));
        // Right-aligns the level so its text ends at pX + 134.
        g.method_51439(field_22793, lvC, pX + 134 - field_22793.method_27525(lvC), pY + 2, 0xFF606B6E, false);
        // Type bar
        if (detailPrimary != null) {
            // The double bar is used when a secondary type exists.
            g.method_25290(detailSecondary != null ? TYPE_BAR_DOUBLE : TYPE_BAR, pX, pY + 14, 0, 0, 139, 25, 139, 25);
            new TypeIcon(pX + 3, pY + 17, detailPrimary, detailSecondary, false, false, 15.0F, 7.5F, 1.0F).render(g);
        }
        g.method_25290(PLATFORM_BASE, pX + 13, pY + 69, 0, 0, 113, 24, 113, 30);
        g.method_25293(PLATFORM_SHADOW, pX + 47, pY + 77, 45, 10, 0, 0, 90, 20, 90, 20);
        if (detailRenderable != null && detailState != null) {
            // Scissor the model to the display area
            g.method_44379(pX + 1, pY + 25, pX + 138, pY + 93);
            net.minecraft.class_4587 m = g.method_51448();
            m.method_22903();
            // Z 100 keeps the model in front of the platform textures drawn just before.
            m.method_22904(pX + 69.5, pY + 13, 100.0);
            m.method_22905(2.0F, 2.0F, 2.0F);
            org.joml.Quaternionf rot = new org.joml.Quaternionf().rotationXYZ(
                    (float) Math.toRadians(13.0), (float) Math.toRadians(35.0), 0.0F);
            ProfileRenderCompat.drawProfilePokemon(detailRenderable, m, rot, DETAIL_POSES[detailPoseIndex],
                    detailState, partialTick, 20.0F);
            m.method_22909();
            g.method_44380();
        }
        // Tab content
        renderTabContent(g, pX, pY);
        // Overlay-space coords: base offset (180,28)
        // Animate button (left, y81 relative)
        g.method_25293(BTN_ANIM, pX + 3, pY + 81, 22, 10, 0, 0, 44, 20, 44, 20);
        // These hover boxes match the click boxes in method_25402, so highlight and action agree.
        boolean animLHover = inRect(mouseX, mouseY, pX + 3, pY + 82, 8, 8);
        boolean animRHover = inRect(mouseX, mouseY, pX + 18, pY + 82, 8, 8);
        // Hovered arrows use the lower 12-row half of their 12x24 sheet.
        g.method_25293(BTN_ANIM_LEFT, pX + 4, pY + 83, 6, 6, 0, animLHover ? 12 : 0, 12, 12, 12, 24);
        g.method_25293(BTN_ANIM_RIGHT, pX + 19, pY + 83, 6, 6, 0, animRHover ? 12 : 0, 12, 12, 12, 24);
        // Cry button (right, y81 relative)
        int cryX = pX + 114, cryY = pY + 81;
        // Edit button (above the cry button, y69 relative)
        int editX = pX + 114, editY = pY + 69;
        g.method_25293(EDIT_BTN_BG, editX, editY, 22, 10, 0, 0, 44, 20, 44, 20);
        boolean editHover = inRect(mouseX, mouseY, editX, editY, 22, 10);
        net.minecraft.class_5250 editTxt = uniBold(net.minecraft.class_2561.method_43471("gui.cobblemoneditor.button.edit").getString());
        // Centres the half-scale label in the 22-wide button: text width w shrinks to w/2 on
        // screen, so it starts at editX + 11 - w/4; w = 20 gives editX + 6.
        drawHalf(g, editTxt, editX + 11 - field_22793.method_27525(editTxt) / 4, editY + 3, editHover ? 0xFFFFE070 : 0xFFFFFFFF);
        g.method_25293(BTN_SOUND, cryX, cryY, 22, 10, 0, 0, 44, 20, 44, 20);
        boolean cryHover = inRect(mouseX, mouseY, cryX, cryY, 22, 10);
        g.method_25293(BTN_SOUND_ARROW, cryX + 1, cryY + 2, 6, 6, 0, cryHover ? 12 : 0, 12, 12, 12, 24);
    }

    /** Draws a sequence at half scale (0.5x). */
    private void drawHalf(net.minecraft.class_332 g, net.minecraft.class_5481 seq, int x, int y, int color) {
        // Translates before scaling so x and y stay in unscaled screen pixels while the glyphs
        // halve; the push/pop pair restores the matrix afterwards.
        net.minecraft.class_4587 m = g.method_51448();
        m.method_22903();
        m.method_46416(x, y, 0.0F);
        m.method_22905(0.5F, 0.5F, 1.0F);
        g.method_51430(field_22793, seq, 0, 0, color, false);
        m.method_22909();
    }

    /** Draws a styled component at 0.5x scale. */
    private void drawHalf(net.minecraft.class_332 g, net.minecraft.class_2561 c, int x, int y, int color) {
        // Same transform as the sequence overload, for a whole component.
        net.minecraft.class_4587 m = g.method_51448();
        m.method_22903();
        m.method_46416(x, y, 0.0F);
        m.method_22905(0.5F, 0.5F, 1.0F);
        g.method_51439(field_22793, c, 0, 0, color, false);
        m.method_22909();
    }

    /**
     * Draws the selected tab's title and body text, clipped to the area between pY + 108 and pY +
     * 146.
     */
    private void renderTabContent(net.minecraft.class_332 g, int pX, int pY) {
        // Tab title
        g.method_51439(field_22793, uniBold(net.minecraft.class_2561.method_43471("gui.cobblemoneditor.tab." + TAB_KEYS[selectedTab]).getString()), pX + 5, pY + 97, 0xFFFFFFFF, true);
        // Content column x = pX+8
        int cx = pX + 8;
        // 250 font pixels become 125 screen pixels at half scale, inside the 131-pixel clip width.
        int splitW = 250; // wrap width in font pixels before the half-scale draw
        // Step between wrapped lines in screen pixels after halving.
        int lh = 5;
        // Scissor so wrapped text can't over-grow the empty region
        int cy1 = pY + 108;
        g.method_44379(pX + 4, cy1, pX + 135, pY + 146);
        int y = pY + 110;
        switch (selectedTab) {
            case 0: // Summary
                for (String k : detailPokedex) {
                    // Each pokedex entry is a translation key, wrapped to splitW before half-scale
                    // drawing.
                    for (net.minecraft.class_5481 line : field_22793.method_1728(uniKey(k), splitW)) {
                        drawHalf(g, line, cx, y, 0xFF40484A); y += lh;
                    }
                }
                break;
            case 1: // Abilities
                for (String[] ab : detailAbilities) {
                    // Ability names get field_1067 formatting on top of the uniform font, then the
                    // description follows in another colour.
                    for (net.minecraft.class_5481 line : field_22793.method_1728(uniKey(ab[0]).method_27692(net.minecraft.class_124.field_1067), splitW)) {
                        drawHalf(g, line, cx, y, 0xFF20484F); y += lh;
                    }
                    for (net.minecraft.class_5481 line : field_22793.method_1728(uniKey(ab[1]), splitW)) {
                        drawHalf(g, line, cx, y, 0xFF40484A); y += lh;
                    }
                    // Adds a 3-pixel gap between abilities.
                    y += 3;
                }
                break;
            case 2: // Size
                // Stored height 17 shows as "1.7 m"; String.format uses the default locale, so the
                // decimal separator can differ.
                drawHalf(g, uni(net.minecraft.class_2561.method_43471("gui.cobblemoneditor.label.height").getString() + "  " + String.format("%.1f", detailHeight / 10f) + " m"), cx, y, 0xFF40484A); 
                drawHalf(g, uni(net.minecraft.class_2561.method_43471("gui.cobblemoneditor.label.weight").getString() + "  " + String.format("%.1f", detailWeight / 10f) + " kg"), cx, y + lh + 2, 0xFF40484A);
                break;
            case 3: // Stats
                if (detailStats != null) {
                    for (int i = 0; i < 6; i++) {
                        drawHalf(g, uni(net.minecraft.class_2561.method_43471("gui.cobblemoneditor.stat." + STAT_KEYS[i]).getString()), cx, y, 0xFF40484A);
                        // Value column sits 60 pixels right of the label column.
                        drawHalf(g, uni(String.valueOf(detailStats[i])), cx + 60, y, 0xFF20484F);
                        y += lh + 1;
                    }
                }
                break;
            default: // Drops
                for (String drop : detailDrops) {
                    drawHalf(g, uni(drop), cx, y, 0xFF40484A); y += lh;
                }
                // Shows a dash placeholder when no item drops were found.
                if (detailDrops.isEmpty()) drawHalf(g, uni("——"), cx, y, 0xFF40484A);
                break;
        }
        g.method_44380();
    }

    /**
     * Tab i sits at pX + 17 + 25 * i, e.g. tab 2 at pX + 67, on the same grid the click handler
     * tests.
     */
    private void renderTabs(net.minecraft.class_332 g, int mouseX, int mouseY) {
        // Render all 5 tab icons (8x8 on screen, 16x32 sprite: top half inactive, bottom half active)
        int pX = px + 180, pY = py + 28;
        for (int i = 0; i < TABS.length; i++) {
            int tx = pX + 17 + 25 * i;
            // Active or hovered tabs read the lower 16-row half of the 16x32 sheet.
            boolean active = (i == selectedTab) || inRect(mouseX, mouseY, tx, pY + 153, 8, 8);
            g.method_25293(TABS[i], tx, pY + 153, 8, 8, 0, active ? 16 : 0, 16, 16, 16, 32);
        }
        // Select arrow above the selected tab: x = 18 + 25*selectedTab
        g.method_25293(SELECT_ARROW, pX + 18 + 25 * selectedTab, pY + 149, 6, 3, 0, 0, 12, 6, 12, 6);
    }

    /**
     * Half-open test: the right and bottom edges are outside.
     */
    private boolean inRect(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // ===== Input =====

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollDelta) {
        // Consumes the wheel only when the list can scroll, moving 27 pixels per unit of delta,
        // e.g. delta 1 at scrollY 60 → 33, clamped to 0..maxScroll().
        if (maxScroll() > 0) {
            scrollY = (int) Math.max(0, Math.min(maxScroll(), scrollY - scrollDelta * SLOT_STEP));
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollDelta);
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        // Accepts a character only while focused and only if it is not 0, not 167 and not below
        // 32.
        if (searchFocused && c != 0 && c != 167 && c >= 32) {
            searchQuery += c;
            rebuildFilter();
            return true;
        }
        return super.method_25400(c, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchFocused) {
            if (keyCode == 259) { // BACKSPACE
                // Consumed even when the query is already empty.
                if (!searchQuery.isEmpty()) { searchQuery = searchQuery.substring(0, searchQuery.length() - 1); rebuildFilter(); }
                return true;
            }
            if (keyCode == 256) { // ESC
                // ESC works in two steps: the first press clears the text, the next removes focus;
                // returning true keeps the key from reaching super while focused.
                if (!searchQuery.isEmpty()) { searchQuery = ""; rebuildFilter(); }
                else searchFocused = false;
                return true;
            }
            if (keyCode == 257 || keyCode == 335) { searchFocused = false; return true; } // ENTER
        }
        // Unfocused keys, and focused ones not handled above, go to the default handling.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Moves the thumb only in PC view; elsewhere the drag is still consumed while
        // draggingScroll is set.
        if (draggingScroll && isPcView) {
            int th = scrollThumbH();
            int range = VH - th;
            int max = maxScroll();
            if (range > 0 && max > 0) {
                // Subtracts the grab offset so the thumb top follows the pointer. With rel 43,
                // range 86 and max 204, scrollY becomes 102.
                int rel = (int) (mouseY - dragOffsetY) - listY();
                rel = Math.max(0, Math.min(range, rel));
                scrollY = rel * max / range;
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any release ends a scrollbar drag and is consumed.
        if (draggingScroll) {
            draggingScroll = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Search box focus
            boolean inSearch = inRect(mouseX, mouseY, px + 27, py + 28, 122, 11);
            // A left click anywhere else removes search focus.
            searchFocused = inSearch;
            if (inSearch) return true;
            // filter-mode cycle
            if (inRect(mouseX, mouseY, px + 154, py + 30, 8, 8)) {
                // Re-filters immediately so the grid reflects the new mode.
                filterMode = (filterMode + 1) % 3;
                rebuildFilter();
                return true;
            }
            // up/down arrows switch between party and PC view
            if (inRect(mouseX, mouseY, px + 94, py + 13, 6, 5)) { setView(false); return true; }
            if (inRect(mouseX, mouseY, px + 94, py + 18, 6, 5)) { setView(true); return true; }
            // Tab clicks
            for (int i = 0; i < TABS.length; i++) {
                if (inRect(mouseX, mouseY, px + 180 + 17 + 25 * i, py + 28 + 153, 8, 8)) {
                    selectedTab = i; return true;
                }
            }
            // Detail buttons (only when a pokemon is selected)
            if (selSlot >= 0 && present(selBox, selSlot)) {
                int pX = px + 180, pY = py + 28;
                if (inRect(mouseX, mouseY, pX + 114, pY + 69, 22, 10)) { openEditor(); return true; }
                if (inRect(mouseX, mouseY, pX + 114, pY + 81, 22, 10)) {
                    // Clearing active animations first makes the cry start from the beginning
                    // instead of stacking.
                    if (detailState != null) {
                        detailState.getActiveAnimations().clear();
                        detailState.addFirstAnimation(java.util.Set.of("cry"));
                    }
                    return true;
                }
                // Adding length before modulo wraps backward, e.g. index 0 → 2.
                if (inRect(mouseX, mouseY, pX + 3, pY + 82, 8, 8)) { detailPoseIndex = (detailPoseIndex - 1 + DETAIL_POSES.length) % DETAIL_POSES.length; return true; }
                if (inRect(mouseX, mouseY, pX + 18, pY + 82, 8, 8)) { detailPoseIndex = (detailPoseIndex + 1) % DETAIL_POSES.length; return true; }
            }
            // The 5-wide scrollbar hit area covers the full track and sits inside the viewport, so
            // it is tested before slot clicks.
            if (maxScroll() > 0) {
                int barX = scrollBarX();
                if (inRect(mouseX, mouseY, barX, listY(), 5, VH)) {
                    int ty = scrollThumbY();
                    int th = scrollThumbH();
                    if (mouseY >= ty && mouseY < ty + th) {
                        draggingScroll = true;
                        dragOffsetY = (int) (mouseY - ty);
                    } else {
                        int range = VH - th;
                        // Centres the thumb on the pointer. A click at listY() + 100 with thumb 60
                        // gives rel 70, and with max 204 and range 86 scrollY becomes 166.
                        int rel = (int) (mouseY - listY() - th / 2.0);
                        rel = Math.max(0, Math.min(range, rel));
                        scrollY = range > 0 ? rel * maxScroll() / range : 0;
                        draggingScroll = true;
                        // Measured from the moved thumb, so holding the button continues as a
                        // normal drag.
                        dragOffsetY = (int) (mouseY - scrollThumbY());
                    }
                    return true;
                }
            }
            // Slot hit-testing uses the same source the list was drawn from.
            if (filtering()) { if (clickFilteredSlot(mouseX, mouseY)) return true; }
            else if (isPcView) { if (clickPcSlot(mouseX, mouseY)) return true; }
            else if (clickPartySlot(mouseX, mouseY)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * An occupied party slot becomes the selection. An empty one records the slot in EditorState
     * and asks the server for a random Pokémon there. Any hit returns true.
     */
    private boolean clickPartySlot(double mouseX, double mouseY) {
        for (int i = 0; i < 6; i++) {
            int sx = listX() + (i % COLS) * SLOT_STEP;
            int sy = listY() + (i / COLS) * SLOT_STEP;
            if (inRect(mouseX, mouseY, sx, sy, SLOT_SIZE, SLOT_SIZE)) {
                if (present(-1, i)) {
                    // existing → select for detail panel / Edit button opens editor
                    selBox = -1;
                    selSlot = i;
                } else {
                    // empty → ask the server to create a random pokemon in this slot
                    EditorState.selectedSlot = i;
                    EditorState.storeType = EditorState.STORE_PARTY;
                    EditorState.speciesInputName = "";
                    // Sends STORE_PARTY, box 0, the slot index and action "create_random" with an
                    // empty argument.
                    dev.architectury.networking.NetworkManager.sendToServer(
                            new EditPokemonC2SPacket(EditorState.targetUUID, EditPokemonC2SPacket.STORE_PARTY, 0, i, "create_random", ""));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects clicks outside the viewport first so slots scrolled under the frame cannot be
     * picked; a click on an empty PC slot is consumed without changing the selection.
     */
    private boolean clickPcSlot(double mouseX, double mouseY) {
        int vx = listX(), vy = listY();
        if (mouseX < vx || mouseX >= vx + VW || mouseY < vy || mouseY >= vy + VH) return false;
        for (int b = 0; b < EditorState.pcBoxCount; b++) {
            int blockTop = vy + b * BOX_BLOCK_H - scrollY;
            if (blockTop + BOX_BLOCK_H <= vy || blockTop >= vy + VH) continue;
            for (int i = 0; i < COLS * 6; i++) {
                int sx = vx + (i % COLS) * SLOT_STEP;
                int sy = blockTop + HEADER_H + (i / COLS) * SLOT_STEP;
                if (inRect(mouseX, mouseY, sx, sy, SLOT_SIZE, SLOT_SIZE)) {
                    if (present(b, i)) { selBox = b; selSlot = i; }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps lookup failures as null instead of letting them escape from matches().
     */
    private com.cobblemon.mod.common.pokemon.Species lookupSpecies(String id) {
        return speciesCache.computeIfAbsent(id, k -> {
            try {
                return com.cobblemon.mod.common.api.pokemon.PokemonSpecies
                        .getByIdentifier(net.minecraft.class_2960.method_60654(k));
            } catch (Exception e) { return null; }
        });
    }

    /**
     * @param box -1=party, >=0 PC box. Case-insensitive substring match on display name or species id,
     *            ability or item drop, depending on the filter mode.
     */
    private boolean matches(int box, int slot) {
        // Lower-cases with the default locale and trims; an empty result matches everything.
        String q = searchQuery.toLowerCase().trim();
        if (q.isEmpty()) return true;
        // Mode 0 matches the slot's display name or its species id.
        if (filterMode == 0) {
            return displayName(box, slot).toLowerCase().contains(q)
                    || speciesId(box, slot).toLowerCase().contains(q);
        }
        // Unknown species fail the ability and drop modes.
        com.cobblemon.mod.common.pokemon.Species sp = lookupSpecies(speciesId(box, slot));
        if (sp == null) return false;
        try {
            if (filterMode == 1) {
                for (com.cobblemon.mod.common.api.abilities.PotentialAbility pa : sp.getStandardForm().getAbilities()) {
                    // Matches either the ability's internal name or the translated display name.
                    if (pa.getTemplate().getName().toLowerCase().contains(q)
                            || net.minecraft.class_2561.method_43471(pa.getTemplate().getDisplayName()).getString().toLowerCase().contains(q))
                        return true;
                }
            } else {
                // Checks item drop entries only, by the lower-cased item string.
                for (com.cobblemon.mod.common.api.drop.DropEntry e : sp.getStandardForm().getDrops().getEntries()) {
                    if (e instanceof com.cobblemon.mod.common.api.drop.ItemDropEntry ide
                            && ide.getItem().toString().toLowerCase().contains(q)) return true;
                }
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Rebuilds matches from scratch and resets scrolling. Boxes are scanned in order, then slots,
     * so results keep storage order; only the current view's storage is searched.
     */
    private void rebuildFilter() {
        filteredList.clear();
        scrollY = 0;
        if (searchQuery.isEmpty()) return;
        if (isPcView) {
            for (int b = 0; b < EditorState.pcBoxCount; b++)
                for (int s = 0; s < 30; s++)
                    if (present(b, s) && matches(b, s)) filteredList.add(new int[] { b, s });
        } else {
            for (int s = 0; s < 6; s++)
                if (present(-1, s) && matches(-1, s)) filteredList.add(new int[] { -1, s });
        }
    }

    /**
     * Maps a click back through list position to the stored {box, slot} pair, using the same grid
     * math as renderFilteredList.
     */
    private boolean clickFilteredSlot(double mx, double my) {
        int vx = listX(), vy = listY();
        if (mx < vx || mx >= vx + VW || my < vy || my >= vy + VH) return false;
        for (int idx = 0; idx < filteredList.size(); idx++) {
            int sx = vx + (idx % COLS) * SLOT_STEP;
            int sy = vy + (idx / COLS) * SLOT_STEP - scrollY;
            if (inRect(mx, my, sx, sy, SLOT_SIZE, SLOT_SIZE)) {
                int[] bs = filteredList.get(idx);
                selBox = bs[0];
                selSlot = bs[1];
                return true;
            }
        }
        return false;
    }

    /**
     * For a PC slot it only sends RequestPcEditC2SPacket with the box and slot. For a party slot
     * it records the slot in EditorState and passes a new InfoEditorScreen to
     * field_22787.method_1507.
     */
    private void openEditor() {
        if (selBox >= 0) {
            // PC: request the slot's data from the server
            dev.architectury.networking.NetworkManager.sendToServer(
                    new syvinia.minecraft.plugin.cobblemoneditor.network.RequestPcEditC2SPacket(EditorState.targetUUID, selBox, selSlot));
            return;
        }
        PokemonEditorData data = EditorState.party[selSlot];
        // Returns without action if the party slot emptied since it was selected.
        if (data == null) return;
        EditorState.storeType = EditorState.STORE_PARTY;
        EditorState.selectedSlot = selSlot;
        EditorState.speciesInputName = "";
        field_22787.method_1507(new InfoEditorScreen());
    }

    /**
     * Returns false in every case.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

}
