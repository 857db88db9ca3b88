/*
 * Shows a searchable, scrollable list of NPC classes for the trainer being edited, and sends each
 * choice to the server as an EditTrainerC2SPacket keyed by EditorState.trainerUUID. applyFilter
 * rebuilds the list from data.allClasses and always puts the same newRow placeholder first. Every
 * frame, the screen checks whether EditorState.trainerData has been swapped for a new object, so
 * server replies after a save or delete reload the list without reopening the screen. Rendering,
 * clicking and dragging all use the same geometry fields (listX, listY, rowH, visibleRows,
 * scrollOffset), so each must derive rows and the scrollbar thumb the same way. Key and character
 * input go to the name box only while both creating and nameFocused are set; otherwise they go to
 * the search bar.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomNpcClassStore;

/**
 * NPC 职业选择界面：列出全部职业，点选即切换；首行为"另存为新职业"（展开后带名称输入框），
 * {@code cobblemoneditor} 命名空间的自定义职业可在行尾删除。收到新的训练家数据时自动刷新列表。
 */
public class NpcClassSelectScreen extends class_437 {

    /**
     * Supplies the frame rectangle and back button; its layout is recomputed on every background
     * draw as well as at setup.
     */
    private final ListPanel panel = new ListPanel();
    private final TrainerEditorScreen parent;
    /**
     * A single placeholder instance with an empty id and createNew set; rows are told apart by
     * that flag, so an empty id never matches a real class.
     */
    private final TrainerEditorData.NpcClassInfo newRow = new TrainerEditorData.NpcClassInfo();
    /**
     * Kept as a reference so refreshIfDataChanged can detect replacement by identity rather than
     * by content.
     */
    private TrainerEditorData data;
    /**
     * Stays null when setup closes the screen early; the draw and click handlers test for null and
     * do nothing further.
     */
    private List<TrainerEditorData.NpcClassInfo> filtered;
    private PokedexSearchBar searchBar;
    private class_342 nameBox;
    private boolean creating = false;
    /**
     * Decides keyboard routing together with creating; it is cleared whenever focus returns to the
     * search bar.
     */
    private boolean nameFocused = false;
    private int scrollOffset = 0;
    private int listX, listY, listW, rowH, visibleRows;
    private int scrollBarX, scrollBarH;
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb's top edge to the point where it was grabbed, so the thumb does not
     * jump to the cursor when a drag starts.
     */
    private int scrollbarDragOffsetY = 0;

    public NpcClassSelectScreen(TrainerEditorScreen parent) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.npc_class"));
        this.parent = parent;
        newRow.id = "";
        newRow.createNew = true;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        data = EditorState.trainerData;
        // Without trainer data or a target UUID, no edit could be sent, so the screen closes at
        // once.
        if (data == null || EditorState.trainerUUID == null) { method_25419(); return; }

        panel.layout(field_22789, field_22790);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2; listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 33; rowH = 20;
        // Example: fy=100, fh=200 gives listY=133 and (100+200-4-133)/20 = 8 visible rows; the
        // minimum of 1 keeps later divisions and ranges valid in tiny windows.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        // Every text change refilters and jumps back to the top, because the old offset may exceed
        // the shorter list.
        searchBar = new PokedexSearchBar(field_22793, fx + 3, fy + 13, fw - 6, 14, () -> {
            applyFilter(searchBar.method_1882());
            scrollOffset = 0;
            clampScroll();
        });
        method_25429(searchBar);
        method_25395(searchBar);

        // Sits inside the first row and is drawn only while creating; its width leaves 40 px for
        // the ✓ and × marks.
        nameBox = new class_342(field_22793, listX + 4, listY + 3, listW - 40, 12, class_2561.method_43470(""));
        nameBox.method_1880(64);
        nameBox.method_47404(class_2561.method_43471("gui.cobblemoneditor.hint.class_name"));
        method_25429(nameBox);

