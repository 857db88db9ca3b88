/*
 * Shows a searchable, scrollable list of forms for the species in the editor's selected party
 * slot, with a model preview on each row, and applies the clicked row's aspect set to that slot.
 * Setup in method_25426 gathers forms from the species and, when EditorState.showCosmeticForms is
 * set, extra feature forms from the editor data, skips feature forms whose aspect set was already
 * seen, sorts by localized name, and derives the row geometry from the panel frame. The search bar
 * callback rebuilds filtered from allForms and resets the scroll, and drawing, clicks, drags and
 * the wheel all read filtered, scrollOffset and visibleRows, with clampScroll keeping the offset
 * in range. Picking a row rewrites data.aspects, sends an "aspects_set" edit, and passes parent,
 * or a new InfoEditorScreen, to field_22787.method_1507.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

/**
 * 形态选择界面。
 */
public class FormSelectScreen extends class_437 {

    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    private Species species;
    /**
     * allForms holds every collected entry; filtered is the subset the search currently shows and
     * is always replaced with a new list by applyFilter.
     */
    private List<FormEntry> allForms = Collections.emptyList();
    private List<FormEntry> filtered = Collections.emptyList();
    private PokedexSearchBar searchBar;

    /**
     * Both arrays are indexed by visible row slot (0 to visibleRows-1), not by list index, and are
     * resized in setup once visibleRows is known.
     */
    private FloatingState[] states = new FloatingState[0];
    private RenderablePokemon[] renderables = new RenderablePokemon[0];
    private int scrollOffset = 0;

    // 列表区域布局
    private int listX, listY, listW, rowH, visibleRows, scrollBarX, scrollBarH;

    // 拖拽滚动条状态
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb's top to the pointer at grab time, so a drag keeps the same point of
     * the thumb under the cursor.
     */
    private int scrollbarDragOffsetY = 0;

    // 是否显示装饰性形态
    private boolean showCosmeticForms = false;

    /**
     * Null when built with the no-arg constructor; then the default background is drawn and
     * leaving creates a new InfoEditorScreen.
     */
    private final class_437 parent;

    public FormSelectScreen() {
        this(null);
    }

