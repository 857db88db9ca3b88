/*
 * Lets a player edit a trainer's battle flags, interaction setting and config variables, sending
 * each change to the server as an edit packet keyed by the trainer UUID in EditorState. Init reads
 * EditorState.trainerData and builds the toggles, the interaction row and one page of variable
 * boxes, recording in parallel lists which config var each box shows. Toggling a flag, cycling the
 * type or paging replaces the screen with a fresh instance that carries the page and the pending
 * type. Pending text is flushed before each swap, on Done, on unhandled clicks, and on removal
 * unless suppressSave is set.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

public class TrainerConfigScreen extends class_437 {
    /**
     * Cycle order for the type button; after the last entry it wraps back to the first.
     */
    private static final String[] INTERACTION_TYPES = {"inherit", "none", "dialogue", "script", "custom_script"};
    private TrainerEditorData data;
    private class_342 interactionBox;
    /**
     * Parallel to varIndices: the box at a row edits configVars.get(varIndices.get(row)), so both
     * lists are filled and cleared together.
     */
    private final List<class_342> varBoxes = new ArrayList<>();
    private final List<Integer> varIndices = new ArrayList<>();
    private final EditorPanel panel = new EditorPanel();
    private int labelX;
    private int contentTopY;
    private int rowH;
    private int varsTitleY;
    /**
     * Zero-based page of variables; init clamps it into range, so an out-of-range value from a
     * caller is tolerated.
     */
    int page;
    private int pageCount = 1;
    /**
     * Keeps saveAllFromInput from sending the same edits twice; init clears it, and so does every
     * intermediate commit.
     */
    private boolean alreadySaved = false;
    /**
     * Pending type, not sent until a save; a non-null value survives reruns of init and copies
     * made through withInteractionType.
     */
    private String interactionType;
    /** Set before the screen is rebuilt with the server's answer, so the replaced screen doesn't save. */
    static boolean suppressSave = false;

    public TrainerConfigScreen() {
        this(0);
    }

    public TrainerConfigScreen(int page) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.trainer_config"));
        this.page = page;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        alreadySaved = false;
        // Init can run more than once on the same instance, so the row lists are emptied before
        // widgets are recreated.
        varBoxes.clear();
        varIndices.clear();
        data = EditorState.trainerData;
        // Without trainer data or a UUID no edit could be addressed, so the screen closes before
        // building widgets; render and save then check data for null.
        if (data == null || EditorState.trainerUUID == null) {
            method_25419();
            return;
        }
        // Only the first init derives the type from the data, showing an inherited interaction as
        // inherit; later inits keep the pending choice.
        if (interactionType == null) {
            interactionType = data.interactionInherited ? "inherit" : data.interactionType;
        }

        panel.layout(field_22789, field_22790);

        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        int actionBtnW = Math.min(46, (fw - 16) / 3);
        int actionBtnH = 14;
        int actionY = fy + 4;

        int labelW = 44; // estimate max label width
        labelX = fx + 4;
        int fieldX = fx + 4 + labelW + 4;
        int fieldW = fw - labelW - 16;
        int smallToggle = 12;
        contentTopY = actionY + actionBtnH + 6;
        int bottomReserve = 20;
        int available = fy + fh - contentTopY - bottomReserve;
        int staticRows = 9;
        // Nine rows share the space below the action row, clamped to 14..19; for example, 150
        // pixels available gives 150/9 = 16.
        rowH = Math.max(14, Math.min(19, available / staticRows));
        // Input height leaves at least 3 pixels between rows and never exceeds 14.
        int inputH = Math.min(14, rowH - 3);
        int y = contentTopY;

        // Simultaneous battles: checkbox
        method_37063(class_4185.method_46430(
                class_2561.method_43470(data.simultaneousBattles ? "\u00a7a\u2713" : "  "),
                btn -> {
                    // Typed text is flushed first so it isn't lost when this screen is replaced.
                    commitPendingInput();
                    data.simultaneousBattles = !data.simultaneousBattles;
                    sendTrainerEdit("simultaneous_battles", String.valueOf(data.simultaneousBattles));
                    // The new screen's init reads the flipped flag, so the check mark follows it.
                    field_22787.method_1507(copyWithState());
                }
        ).method_46434(fieldX, y + 1, smallToggle, smallToggle).method_46431());
        y += rowH;

        // Heal afterwards: checkbox
        method_37063(class_4185.method_46430(
                class_2561.method_43470(data.healAfterwards ? "\u00a7a\u2713" : "  "),
                btn -> {
                    commitPendingInput();
                    data.healAfterwards = !data.healAfterwards;
                    sendTrainerEdit("heal_afterwards", String.valueOf(data.healAfterwards));
                    field_22787.method_1507(copyWithState());
                }
        ).method_46434(fieldX, y + 1, smallToggle, smallToggle).method_46431());
        y += rowH;

        // Interaction type button + value box
        int typeBtnW = 58;
        method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.interaction." + interactionType),
                btn -> {
                    commitPendingInput();
                    // Only the pending type changes here; the commit above cleared the save guard,
                    // so this screen's removal sends the new type.
                    cycleInteractionType();
                    field_22787.method_1507(copyWithState());
                }
        ).method_46434(fieldX, y, typeBtnW, inputH).method_46431());

        interactionBox = new class_342(field_22793, fieldX + typeBtnW + 2, y, fieldW - typeBtnW - 2, inputH, class_2561.method_43470(""));
        interactionBox.method_1880(1024);
        interactionBox.method_1852(data.interactionValue != null ? data.interactionValue : "");
        // Only these three types carry a value, so the box is editable and visible for them alone.
        boolean needsValue = "dialogue".equals(interactionType) || "script".equals(interactionType) || "custom_script".equals(interactionType);
        interactionBox.method_1888(needsValue);
        interactionBox.method_1862(needsValue);
        method_37063(interactionBox);
        y += rowH;

        // Open dialogue editor button
        method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.dialogue_editor"),
                btn -> { commitPendingInput(); field_22787.method_1507(new DialogueEditorScreen()); }
        ).method_46434(fieldX, y, Math.min(120, fieldW), inputH).method_46431());
        y += rowH;

        // Vars title
        varsTitleY = y + 1;
        y += 12;

        // At least one variable row fits. Pages round up: 7 variables at 3 rows give (7+2)/3 = 3
        // pages, and zero variables still give one page.
        int varRows = Math.max(1, (fy + fh - bottomReserve - y) / rowH);
        int total = data.configVars.size();
        pageCount = Math.max(1, (total + varRows - 1) / varRows);
        // Keeps a stale page number valid if the variable count shrank.
        page = Math.max(0, Math.min(page, pageCount - 1));

        // Variable value boxes
        int varFieldX = fx + 72;
        int varFieldW = fw - (varFieldX - fx) - 8;
        // Page p shows indices from p*varRows up to the lesser of total and (p+1)*varRows; with 3
        // rows and 7 variables, page 2 shows only index 6.
        for (int i = page * varRows; i < Math.min(total, (page + 1) * varRows); i++) {
            TrainerEditorData.ConfigVar v = data.configVars.get(i);
            class_342 box = new class_342(field_22793, varFieldX, y, varFieldW, inputH, class_2561.method_43470(""));
            box.method_1880(4000);
            box.method_1852(v.value != null ? v.value : "");
            method_37063(box);
            varBoxes.add(box);
            varIndices.add(i);
            y += rowH;
        }

        // Pagination
        if (pageCount > 1) {
            method_37063(class_4185.method_46430(class_2561.method_43470("<"), btn -> {
                commitPendingInput();
                // The pending interaction type is carried over, so paging doesn't drop an unsent
                // choice.
                field_22787.method_1507(new TrainerConfigScreen(Math.max(0, page - 1)).withInteractionType(interactionType));
            }).method_46434(fx + 4, fy + fh - actionBtnH - 4, 16, actionBtnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470(">"), btn -> {
                commitPendingInput();
                field_22787.method_1507(new TrainerConfigScreen(Math.min(pageCount - 1, page + 1)).withInteractionType(interactionType));
            }).method_46434(fx + 24, fy + fh - actionBtnH - 4, 16, actionBtnH).method_46431());
        }

        // Done
        method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.done"),
                btn -> {
                    // Saving here sets alreadySaved, so the removal hook triggered by the screen
                    // swap sends nothing again.
                    saveAllFromInput();
                    field_22787.method_1507(new TrainerEditorScreen());
                }
        ).method_46434(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).method_46431());
    }

    private TrainerConfigScreen copyWithState() {
        return new TrainerConfigScreen(page).withInteractionType(interactionType);
    }

    private TrainerConfigScreen withInteractionType(String type) {
        this.interactionType = type;
        return this;
    }

    /**
     * A type not in the list leaves idx at 0, so the next type is none; custom_script wraps to
     * inherit.
     */
    private void cycleInteractionType() {
        int idx = 0;
        for (int i = 0; i < INTERACTION_TYPES.length; i++) {
            if (INTERACTION_TYPES[i].equals(interactionType)) { idx = i; break; }
        }
        interactionType = INTERACTION_TYPES[(idx + 1) % INTERACTION_TYPES.length];
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        panel.layout(field_22789, field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        // Nothing is drawn over the panel when init closed the screen for lack of data.
        if (data == null) return;

        int fx = panel.frameX(), fy = panel.frameY();
        g.method_51433(field_22793, "\u00a7f" + class_2561.method_43469("gui.cobblemoneditor.header.trainer_config",
                data.name != null ? data.name : "").getString(), fx + 4, fy - 5, 0xFFFFFF, true);

        // Left-side labels
        int y = contentTopY;
        g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.label.simultaneous"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.label.heal_afterwards"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.label.interaction"), labelX, y + 3, 0xFFFFFF);

        // Vars title
        String varsTitle = class_2561.method_43471("gui.cobblemoneditor.label.variables").getString();
        // The page indicator counts from one and appears only when there are several pages.
        if (pageCount > 1) varsTitle += " (" + (page + 1) + "/" + pageCount + ")";
        g.method_25303(this.field_22793, varsTitle, labelX, varsTitleY, 0xFFFFFF);

        if (data.configVars.isEmpty()) {
            g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.hint.no_variables"),
                    labelX, varsTitleY + 14, 0xAAAAAA);
        }

        // Each label sits at its box's y position, using the display name when it is non-empty and
        // the raw name otherwise.
        for (int row = 0; row < varIndices.size(); row++) {
            TrainerEditorData.ConfigVar v = data.configVars.get(varIndices.get(row));
            String label = (v.displayName != null && !v.displayName.isEmpty()) ? v.displayName : v.name;
            label = field_22793.method_27523(label, 64);
            g.method_25303(field_22793, label, labelX, varBoxes.get(row).method_46427() + 3, 0xFFFFFF);
        }
    }

    /**
     * Clears the guard after saving so that a later save on Done or removal still sends anything
     * changed afterwards.
     */
    private void commitPendingInput() {
        saveAllFromInput();
        alreadySaved = false;
    }

    private void saveAllFromInput() {
        // Nothing to save when the screen closed itself without trainer data
        if (alreadySaved || data == null || interactionType == null) return;
        alreadySaved = true;

        // Compared the same way init derives the initial type, with inherited shown as inherit.
        String originalType = data.interactionInherited ? "inherit" : data.interactionType;
        String originalValue = data.interactionValue != null ? data.interactionValue : "";
        String newValue = interactionBox != null ? interactionBox.method_1882().trim() : originalValue;
        boolean needsValue = "dialogue".equals(interactionType) || "script".equals(interactionType) || "custom_script".equals(interactionType);
        // Sent when the type changed, or when a value-carrying type got new text; an empty value
        // for such a type is not sent and leaves the data as it was.
        if (!interactionType.equals(originalType) || (needsValue && !newValue.equals(originalValue))) {
            if (!needsValue || !newValue.isEmpty()) {
                data.interactionInherited = "inherit".equals(interactionType);
                // Choosing inherit sets the inherited flag but keeps the stored type and value.
                data.interactionType = "inherit".equals(interactionType) ? data.interactionType : interactionType;
                data.interactionValue = needsValue ? newValue : data.interactionValue;
                // For example, dialogue with box text greet sends dialogue, a newline, then greet;
                // none sends just none.
                String combined = needsValue ? interactionType + "\n" + newValue : interactionType;
                sendTrainerEdit("interaction", combined);
            }
        }

        // Only variables on the current page have boxes; a changed value is written back untrimmed
        // and sent as name, newline, value.
        for (int row = 0; row < varBoxes.size(); row++) {
            TrainerEditorData.ConfigVar v = data.configVars.get(varIndices.get(row));
            String value = varBoxes.get(row).method_1882();
            String old = v.value != null ? v.value : "";
            if (!value.equals(old)) {
                v.value = value;
                sendTrainerEdit("config", v.name + "\n" + value);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click no widget handled flushes pending text, then resets the guard so later edits can
        // still be saved.
        boolean handled = super.method_25402(mouseX, mouseY, button);
        if (!handled) {
            saveAllFromInput();
            alreadySaved = false;
        }
        return handled;
    }

    private void sendTrainerEdit(String field, String value) {
        NetworkManager.sendToServer(new EditTrainerC2SPacket(
                EditorState.trainerUUID, field, value));
    }

    @Override
    public void method_25432() {
        // The flag is cleared after one use, so it skips the save for a single removal only.
        if (!suppressSave) saveAllFromInput();
        suppressSave = false;
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
