/*
 * Edits the dialogue pages of the trainer held in EditorState and saves them as a JSON draft
 * string. The constructor parses the stored draft; if nothing parses, it builds a template from
 * the intro and challenge config variables, and otherwise starts with one blank page. Only the
 * current page is shown as widgets, and the whole layout is rebuilt after every structural change.
 * Because of that, captureInputs must copy the widget text back into the DraftPage before any
 * change of page, speaker kind, side or options. Saving writes the JSON to the editor data, sends
 * it to the server as a "dialogue_save" edit, and returns to the trainer config screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.dialogue.ArtificialRenderableFace;
import com.cobblemon.mod.common.client.gui.dialogue.PlayerRenderableFace;
import com.cobblemon.mod.common.client.gui.dialogue.RenderableFace;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_746;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

/**
 * <p>对话编辑器画布：在一个模拟的对话框里直接输入对话行，
 * 并可在侧边挂玩家/宝可梦/NPC 的半身像（speaker），用 Cobblemon 对话贴图预览外观。
 * 对话框下方的按钮用于翻页、插入与删除对话页，每页都能单独设置半身像与选项。</p>
 *
 * <p>半身像只是对话框的一个装饰层——编辑器直接在客户端构造
 * {@link PlayerRenderableFace} / {@link ArtificialRenderableFace} 渲染预览。</p>
 */
public class DialogueEditorScreen extends class_437 {

    /** Cobblemon 对话界面贴图。 */
    private static final class_2960 TEX_NAME = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_name.png");
    private static final class_2960 TEX_BOX = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_box.png");
    private static final class_2960 TEX_BUTTON = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_button.png");
    private static final class_2960 TEX_PORTRAIT_BG = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_portrait_background.png");
    private static final class_2960 TEX_PORTRAIT_LEFT = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_portrait_left.png");
    private static final class_2960 TEX_PORTRAIT_RIGHT = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_portrait_right.png");

    // 各部件在屏幕上的绘制尺寸。
    private static final int BOX_W = 196, BOX_H = 74;
    /** dialogue_box.png 的贴图宽度。 */
    private static final int BOX_TEX_W = 208;
    private static final int NAME_W = 196, NAME_H = 17;
    private static final int OPT_W = 96, OPT_H = 21;          // dialogue_button 单个按钮尺寸
    private static final int PORTRAIT_W = 38, PORTRAIT_H = 36; // frame/背景尺寸

    /** 页数上限、每页行数、每页选项数上限。 */
    private static final int MAX_PAGES = 10;
    private static final int MAX_LINES = 3;
    private static final int MAX_OPTIONS = 3;

    /** 选项按钮可挂的动作。 */
    private static final String[] ACTIONS = {"close", "battle", "command", "goto"};
    /** 半身像类型：npc=该实体的数据人脸；player=渲染玩家的脸；pokemon=指定宝可梦；none=不显示。 */
    private static final String[] SPEAKER_KINDS = {"npc", "player", "pokemon", "none"};

    /** 本地草稿对话页（屏幕生命周期内持久，保存时才发送）。 */
    static class DraftPage {
        /**
         * Always three entries, matching MAX_LINES; loadDraft and captureInputs index it up to
         * MAX_LINES, so the two sizes must stay equal.
         */
        String[] lines = {"", "", ""};
        /**
         * Cycling only produces values from SPEAKER_KINDS, but a loaded draft can hold any string;
         * nextIn then restarts at the first kind.
         */
        String speakerKind = "npc";
        boolean speakerLeft = false;
        String speakerPokemon = "";
        String speakerName = "";
        List<DraftOption> options = new ArrayList<>();
    }

    /**
     * action is cycled through ACTIONS. arg is kept and saved for every action, though its box is
     * only shown for command and goto.
     */
    static class DraftOption {
        String label = "";
        String action = "close";
        String arg = "";
    }

    /**
     * Never empty once the constructor finishes, and every handler keeps pageIndex inside its
     * range.
     */
    private final List<DraftPage> pages = new ArrayList<>();
    private int pageIndex = 0;