    public FormSelectScreen(class_437 parent) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.form"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // An empty slot or an unknown species id calls method_25419 and stops setup early, so
        // searchBar stays null and visibleRows stays zero, which the later null checks allow for.
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) { method_25419(); return; }
        species = PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654(data.speciesId));
        if (species == null) { method_25419(); return; }

        // 收集所有形态
        List<FormEntry> entries = new ArrayList<>();
        // Aspect sets are compared as sets, so order does not matter; a feature form is skipped
        // when its one-element set equals any set already added.
        Set<Set<String>> seenAspects = new HashSet<>();
        
        // 先添加 API 提供的形态
        for (FormData form : species.getForms()) {
            Set<String> aspects = new HashSet<>(form.getAspects());
            String rawName = form.getName();
            String localizedName = localizeFormName(rawName);
            entries.add(new FormEntry(rawName, localizedName, aspects));
            seenAspects.add(aspects);
        }

        // 如果开启了显示装饰性形态，添加不在 API 列表中的装饰性形态
        showCosmeticForms = EditorState.showCosmeticForms;
        if (showCosmeticForms) {
            for (String[] featureForm : data.featureForms) {
                Set<String> aspects = new HashSet<>();
                // Index 0 of each feature form is its raw name and index 1 its single aspect, so
                // each such entry carries a one-element aspect set.
                aspects.add(featureForm[1]);
                if (!seenAspects.add(aspects)) continue; // 已存在则跳过
                entries.add(new FormEntry(featureForm[0], localizeAspectFormName(featureForm[1]), aspects));
            }
        }

        // 按名称排序
        entries.sort((a, b) -> {
            // Null localized names sort as the empty string, so they come first; the comparison
            // ignores case.
            String an = a.localizedName != null ? a.localizedName : "";
            String bn = b.localizedName != null ? b.localizedName : "";
            return an.compareToIgnoreCase(bn);
        });

        allForms = entries;

        // The list starts 47 px below the frame top, under the search bar (fy+13, 14 tall) and the
        // toggle button (fy+31, 13 tall); rows are 20 px. Example: fh = 200 gives visibleRows =
        // (200 - 4 - 47) / 20 = 7 and scrollBarH = 140. listW = fw - 8 leaves room for the 4 px
        // bar at fx + fw - 6.
        panel.layout(field_22789, field_22790);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 47;
        rowH = 20;
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        // One FloatingState per visible slot lasts for this screen's life, so preview state
        // belongs to the slot, not the entry, and is reused as the list scrolls.
        states = new FloatingState[visibleRows];
        renderables = new RenderablePokemon[visibleRows];
        for (int i = 0; i < states.length; i++) states[i] = new FloatingState();

        // Every text change re-filters and jumps back to the top of the results.
        searchBar = new PokedexSearchBar(field_22793, fx + 3, fy + 13, fw - 6, 14, () -> {
            applyFilter(searchBar.method_1882());
            scrollOffset = 0;
            clampScroll();
        });
        method_25429(searchBar);
        method_25395(searchBar);

        // An empty query copies every form into filtered.
        applyFilter("");

        // 定位：使列表尽量显示当前选中项
        Set<String> current = new HashSet<>(data.aspects);
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).aspects.equals(current)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();

        // 显示/隐藏装饰性形态按钮（位于搜索框下方、左侧）
        if (!data.featureForms.isEmpty()) {
            // The toggle appears only when the slot has feature forms; its label is green while
            // they are shown and grey otherwise. Clicking flips the shared flag and opens a fresh
            // screen with the same parent, because the form list is only built during setup.
            method_37063(class_4185.method_46430(
                class_2561.method_43470((showCosmeticForms ? "§a" : "§7") + class_2561.method_43471("gui.cobblemoneditor.toggle.cosmetic_forms").getString()),
                b -> { 
                    EditorState.showCosmeticForms = !showCosmeticForms;
                    field_22787.method_1507(new FormSelectScreen(parent)); 
                }
            ).method_46434(fx + 3, fy + 31, 72, 13).method_46431());
        }
    }

    /**
     * Keeps entries whose raw name, localized name, localized name plus the default label (added
     * only for an empty aspect set) or comma-joined aspects contain the trimmed, lowercased query.
     * Example: typing the default label's text matches the entry with no aspects.
     */
    private void applyFilter(String query) {
        String q = query.toLowerCase().trim();
        if (q.isEmpty()) {
            filtered = new ArrayList<>(allForms);
            return;
        }
        filtered = new ArrayList<>();
        for (FormEntry e : allForms) {
            String raw = e.rawName != null ? e.rawName : "";
            String loc = e.localizedName != null ? e.localizedName : "";
            String display = loc + (e.aspects != null && e.aspects.isEmpty() ? " " + class_2561.method_43471("gui.cobblemoneditor.label.default").getString() : "");
            String aspectsStr = e.aspects != null ? String.join(",", e.aspects) : "";
            if (raw.toLowerCase().contains(q) || loc.toLowerCase().contains(q) || display.toLowerCase().contains(q) || aspectsStr.toLowerCase().contains(q)) {
                filtered.add(e);
            }
        }
    }

    /**
     * Draws the parent behind the panel when there is one, and recomputes the panel layout every
     * frame.
     */
    @Override public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // 渲染父屏幕背景
        if (parent != null) {
            ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, delta);
        } else {
            super.method_25420(g, mouseX, mouseY, delta);
        }
        panel.layout(field_22789, field_22790);
        panel.render(g);
    }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        if (filtered == null) return;
        int fx = panel.frameX(), fy = panel.frameY();

        // The header sits 5 px above the frame top.
        g.method_51433(field_22793, "§f" + class_2561.method_43471("gui.cobblemoneditor.header.form").getString(), fx + 4, fy - 5, 0xFFFFFF, true);

        if (searchBar != null) {
            searchBar.method_25394(g, mouseX, mouseY, delta);
        }

        // The bar shows only when entries outnumber rows. Example: 20 entries, 7 rows, scrollBarH
        // 140 gives thumbH = max(16, 140 * 7 / 20) = 49 and maxScroll 13; at offset 13, thumbY =
        // listY + 91 * 13 / 13 = listY + 91, so the thumb ends at the track bottom.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.method_25294(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.method_25294(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        g.method_44379(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);

        Set<String> current = new HashSet<>(data.aspects);

        // 补充物种渲染对象
        for (int vi = 0; vi < visibleRows; vi++) {
            int idx = scrollOffset + vi;
            renderables[vi] = idx >= 0 && idx < filtered.size() ? new RenderablePokemon(species, filtered.get(idx).aspects, class_1799.field_8037) : null;
        }

        for (int i = scrollOffset; i < endIdx; i++) {
            FormEntry entry = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;

            // Set equality makes the match independent of aspect order; the hover band is rowH - 2
            // tall, leaving a 2 px gap between rows.
            boolean selected = entry.aspects.equals(current);
            boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2;

            // 选中或悬停状态背景
            if (selected) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            // 渲染
            int previewX = listX + 4, previewY = rowY + 1;
            int textX = listX + 28;
            int vi = i - scrollOffset;
            if (vi >= 0 && vi < visibleRows && renderables[vi] != null && states[vi] != null) {
                class_4587 matrices = g.method_51448();
                matrices.method_22903();
                matrices.method_22904(previewX + 10.0f, previewY - 14.0f, 0.0);
                matrices.method_22905(0.9f, 0.9f, 0.9f);
                // The preview is shifted 10 px right and 14 px up, scaled to 0.9 and tilted 13
                // degrees on X and 35 on Y.
                Quaternionf rotation = new Quaternionf().rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(35), 0);
                ProfileRenderCompat.drawProfilePokemon(renderables[vi], matrices, rotation, PoseType.PROFILE, states[vi], delta, 20f);
                matrices.method_22909();
            }

            // Falls back to the raw name; an entry with no aspects gets the grey default label
            // appended.
            String label = entry.localizedName != null ? entry.localizedName : entry.rawName;
            if (entry.aspects.isEmpty()) label += " §7" + class_2561.method_43471("gui.cobblemoneditor.label.default").getString();
            g.method_25303(field_22793, label, textX, rowY + 6, 0xFFFFFF);
        }
        g.method_44380();
        panel.renderBack(g, mouseX, mouseY);
    }

    /**
     * Draws four 1 px strips along the inside edges of the given box.
     */
    private void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color); g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color); g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Left clicks are tried in order: search bar, back button, scrollbar, then rows; the first
     * that handles the click returns.
     */
    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;
        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            field_22787.method_1507(parent != null ? parent : new InfoEditorScreen());
            return true;
        }
        if (button == 0 && filtered != null) {
            // 滚动条命中检测：拖动滚动条逻辑
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) {
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {
                        // 点击滚动条轨道: 将中心放到点击位置
                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // 基于thumb位置映射回scrollOffset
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
                    FormEntry entry = filtered.get(i);
                    // Replaces the slot's aspects in place, then sends them comma-joined; an empty
                    // set sends an empty string.
                    data.aspects.clear(); data.aspects.addAll(entry.aspects);
                    sendEdit("aspects_set", String.join(",", entry.aspects));
                    field_22787.method_1507(parent != null ? parent : new InfoEditorScreen());
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // 处理滚动条拖动
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                // 将当前 mouseY 转换为新的 thumbY，考虑拖动偏移
                int newThumbY = (int) mouseY - scrollbarDragOffsetY;
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                clampScroll();
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override public boolean method_25406(double mouseX, double mouseY, int button) {
        // The release is consumed only when a drag was in progress.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One row per wheel unit, with positive amounts scrolling up; casting to int drops
        // fractional amounts, so values between -1 and 1 do not scroll.
        scrollOffset -= (int) verticalAmount; clampScroll(); return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (searchBar != null && searchBar.method_25400(chr, modifiers)) return true;
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchBar != null && searchBar.method_25404(keyCode, scanCode, modifiers)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void clampScroll() {
        // maxScroll is 0 whenever the entries fit in the visible rows, pinning the offset to 0.
        int maxScroll = Math.max(0, (filtered != null ? filtered.size() : 0) - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) { EditorState.sendEdit(field, value); }

    /**
     * 将原始形态名称转换为翻译后的名称，格式：<species>-<form>
     */
    private String localizeFormName(String rawFormName) {
        // The key is the fixed prefix plus the species' string form, then "-" and the form name
        // lowercased with hyphens removed; "normal" in any case adds no suffix. Example: form
        // "Alola" yields suffix "-alola".
        String form = rawFormName != null ? rawFormName : "";
        // 对于 "normal" 形态，仅使用物种名称
        String suffix = "";
        if (!form.equalsIgnoreCase("normal")) {
            suffix = "-" + form.toLowerCase().replace("-", "");
        }
        String key = "cobblemon.ui.pokedex.info.form." + species + suffix;
        return class_2561.method_43471(key).getString();
    }

    /**
     * 对于装饰性形态（不在 API 形态列表中），使用 aspect 名称本地化
     */
    private String localizeAspectFormName(String aspect) {
        String key = "cobblemon.ui.pokedex.info.form." + aspect;
        String result = class_2561.method_43471(key).getString();
        // 如果本地化结果依然等于原始 key 或为空，退回到原始 aspect
        if (result.equals(key) || result.trim().isEmpty()) return aspect;
        return result;
    }

    @Override
    public boolean method_25421() { return false; }

    /**
     * The aspect set of an API form is the same object stored in seenAspects; it is only read
     * afterwards, and selection copies it into data.aspects.
     */
    private static class FormEntry {
        final String rawName;
        final String localizedName;
        final Set<String> aspects;
        private FormEntry(String rawName, String localizedName, Set<String> aspects) {
            this.rawName = rawName;
            this.localizedName = localizedName;
            this.aspects = aspects;
        }
    }
}