        applyFilter("");
        // Scrolls so the current class sits near the middle: with a match at index 10 and 8
        // visible rows, the offset becomes 6 before clamping.
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).id.equals(data.classId)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();
    }

    private void applyFilter(String query) {
        // Matching is a case-insensitive substring test on either id or name; an empty query keeps
        // every class.
        String q = query.toLowerCase().trim();
        filtered = new ArrayList<>();
        filtered.add(newRow);  // "新职业"行始终在首位
        for (TrainerEditorData.NpcClassInfo info : data.allClasses) {
            if (q.isEmpty() || info.id.toLowerCase().contains(q) || info.name.toLowerCase().contains(q)) filtered.add(info);
        }
    }

    /** 服务器下发新的训练家数据（保存/删除职业后）时重新载入列表。 */
    private void refreshIfDataChanged() {
        // Uses reference comparison, so only a newly assigned data object triggers a reload, not
        // edits made to the current one.
        if (EditorState.trainerData == null || EditorState.trainerData == data) return;
        data = EditorState.trainerData;
        // Reapplies whatever the search box currently holds, so a refresh keeps the user's filter.
        applyFilter(searchBar != null ? searchBar.method_1882() : "");
        clampScroll();
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        else super.method_25420(g, mouseX, mouseY, partialTick);
        panel.layout(field_22789, field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        // filtered is null only when setup bailed out, and drawing rows would then fail.
        if (filtered == null) return;
        refreshIfDataChanged();
        int fx = panel.frameX(), fy = panel.frameY();

        g.method_51433(field_22793, "§f" + class_2561.method_43471("gui.cobblemoneditor.header.npc_class").getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);
        if (searchBar != null) searchBar.method_25394(g, mouseX, mouseY, partialTick);

        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            // Thumb size is proportional to the visible share, with a 16 px minimum: for 30 rows,
            // 8 visible and a 160 px track, it is max(16, 160*8/30=42) = 42 px.
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            // Maps the offset linearly onto the free track: maxScroll 22 and offset 11 put the
            // thumb (160-42)*11/22 = 59 px below listY.
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.method_25294(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.method_25294(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        g.method_44379(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            TrainerEditorData.NpcClassInfo info = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            if (info.createNew) {
                renderNewRow(g, mouseX, mouseY, partialTick, rowY);
                continue;
            }
            boolean selected = info.id.equals(data.classId);
            if (selected) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (inRow(mouseX, mouseY, rowY)) {
                g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }
            // Only ids in CustomNpcClassStore.NAMESPACE get a delete mark, and the click handler
            // applies the same prefix test.
            boolean deletable = info.id.startsWith(CustomNpcClassStore.NAMESPACE + ":");
            // Reserves extra room on deletable rows so truncated text does not run under the ×
            // mark.
            int textW = listW - (deletable ? 24 : 10);
            // Shows the id alone when there is no display name; otherwise it appends the name
            // after the §7 format code.
            String label = info.name.isEmpty() ? info.id : info.id + " §7" + info.name;
            g.method_25303(field_22793, field_22793.method_27523(label, textW), listX + 6, rowY + 6, 0xFFFFFF);
            if (deletable) {
                // The 14 px hover strip matches the delete hit zone tested in the click handler.
                boolean delHovered = mouseX >= listX + listW - 14 && mouseX < listX + listW && inRow(mouseX, mouseY, rowY);
                g.method_25303(field_22793, delHovered ? "§c§l×" : "§c×", listX + listW - 12, rowY + 6, 0xFFFFFF);
            }
        }
        g.method_44380();
        panel.renderBack(g, mouseX, mouseY);
    }

    /** "另存为新职业"行：未展开时是一行按钮，展开后为名称输入框 + ✓ / ×。 */
    private void renderNewRow(class_332 g, int mouseX, int mouseY, float partialTick, int rowY) {
        // The row brightens while hovered or while the name input is open.
        g.method_25294(listX, rowY, listX + listW, rowY + rowH - 2, inRow(mouseX, mouseY, rowY) || creating ? 0x33FFFFFF : 0x1AFFFFFF);
        drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
        if (!creating) {
            g.method_27535(field_22793, class_2561.method_43471("gui.cobblemoneditor.button.new_class"), listX + 6, rowY + 6, 0xFFFFFF);
            return;
        }
        nameBox.method_25394(g, mouseX, mouseY, partialTick);
        // The ✓ at listW-30 and × at listW-14 line up with the click zones in clickNewRow (from
        // listW-32 and from listW-16).
        g.method_25303(field_22793, "§a✓", listX + listW - 30, rowY + 6, 0xFFFFFF);
        g.method_25303(field_22793, "§c×", listX + listW - 14, rowY + 6, 0xFFFFFF);
    }

    private boolean inRow(double mx, double my, int rowY) {
        return mx >= listX && mx < listX + listW && my >= rowY && my < rowY + rowH - 2;
    }

    private void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private void focusName(boolean focus) {
        nameFocused = focus;
        // Focus always lands on one of the two text fields, never on neither.
        method_25395(focus ? nameBox : searchBar);
    }

    /** 发送 save_as_class（名称由服务器校验）；服务器回包后列表自动刷新。 */
    private void saveNewClass() {
        // Trims and lowercases the name before sending; the input closes immediately, whatever the
        // server decides.
        sendTrainerEdit("save_as_class", nameBox.method_1882().trim().toLowerCase());
        cancelNewClass();
    }

    /**
     * The first click opens the input; later clicks go by x position: the right 16 px cancel, the
     * next 16 px save, and the rest refocus the box.
     */
    private void clickNewRow(double mouseX) {
        if (!creating) {
            creating = true;
            nameBox.method_1852("");
            // nameBox is placed at a fixed position in the first row slot, so the list must show
            // row 0 while it is open.
            scrollOffset = 0;  // 首行即输入框所在位置
            focusName(true);
        } else if (mouseX >= listX + listW - 16) {
            cancelNewClass();
        } else if (mouseX >= listX + listW - 32) {
            saveNewClass();
        } else {
            focusName(true);
        }
    }

    private void cancelNewClass() {
        creating = false;
        focusName(false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Other buttons, and clicks arriving before setup finished, go to the default handling.
        if (button != 0 || filtered == null) return super.method_25402(mouseX, mouseY, button);
        // A search bar hit wins over everything below it and takes keyboard focus away from the
        // name box.
        if (searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) { focusName(false); return true; }
        if (panel.backHovered(mouseX, mouseY)) {
            field_22787.method_1507(parent != null ? parent : new TrainerEditorScreen());
            return true;
        }
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        // The scrollbar ignores clicks while creating, which together with the wheel guard keeps
        // the input row in place.
        if (maxScroll > 0 && !creating && mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) {
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                draggingScrollbar = true;
                scrollbarDragOffsetY = (int) mouseY - thumbY;
            } else {
                // A click on the track centers the thumb on the cursor, then clamps it so the
                // whole thumb stays within the track.
                int newThumbY = (int) mouseY - thumbH / 2;
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                // Inverse of the thumb mapping; Math.max(1, …) avoids dividing by zero when the
                // thumb fills the whole track.
                scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                clampScroll();
            }
            return true;
        }
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            int rowY = listY + (i - scrollOffset) * rowH;
            // Only rows currently on screen are hit-tested, using the same rowY formula as
            // drawing.
            if (!inRow(mouseX, mouseY, rowY)) continue;
            TrainerEditorData.NpcClassInfo info = filtered.get(i);
            if (info.createNew) {
                clickNewRow(mouseX);
                return true;
            }
            // The delete zone is tested before selection, so clicking × deletes the class without
            // also selecting it.
            if (info.id.startsWith(CustomNpcClassStore.NAMESPACE + ":") && mouseX >= listX + listW - 14) {
                sendTrainerEdit("delete_class", info.id);
                return true;
            }
            // data is normally the same object as EditorState.trainerData, so the new id is
            // visible there before the server replies.
            data.classId = info.id;
            sendTrainerEdit("class", info.id);
            field_22787.method_1507(parent != null ? parent : new TrainerEditorScreen());
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                // Subtracting the grab offset keeps the cursor at the same spot on the thumb
                // during the drag.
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
        // The release is consumed only when a drag was active; otherwise it falls through.
        if (button == 0 && draggingScrollbar) { draggingScrollbar = false; return true; }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (creating) return true;  // 输入名称时固定首行，输入框不随列表滚动
        // Moves one row per unit of wheel amount; the int cast truncates, so a fractional amount
        // such as 0.5 scrolls nothing.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        // Characters go to the name box only when it is both open and focused; otherwise they go
        // to the search bar.
        class_342 box = creating && nameFocused ? nameBox : searchBar;
        if (box != null && box.method_25400(c, modifiers)) return true;
        return super.method_25400(c, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (creating && nameFocused) {
            if (keyCode == 257 || keyCode == 335) { saveNewClass(); return true; } // ENTER
            if (keyCode == 256) { cancelNewClass(); return true; } // ESC
            if (nameBox.method_25404(keyCode, scanCode, modifiers)) return true;
        } else if (searchBar != null && searchBar.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void clampScroll() {
        // Keeps the offset within 0..size-visibleRows; call it after any change to filtered or
        // scrollOffset.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendTrainerEdit(String field, String value) {
        // Every edit carries the UUID captured in EditorState, not one stored by this screen.
        NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, field, value));
    }
}