    /**
     * Recreated on each layout pass and read back by captureInputs for the current page.
     */
    private final class_342[] lineBoxes = new class_342[MAX_LINES];
    /**
     * Index i here and in optionArgBoxes belongs to page.options index i of the current page; both
     * lists are cleared at the start of each layout pass to keep them aligned.
     */
    private final List<class_342> optionLabelBoxes = new ArrayList<>();
    // parallel to optionLabelBoxes：动作需要参数（命令/goto 目标）时才可编辑。
    private final List<class_342> optionArgBoxes = new ArrayList<>();
    /**
     * Null unless the speaker kind is pokemon; while it is null, captureInputs keeps the stored
     * species unchanged.
     */
    private class_342 speakerPokemonBox;
    private class_342 speakerNameBox;

    /**
     * Set during layout; the background pass recomputes the same origin with a literal 38, so the
     * two must agree.
     */
    private int boxX, boxY;

    /** 当前 speaker 对应的半身像人脸（按 kind/侧/种族构建）；变化时重建。 */
    private RenderableFace previewFace;
    /**
     * Starts empty, and a real key always contains "|", so the first render with a speaker always
     * builds a face.
     */
    private String previewFaceKey = "";

    /**
     * The draft is loaded here, before any layout pass, so pages is filled before it is read.
     */
    public DialogueEditorScreen() {
        super(class_2561.method_43471("gui.cobblemoneditor.title.dialogue_editor"));
        loadDraft();
    }

    /**
     * Any exception while parsing discards the whole draft. Examples are malformed JSON, a missing
     * "pages" or "lines" array, or an option without a label. The screen then falls back to the
     * template and, failing that, to one blank page.
     */
    private void loadDraft() {
        TrainerEditorData data = EditorState.trainerData;
        String draft = data != null ? data.dialogueDraft : "";
        if (draft != null && !draft.isEmpty()) {
            try {
                JsonObject root = JsonParser.parseString(draft).getAsJsonObject();
                for (JsonElement pe : root.getAsJsonArray("pages")) {
                    JsonObject pObj = pe.getAsJsonObject();
                    DraftPage page = new DraftPage();
                    JsonArray lines = pObj.getAsJsonArray("lines");
                    // Lines past the third are ignored; if there are fewer lines, the rest keep
                    // their empty default.
                    for (int i = 0; i < MAX_LINES && i < lines.size(); i++) {
                        page.lines[i] = lines.get(i).getAsString();
                    }
                    // Without a speaker object the page keeps the DraftPage defaults: npc kind,
                    // right side, and no species or name.
                    if (pObj.has("speaker") && pObj.get("speaker").isJsonObject()) {
                        JsonObject sObj = pObj.getAsJsonObject("speaker");
                        page.speakerKind = sObj.has("kind") ? sObj.get("kind").getAsString() : "npc";
                        // Defaults to the right side unless "left" is present and true.
                        page.speakerLeft = sObj.has("left") && sObj.get("left").getAsBoolean();
                        page.speakerPokemon = sObj.has("pokemon") ? sObj.get("pokemon").getAsString() : "";
                        page.speakerName = sObj.has("name") ? sObj.get("name").getAsString() : "";
                    }
                    if (pObj.has("options")) {
                        for (var oe : pObj.getAsJsonArray("options")) {
                            JsonObject oObj = oe.getAsJsonObject();
                            DraftOption option = new DraftOption();
                            // label is read without a presence check, so an option missing it
                            // throws and the whole draft is dropped.
                            option.label = oObj.get("label").getAsString();
                            option.action = oObj.has("action") ? oObj.get("action").getAsString() : "close";
                            option.arg = oObj.has("arg") ? oObj.get("arg").getAsString() : "";
                            page.options.add(option);
                        }
                    }
                    pages.add(page);
                }
            } catch (Exception ignored) {
                // Cleared so that a partly parsed draft never mixes with the template built below.
                pages.clear();
            }
        }
        // The template is tried only when nothing was parsed; it may still add no pages.
        if (pages.isEmpty()) buildTemplateFromVariables(data);
        // Guarantees at least one page, so pages.get(pageIndex) never fails.
        if (pages.isEmpty()) pages.add(new DraftPage());
    }

    /**
     * Adds no page when neither intro_text nor challenge_text exists, and otherwise one or two
     * pages. Example: intro "Hi" with no challenge variable gives a page reading "Hi", then a
     * challenge page with the localized default text and battle/cancel options.
     */
    private void buildTemplateFromVariables(TrainerEditorData data) {
        if (data == null || data.configVars == null) return;
        String intro = findVar(data, "intro_text");
        String challenge = findVar(data, "challenge_text");
        // A variable that is present but empty still counts as existing here, so the challenge
        // page is built.
        if (intro == null && challenge == null) return;
        if (intro != null && !intro.isEmpty()) {
            DraftPage page = new DraftPage();
            page.lines[0] = intro;
            pages.add(page);
        }
        // 挑战页带两个选项：battle 进入战斗，close 放弃。
        DraftPage challengePage = new DraftPage();
        // An absent or empty challenge variable falls back to the localized template text.
        challengePage.lines[0] = (challenge != null && !challenge.isEmpty()) ? challenge : class_2561.method_43471("gui.cobblemoneditor.template.challenge_text").getString();
        DraftOption battle = new DraftOption();
        battle.label = class_2561.method_43471("gui.cobblemoneditor.template.battle").getString();
        battle.action = "battle";
        challengePage.options.add(battle);
        DraftOption cancel = new DraftOption();
        cancel.label = class_2561.method_43471("gui.cobblemoneditor.template.cancel").getString();
        cancel.action = "close";
        challengePage.options.add(cancel);
        pages.add(challengePage);
    }

    /**
     * Returns the value of the first variable with that exact name, or null when none matches, so
     * an absent variable can be told apart from an empty one.
     */
    private static String findVar(TrainerEditorData data, String name) {
        for (var v : data.configVars) if (name.equals(v.name)) return v.value;
        return null;
    }

    /**
     * Runs again after every change (method_41843), building widgets from the current page. It
     * stops before reading pages when there is no trainer data or UUID.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // Stale boxes from the previous pass would misalign the option indexes used by
        // captureInputs.
        optionLabelBoxes.clear();
        optionArgBoxes.clear();
        if (EditorState.trainerData == null || EditorState.trainerUUID == null) {
            this.method_25419();
            return;
        }

        // The button handlers below capture this page object, so they mutate the page that was
        // current when the layout was built.
        DraftPage page = pages.get(pageIndex);

        // 对话框（dialogue_box 贴图）的左上角，名字条与它左边对齐
        boxX = this.field_22789 / 2 - BOX_W / 2;
        boxY = 38;

        for (int i = 0; i < MAX_LINES; i++) {
            // Three boxes sit 14 px apart, starting 10 px inside the box; at boxY 38 they are at y
            // 48, 62 and 76. The width 176 leaves a 10 px margin on each side of BOX_W 196.
            class_342 box = new class_342(field_22793, boxX + 10, boxY + 10 + i * 14, 176, 12, class_2561.method_43470(""));
            box.method_1858(false);
            box.method_1880(256);
            box.method_1852(page.lines[i] != null ? page.lines[i] : "");
            method_37063(box);
            lineBoxes[i] = box;
        }

        // 38 + 74 + 7 + 21 + 10 = 150. The row sits below the option preview strip, which is drawn
        // at boxY+BOX_H+7, and render repeats this formula for the page counter.
        int y = boxY + BOX_H + 7 + OPT_H + 10; // 对话框底边 + 选项条之下的翻页行
        int cx = this.field_22789 / 2;
        int navY = y;

        // 翻页行 + 增/删页
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> switchPage(pageIndex - 1))
                .method_46434(cx - 90, navY, 14, 14).method_46431());
        // switchPage ignores out-of-range targets, so ">" on the last page and "<" on the first do
        // nothing.
        method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> switchPage(pageIndex + 1))
                .method_46434(cx - 20, navY, 14, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.add_page"), b -> {
            // The new page is inserted right after the current one and becomes current. Past
            // MAX_PAGES the click is ignored.
            if (pages.size() < MAX_PAGES) {
                captureInputs();
                pages.add(pageIndex + 1, new DraftPage());
                pageIndex++;
                method_41843();
            }
        }).method_46434(cx + 2, navY, 40, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.remove_page"), b -> {
            if (pages.size() > 1) {
                captureInputs();
                pages.remove(pageIndex);
                // Removing the last page moves the index back; for example, 3 pages at index 2
                // become 2 pages at index 1. The size check keeps at least one page.
                pageIndex = Math.min(pageIndex, pages.size() - 1);
                method_41843();
            }
        }).method_46434(cx + 46, navY, 40, 14).method_46431());

        // 半身像配置行：类型 + 左右侧 + 宝可梦种族 + 自定义名字
        y += 20;
        // Cycles npc → player → pokemon → none → npc. The translation key comes from the kind
        // string, and typed text is captured first so the pending name and species survive the
        // rebuild.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.speaker." + page.speakerKind), b -> {
            captureInputs();
            page.speakerKind = nextIn(SPEAKER_KINDS, page.speakerKind);
            method_41843();
        }).method_46434(cx - 110, y - 1, 52, 14).method_46431());
        // With kind none, the side, species and name controls are left out, and their stored
        // values stay untouched.
        if (!"none".equals(page.speakerKind)) {
            // 只切换左右侧，不改名。
            method_37063(class_4185.method_46430(class_2561.method_43471(page.speakerLeft ? "gui.cobblemoneditor.side.left" : "gui.cobblemoneditor.side.right"), b -> {
                captureInputs();
                page.speakerLeft = !page.speakerLeft;
                method_41843();
            }).method_46434(cx - 54, y - 1, 28, 14).method_46431());
            if ("pokemon".equals(page.speakerKind)) {
                speakerPokemonBox = new class_342(field_22793, cx - 22, y, 64, 12, class_2561.method_43470(""));
                speakerPokemonBox.method_1880(64);
                speakerPokemonBox.method_1852(page.speakerPokemon);
                method_37063(speakerPokemonBox);
            } else {
                // Cleared so captureInputs cannot copy text from a box left over from a pokemon
                // layout.
                speakerPokemonBox = null;
            }
            speakerNameBox = new class_342(field_22793, cx + 46, y, 64, 12, class_2561.method_43470(""));
            speakerNameBox.method_1880(48);
            speakerNameBox.method_1852(page.speakerName);
            method_37063(speakerNameBox);
        } else {
            speakerPokemonBox = null;
            speakerNameBox = null;
        }

        // 选项行：每行 = 标签 + 动作切换 + [命令/目标] 参数框(仅需要时可编辑) + 删除
        y += 17;
        for (int i = 0; i < page.options.size(); i++) {
            // Copied to a final local so the delete handler removes the row it was built for; the
            // rebuild that follows renumbers the rows.
            final int optIndex = i;
            DraftOption option = page.options.get(i);
            int rowX = cx - 110;

            class_342 labelBox = new class_342(field_22793, rowX, y, 62, 12, class_2561.method_43470(""));
            labelBox.method_1880(48);
            labelBox.method_1852(option.label);
            method_37063(labelBox);
            optionLabelBoxes.add(labelBox);

            // Cycles close → battle → command → goto → close, using nextIn over ACTIONS.
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.dialogue_action." + option.action), b -> {
                captureInputs();
                option.action = nextAction(option.action);
                method_41843();
            }).method_46434(rowX + 66, y - 1, 52, 14).method_46431());

            // 参数框始终存在，仅在动作需要（命令/goto）时可见可编辑
            class_342 argBox = new class_342(field_22793, rowX + 122, y, 74, 12, class_2561.method_43470(""));
            argBox.method_1880(256);
            argBox.method_1852(option.arg);
            // Every option gets an arg box, so optionArgBoxes stays parallel to optionLabelBoxes.
            // A hidden box still has its text captured and saved.
            boolean needsArg = "command".equals(option.action) || "goto".equals(option.action);
            argBox.method_1888(needsArg);
            argBox.method_1862(needsArg);
            method_37063(argBox);
            optionArgBoxes.add(argBox);

            method_37063(class_4185.method_46430(class_2561.method_43470("§c×"), b -> {
                captureInputs();
                page.options.remove(optIndex);
                method_41843();
            }).method_46434(rowX + 200, y - 1, 14, 14).method_46431());
            y += 17;
        }
        // The add button is left out once a page has MAX_OPTIONS options, which caps the count at
        // three.
        if (page.options.size() < MAX_OPTIONS) {
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.add_option"), b -> {
                captureInputs();
                page.options.add(new DraftOption());
                method_41843();
            }).method_46434(cx - 110, y, 62, 14).method_46431());
        }

        // 保存 + 返回
        y += 20;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.save"), b -> saveDialogue())
                .method_46434(cx + 4, y, 60, 16).method_46431());
        // Back does not call captureInputs or save, so edits since the last save never reach the
        // editor data.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.back"), b -> field_22787.method_1507(new TrainerConfigScreen()))
                .method_46434(cx + 68, y, 60, 16).method_46431());
    }

    private String nextAction(String current) {
        return nextIn(ACTIONS, current);
    }

    /** 循环切换：返回 values 中 current 的下一个（无则取首项）。 */
    private static String nextIn(String[] values, String current) {
        // Example: "goto" is at index 3, and (3+1) % 4 = 0 gives "close". A value not in the array
        // yields the first entry.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) return values[(i + 1) % values.length];
        }
        return values[0];
    }

    /**
     * The current page is captured before the index changes, because the widgets belong to the old
     * page.
     */
    private void switchPage(int newIndex) {
        if (newIndex < 0 || newIndex >= pages.size()) return;
        captureInputs();
        pageIndex = newIndex;
        method_41843();
    }

    /**
     * Copies widget text into the page at pageIndex, so it must run before pageIndex or the page's
     * structure changes. Species and name are trimmed; dialogue lines, option labels and args are
     * not. The option loop is bounded by both lists, so options with no box are left alone.
     */
    private void captureInputs() {
        DraftPage page = pages.get(pageIndex);
        for (int i = 0; i < MAX_LINES; i++) {
            if (lineBoxes[i] != null) page.lines[i] = lineBoxes[i].method_1882();
        }
        if (speakerPokemonBox != null) page.speakerPokemon = speakerPokemonBox.method_1882().trim();
        if (speakerNameBox != null) page.speakerName = speakerNameBox.method_1882().trim();
        for (int i = 0; i < page.options.size() && i < optionLabelBoxes.size(); i++) {
            page.options.get(i).label = optionLabelBoxes.get(i).method_1882();
            page.options.get(i).arg = optionArgBoxes.get(i).method_1882();
        }
    }

    /**
     * Writes the same shape loadDraft reads. Every page gets three lines and a speaker object,
     * even when the kind is none. Options with an empty label are dropped, so every saved option
     * has the label that loadDraft requires.
     */
    private void saveDialogue() {
        captureInputs();
        JsonObject root = new JsonObject();
        JsonArray pagesArr = new JsonArray();
        for (DraftPage page : pages) {
            JsonObject pObj = new JsonObject();
            JsonArray lines = new JsonArray();
            for (String line : page.lines) lines.add(line != null ? line : "");
            pObj.add("lines", lines);
            JsonObject sObj = new JsonObject();
            sObj.addProperty("kind", page.speakerKind);
            sObj.addProperty("left", page.speakerLeft);
            sObj.addProperty("pokemon", page.speakerPokemon);
            sObj.addProperty("name", page.speakerName);
            pObj.add("speaker", sObj);
            if (!page.options.isEmpty()) {
                JsonArray options = new JsonArray();
                for (DraftOption option : page.options) {
                    if (option.label.isEmpty()) continue;
                    JsonObject oObj = new JsonObject();
                    oObj.addProperty("label", option.label);
                    oObj.addProperty("action", option.action);
                    oObj.addProperty("arg", option.arg);
                    options.add(oObj);
                }
                // When every option had an empty label, "options" is left out and the page loads
                // back with none.
                if (!options.isEmpty()) pObj.add("options", options);
            }
            pagesArr.add(pObj);
        }
        root.add("pages", pagesArr);
        String draft = root.toString();
        // Stored locally as well as sent, so reopening the editor shows the saved pages without
        // waiting on the server.
        EditorState.trainerData.dialogueDraft = draft;
        // The text is captured again inside this method, so the draft sent holds whatever was
        // typed just before Save was pressed.
        NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, "dialogue_save", draft));
        field_22787.method_1507(new TrainerConfigScreen());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        // Returns without drawing the header or previews when the trainer data is gone.
        TrainerEditorData data = EditorState.trainerData;
        if (data == null) return;
        DraftPage page = pages.get(pageIndex);

        g.method_27534(this.field_22793,
                class_2561.method_43469("gui.cobblemoneditor.header.dialogue_editor", pageIndex + 1, pages.size()),
                this.field_22789 / 2, 6, 0xFFFFFF);

        // 选项预览：在对话框下方的选项栏里一排排开，标签取自草稿，空则显示提示
        if (!page.options.isEmpty()) {
            int count = page.options.size();
            // Buttons are 96 px wide with 4 px gaps; two options give 2*96+4 = 196, the box width,
            // with startX = cx-98. Three options give 296 and overhang the box.
            int totalW = count * OPT_W + (count - 1) * 4;
            int startX = this.field_22789 / 2 - totalW / 2;
            int optY = boxY + BOX_H + 7;
            for (int i = 0; i < count; i++) {
                int ox = startX + i * (OPT_W + 4);
                // Draws only the top 21 px of a 63 px tall texture, the first of three stacked
                // button states.
                g.method_25290(TEX_BUTTON, ox, optY, 0, 0, OPT_W, OPT_H, OPT_W, OPT_H * 3);
                String label = page.options.get(i).label;
                // An empty label falls back to a localized hint for the preview only; the stored
                // label stays empty.
                if (label.isEmpty()) label = class_2561.method_43471("gui.cobblemoneditor.hint.option_label").getString();
                g.method_25300(this.field_22793, label, ox + OPT_W / 2, optY + (OPT_H - 8) / 2, 0xFFFFFF);
            }
        }
        // 翻页按钮之间显示当前页码
        int navY = boxY + BOX_H + 7 + OPT_H + 10;
        // The counter sits at cx-48, between the "<" button (cx-90 to cx-76) and the ">" button
        // (cx-20 to cx-6).
        g.method_25300(this.field_22793, (pageIndex + 1) + "/" + pages.size(), this.field_22789 / 2 - 48, navY + 3, 0xFFFFFF);
    }

    // 背景层：名字条、对话框与半身像预览
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Draws the name strip, box and portrait under the widgets. The speaker species and name
        // are read live from the boxes, so the preview follows typing before anything is captured.
        super.method_25420(g, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int bx = cx - BOX_W / 2, by = 38;
        // Clamped so a stale index cannot throw while drawing.
        DraftPage page = pages.get(Math.min(pageIndex, pages.size() - 1));
        String kind = page.speakerKind;
        boolean left = page.speakerLeft;
        String species = speakerPokemonBox != null ? speakerPokemonBox.method_1882().trim() : page.speakerPokemon;
        String customName = speakerNameBox != null ? speakerNameBox.method_1882().trim() : page.speakerName;

        // 名字条，位于对话框上沿
        if (!"none".equals(kind)) {
            // The strip is 17 px tall and placed at by-17+1, so it overlaps the box top by one
            // pixel; its text sits 5 px below the strip's top.
            g.method_25290(TEX_NAME, bx, by - NAME_H + 1, 0, 0, NAME_W, NAME_H, NAME_W, NAME_H);
            g.method_25300(this.field_22793, previewName(kind, customName, species), bx + NAME_W / 2, by - NAME_H + 1 + 5, 0xFFFFFF);
        }

        // 对话框本体：取 208 宽贴图左侧 196 像素
        g.method_25290(TEX_BOX, bx, by, 0, 0, BOX_W, BOX_H, BOX_TEX_W, BOX_H);

        // 半身像预览：speaker 变化时重建人脸，画在对话框左侧或右侧外沿
        if (!"none".equals(kind)) {
            // The custom name is left out of the key because it does not affect the face, so
            // typing a name does not rebuild it. The face is rebuilt only when kind, side or
            // species text changes, not every frame.
            String faceKey = kind + "|" + left + "|" + species;
            if (!faceKey.equals(previewFaceKey)) {
                previewFace = buildFace(kind, left, species);
                previewFaceKey = faceKey;
            }
            renderPortraitPreview(g, left, cx, by, delta);
        }
    }

    /**
     * A non-empty custom name wins. Otherwise the name is the local player's, the species text as
     * typed, or the trainer's name, with empty text when none is available.
     */
    private String previewName(String kind, String customName, String species) {
        if (!customName.isEmpty()) return customName;
        TrainerEditorData data = EditorState.trainerData;
        return switch (kind) {
            case "player" -> field_22787.field_1724 != null ? field_22787.field_1724.method_5477().getString() : "";
            case "pokemon" -> species;
            default -> data != null && data.name != null ? data.name : "";
        };
    }

    /** 按 kind 构建预览人脸；无法构建（未知种族、非法 NPC id）返回 null，使画面退回空槽贴图。 */
    private RenderableFace buildFace(String kind, boolean left, String species) {
        // Any exception, such as an unparsable identifier, yields null, and the portrait then
        // shows only its background and frame.
        try {
            return switch (kind) {
                case "npc" -> {
                    TrainerEditorData data = EditorState.trainerData;
                    if (data == null) yield null;
                    class_2960 rid;
                    // A non-empty resourceId takes precedence; otherwise the face comes from the
                    // resource identifier of the NPC class named by classId.
                    if (data.resourceId != null && !data.resourceId.isEmpty()) {
                        rid = class_2960.method_60654(data.resourceId);
                    } else {
                        NPCClass cls = NPCClasses.getByIdentifier(class_2960.method_60654(data.classId));
                        if (cls == null) yield null;
                        rid = cls.getResourceIdentifier();
                    }
                    yield new ArtificialRenderableFace("npc", rid, Set.of(), left);
                }
                case "player" -> {
                    class_746 player = class_310.method_1551().field_1724;
                    yield player != null ? new PlayerRenderableFace(player.method_5667(), left) : null;
                }
                case "pokemon" -> {
                    // Lowercased, with "cobblemon" as the default namespace; "Pikachu" becomes
                    // "cobblemon:pikachu". An unknown species gives null instead of a face.
                    String id = species.toLowerCase();
                    if (id.isEmpty()) yield null;
                    if (!id.contains(":")) id = "cobblemon:" + id;
                    class_2960 rid = class_2960.method_60654(id);
                    if (PokemonSpecies.getByIdentifier(rid) == null) yield null;
                    yield new ArtificialRenderableFace("pokemon", rid, Set.of(), left);
                }
                default -> null;
            };
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * widgetX = cx-98-38 = cx-136. A left portrait starts at cx-135; a right one starts at
     * cx-136+196+38-1 = cx+97, one pixel inside the box's right edge at cx+98. Both sit level with
     * the name strip.
     */
    private void renderPortraitPreview(class_332 g, boolean left, int cx, int by, float tickDelta) {
        int portraitY = by - NAME_H + 1;          // 与名字条同高
        int widgetX = cx - BOX_W / 2 - PORTRAIT_W; // 对话框左边缘再向左一个半身像宽度
        int startX = left ? widgetX + 1 : widgetX + BOX_W + PORTRAIT_W - 1;
        int innerOffset = 3;
        // 背景 → 脸（裁切到内部区域）→ 边框叠在最上层
        g.method_25290(TEX_PORTRAIT_BG, startX, portraitY, 0, 0, PORTRAIT_W, PORTRAIT_H, PORTRAIT_W, PORTRAIT_H);
        if (previewFace != null) {
            // Limits drawing to the 32×30 inner area, 3 px inside each edge, so the face stays
            // within the frame.
            g.method_44379(startX + innerOffset, portraitY + innerOffset, startX + innerOffset + PORTRAIT_W - 6, portraitY + innerOffset + PORTRAIT_H - 6);
            g.method_51448().method_22903();
            // The face is drawn with the origin at the portrait's horizontal centre and top edge.
            g.method_51448().method_22904(startX + PORTRAIT_W / 2.0, portraitY, 0);
            previewFace.render(g, tickDelta);
            // The clip ends and the translation is popped in the same block that set them, so
            // later draws are unaffected.
            g.method_44380();
            g.method_51448().method_22909();
        }
        // 边框抬高到 z=100，盖在脸之上
        g.method_51448().method_22903();
        g.method_51448().method_46416(0.0F, 0.0F, 100.0F);
        // The frame texture matches the chosen side.
        g.method_25290(left ? TEX_PORTRAIT_LEFT : TEX_PORTRAIT_RIGHT, startX, portraitY, 0, 0, PORTRAIT_W, PORTRAIT_H, PORTRAIT_W, PORTRAIT_H);
        g.method_51448().method_22909();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
