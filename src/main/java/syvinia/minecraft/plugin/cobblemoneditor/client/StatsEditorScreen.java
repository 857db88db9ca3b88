/*
 * Builds a full-screen editor for one party slot's Pokémon, taking its data object from
 * EditorState on init, placing input boxes and buttons, and drawing labels and a rotated model
 * preview each frame. Edits flow one way: text in the boxes is parsed, clamped or matched, written
 * into the shared data object, and each changed field is sent through EditorState.sendEdit under a
 * string field key. Saving happens before the back, list and done actions, on a click on empty
 * space and on removal, gated by the alreadySaved flag and the static suppressSave flag. Nature
 * and ability text is matched against known lists, first exactly and then by substring.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import java.util.HashSet;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

/**
 * 全屏宝可梦数据编辑器：
 *  - 模型预览
 *  - 编辑项：性格 / 特性 / 持有物 / 亲密度 / 各能力值 IV + EV
 *  - 每个能力值一行：[IV][EV] 直接数字输入
 *  - 其他文本/数字编辑使用输入框
 */
public class StatsEditorScreen extends class_437 {

    /**
     * Order matches the index used by ivBoxes, evBoxes, data.ivs and data.evs, so entry i both
     * names the row label key and selects which value is edited; the edit keys sent are "iv_" or
     * "ev_" plus this index.
     */
    private static final String[] STAT_KEYS = {"hp", "attack", "defence", "special_attack", "special_defence", "speed"};
    /**
     * Upper clamp for parsed IV input; the boxes accept three characters, so "99" is stored and
     * sent as 31.
     */
    private static final int IV_MAX = 31;
    /**
     * Upper clamp for each single EV box, e.g. "300" becomes 252; no limit on the sum of the six
     * values is applied here.
     */
    private static final int EV_MAX = 252;

    /**
     * Taken from EditorState.party, so writes here change the same object held there; null only
     * when the selected slot is empty, in which case init closes the screen.
     */
    private PokemonEditorData data;
    /**
     * Stays null when the species id does not resolve, which makes render skip the model preview.
     */
    private RenderablePokemon renderable;
    private FloatingState modelState;
    // 本地化物种名（取自 Species.getTranslatedName()）
    private String speciesDisplayName = "";

    // field widgets
    private class_342 friendshipBox;
    private class_342 natureBox;
    private class_342 abilityBox;
    private class_342 heldItemBox;
    private final class_342[] ivBoxes = new class_342[6];
    private final class_342[] evBoxes = new class_342[6];

    private final EditorPanel panel = new EditorPanel();
    /**
     * Computed in init and reused by render so labels line up with the widgets placed there.
     */
    private int labelX, contentTopY, rowH, statRowH;
    private int friendshipLabelY;
    private int rightLabelX, ivX, evX, cellW;

    /** 防止双重保存 */
    private boolean alreadySaved = false;
    /**
     * 静态标志：为 true 时跳过保存输入；界面移除时重置为 false。
     */
    static boolean suppressSave = false;

    public StatsEditorScreen() {
        super(class_2561.method_43471("gui.cobblemoneditor.title.stats"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Reset on every init, including a rebuild after returning from a list screen, so the
        // first save with the new widgets is not blocked.
        alreadySaved = false;

        data = EditorState.party[EditorState.selectedSlot];
        // With no data the screen closes before any widget is added; render then returns early
        // because data stays null.
        if (data == null) { method_25419(); return; }

        // Resolves speciesId as a resource identifier; when no species matches, the name falls
        // back to the raw data.species string, or empty if that is null.
        Species species = PokemonSpecies.INSTANCE.getByIdentifier(
                class_2960.method_60654(data.speciesId));
        if (species != null) {
            this.renderable = new RenderablePokemon(species, new HashSet<>(data.aspects), class_1799.field_8037);
            this.modelState = new FloatingState();
            this.speciesDisplayName = species.getTranslatedName().getString();
        } else {
            this.speciesDisplayName = data.species != null ? data.species : "";
        }

        // The panel is laid out for the current screen size before any widget position is read
        // from its frame.
        panel.layout(this.field_22789, this.field_22790);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        // ===== 顶栏：返回 =====
        int btnW = 46, btnH = 14;
        int btnY = fy + 4;
        // Back saves pending input before switching to InfoEditorScreen, so text typed but not
        // otherwise confirmed is still sent.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.back"),
                btn -> { saveAllFromInput(); this.field_22787.method_1507(new InfoEditorScreen()); })
                .method_46434(fx + fw - btnW - 4, btnY, btnW, btnH).method_46431());

        // ===== 编辑字段区域 =====
        labelX = fx + 4;
        int fieldX = fx + 34;  // 文本框 x
        int fieldW = 70;
        int listBtnW = 28;     // "列表" 按钮宽度
        int y = btnY + btnH + 6;
        this.contentTopY = y;

        // Space left for the four left-hand rows, keeping 20 pixels free at the bottom for the
        // done button.
        int avail = (fy + fh) - contentTopY - 20;
        int linesCount = 4;

        // Row height is the available space over four rows, clamped to 16..24: with avail 72 it is
        // 18, giving inputH 14; anything from 96 up gives 24 and inputH 16.
        this.rowH = Math.max(16, Math.min(24, avail / linesCount));
        int inputH = Math.min(16, rowH - 4);

        // 性格：文本框 + 列表按钮
        this.natureBox = new class_342(this.field_22793, fieldX, y, fieldW, inputH, class_2561.method_43470(""));
        this.natureBox.method_1880(64);
        this.natureBox.method_1852(tr(data.natureDisplayName));
        this.method_37063(this.natureBox);
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.list"),
                btn -> {
                    // Input is saved before the nature list replaces this screen; alreadySaved
                    // then stays true until init runs again, so the removal that follows does not
                    // send a second time.
                    saveAllFromInput();
                    this.field_22787.method_1507(new NatureSelectScreen(this));
                })
                .method_46434(fieldX + fieldW + 2, y, listBtnW, inputH).method_46431());
        y += rowH;

        // 特性：文本框 + 列表按钮
        this.abilityBox = new class_342(this.field_22793, fieldX, y, fieldW, inputH, class_2561.method_43470(""));
        this.abilityBox.method_1880(64);
        this.abilityBox.method_1852(tr(data.abilityDisplayName));
        this.method_37063(this.abilityBox);
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.list"),
                btn -> {
                    saveAllFromInput();
                    this.field_22787.method_1507(new AbilitySelectScreen(this));
                })
                .method_46434(fieldX + fieldW + 2, y, listBtnW, inputH).method_46431());
        y += rowH;

        // 持有物
        this.heldItemBox = new class_342(this.field_22793, fieldX, y, fieldW, inputH, class_2561.method_43470(""));
        this.heldItemBox.method_1880(128);
        // A null held item shows as an empty box; saveFields compares against the same empty
        // fallback so an untouched box sends nothing.
        this.heldItemBox.method_1852(data.heldItem != null ? data.heldItem : "");
        this.method_37063(this.heldItemBox);
        y += rowH;

        // 亲密度
        this.friendshipLabelY = y;
        this.friendshipBox = new class_342(this.field_22793, fieldX, y, fieldW, inputH, class_2561.method_43470(""));
        // Three characters fit 0..255 but also allow text like 999 or -12, which saveFields clamps
        // to 255 and 0.
        this.friendshipBox.method_1880(3);
        this.friendshipBox.method_1852(String.valueOf(data.friendship));
        this.method_37063(this.friendshipBox);

        // ===== 右栏：能力值编辑区（IV 列 | EV 列） =====
        this.cellW = 46;
        // Columns are anchored to the panel's right edge: with fw 300 the EV column starts at
        // fx+246, the IV column at fx+192 and the stat labels at fx+150.
        this.evX = fx + fw - cellW - 8;
        this.ivX = evX - cellW - 8;
        this.rightLabelX = ivX - 42;
        int statStartY = contentTopY;
        // Six stat rows share the height below contentTopY minus 20 for the done button and 18 for
        // the max buttons; since contentTopY is fy+24, that is (fh-62)/6 clamped to 16..22, e.g.
        // fh 170 gives 18.
        this.statRowH = Math.max(16, Math.min(22, (fy + fh - contentTopY - 20 - 18) / 6));

        for (int i = 0; i < 6; i++) {
            // The stat rows start at contentTopY like the left-hand rows, so the two areas sit
            // side by side.
            int ry = statStartY + i * statRowH;
            ivBoxes[i] = new class_342(this.field_22793, ivX, ry, cellW, inputH, class_2561.method_43470(""));
            ivBoxes[i].method_1880(3);
            ivBoxes[i].method_1852(String.valueOf(data.ivs[i]));
            this.method_37063(ivBoxes[i]);

            evBoxes[i] = new class_342(this.field_22793, evX, ry, cellW, inputH, class_2561.method_43470(""));
            evBoxes[i].method_1880(3);
            evBoxes[i].method_1852(String.valueOf(data.evs[i]));
            this.method_37063(evBoxes[i]);
        }

        // 一键满 IV / 满 EV 按钮
        int maxBtnY = statStartY + 6 * statRowH + 2;
        int maxBtnW = cellW, maxBtnH = 14;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.max"),
                btn -> {
                    for (int i = 0; i < 6; i++) {
                        // Local data and boxes are set to 31 before the single max_all_iv edit is
                        // sent, so a later saveFields finds no difference and sends no per-stat IV
                        // edits.
                        data.ivs[i] = IV_MAX;
                        if (ivBoxes[i] != null) ivBoxes[i].method_1852(String.valueOf(IV_MAX));
                    }
                    sendEdit("max_all_iv", "");
                })
                .method_46434(ivX, maxBtnY, maxBtnW, maxBtnH).method_46431());
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.max"),
                btn -> sendEdit("max_all_ev", ""))
                .method_46434(evX, maxBtnY, maxBtnW, maxBtnH).method_46431());

        // ===== 底部完成按钮 =====
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.done"),
                btn -> {
                    // Done saves first, then takes one of three exits: in NPC mode it asks the
                    // server for the trainer's data with a "request" action and closes, in entity
                    // mode it just closes, otherwise it ends editing via EditorState.finishEditing
                    // and opens PartySelectScreen.
                    saveAllFromInput();
                    if (EditorState.isNpcPokemonMode) {
                        // NPC 模式：请求训练家数据后关闭
                        NetworkManager.sendToServer(new EditTrainerC2SPacket(
                                EditorState.trainerUUID, "request", ""));
                        this.method_25419();
                    } else if (EditorState.isEntityMode) {
                        this.method_25419();
                    } else {
                        EditorState.finishEditing();
                        this.field_22787.method_1507(new PartySelectScreen());
                    }
                })
                .method_46434(fx + fw - btnW - 4, fy + fh - btnH - 4, btnW, btnH).method_46431());
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float pt) {
        super.method_25420(g, mx, my, pt);
        // Layout is rerun before drawing so the frame follows the current screen size.
        panel.layout(this.field_22789, this.field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        super.method_25394(g, mx, my, pt);
        // Only the widgets are drawn when init found no data for the slot.
        if (data == null) return;

        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        // ===== 标题 =====
        g.method_51433(this.field_22793, "§f" + buildTitleText(), fx + 4, fy - 5, 0xFFFFFF, true);

        // ===== 模型 =====（固定视角）
        if (renderable != null && modelState != null) {
            class_4587 pose = g.method_51448();
            // The push and the matching pop bracket the translate, scale and rotation so they do
            // not carry over into the label drawing that follows.
            pose.method_22903();
            // 模型位置靠近视觉重心 (面板原点偏右)
            pose.method_22904(fx + fw * 0.19f, fy + fh * 0.62f, 0.0);
            // 放大 1.8 倍让模型占据更多面积
            pose.method_22905(1.8f, 1.8f, 1.8f);
            // A fixed 13 degrees about X and 35 about Y, with no roll, gives the same angled view
            // every frame.
            Quaternionf orientation = new Quaternionf().rotationXYZ(
                    (float)Math.toRadians(13), (float)Math.toRadians(35), 0);
            ProfileRenderCompat.drawProfilePokemon(renderable, pose, orientation,
                    PoseType.PROFILE, modelState, pt, 20f);
            pose.method_22909();
        }

        // ===== 标签列 =====
        int y = contentTopY;
        // The +3 offset lowers each label into the row of its input box.
        g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.label.nature"),
                labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.label.ability"),
                labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.label.held_item"),
                labelX, y + 3, 0xFFFFFF);
        y += rowH;
        // Uses friendshipLabelY rather than y; both equal contentTopY plus three rows.
        g.method_27535(this.field_22793, class_2561.method_43471("gui.cobblemoneditor.label.friendship"),
                labelX, friendshipLabelY + 3, 0xFFFFFF);

        // IV / EV 表头
        int statStartY = contentTopY;
        // Headers are centred over their column and drawn 10 pixels above the first stat row.
        g.method_25300(this.field_22793, "IVs", ivX + cellW / 2, statStartY - 10, 0xFFFF55);
        g.method_25300(this.field_22793, "EVs", evX + cellW / 2, statStartY - 10, 0xFF55FF55);

        for (int i = 0; i < 6; i++) {
            int ry = statStartY + i * statRowH;
            // Row i's label key comes from STAT_KEYS[i], matching ivBoxes[i] and evBoxes[i] at the
            // same ry.
            g.method_27535(this.field_22793,
                    class_2561.method_43471("gui.cobblemoneditor.stat." + STAT_KEYS[i]),
                    rightLabelX, ry + 3, 0xFFFFFF);
        }
    }

    private String buildTitleText() {
        // Fills the editor header translation with the slot label from EditorUiUtils and the
        // localized species name.
        return class_2561.method_43469("gui.cobblemoneditor.header.editor",
                EditorUiUtils.slotLabel(), speciesDisplayName).getString();
    }

    // ======================== 数据同步 ========================

    /** 从文本输入框解析性格（自由文本输入） */
    private void saveNatureFromInput() {
        if (data == null || natureBox == null) return;
        String input = natureBox.method_1882().trim();
        // Empty input or no nature list leaves data untouched rather than clearing the nature.
        if (input.isEmpty() || EditorState.allNatures == null) return;

        PokemonEditorData.NatureInfo match = null;
        // The first pass wants a case-insensitive whole match against the id, the stored display
        // key or its translation; the first hit in list order wins.
        for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
            // 匹配：标准名、displayName、当前语言翻译
            String translated = tr(n.displayName);
            if (n.name.equalsIgnoreCase(input) || n.displayName.equalsIgnoreCase(input)
                    || translated.equalsIgnoreCase(input)) {
                match = n; break;
            }
        }
        if (match == null) {
            // 模糊匹配
            String lower = input.toLowerCase();
            // The second pass accepts the first nature whose id, key or translation contains the
            // input, so a fragment like "ti" picks whichever entry containing it comes first in
            // EditorState.allNatures.
            for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
                String translated = tr(n.displayName).toLowerCase();
                if (n.name.toLowerCase().contains(lower)
                        || n.displayName.toLowerCase().contains(lower)
                        || translated.contains(lower)) {
                    match = n; break;
                }
            }
        }
        if (match == null) return;
        // An edit is sent only when the matched id differs from the current one, ignoring case.
        if (!match.name.equalsIgnoreCase(data.natureName)) {
            data.natureName = match.name;
            data.natureDisplayName = match.displayName;
            sendEdit("nature", match.name);
        }
    }

    /** 从文本输入框解析特性（自由文本输入） */
    private void saveAbilityFromInput() {
        if (data == null || abilityBox == null) return;
        String input = abilityBox.method_1882().trim();
        // Each ability entry holds an id at index 0 and a display key at index 1; empty input or
        // no list changes nothing.
        if (input.isEmpty() || data.availableAbilities == null) return;

        String[] match = null;
        for (String[] ab : data.availableAbilities) {
            String translated = tr(ab[1]);
            if (ab[0].equalsIgnoreCase(input) || ab[1].equalsIgnoreCase(input)
                    || translated.equalsIgnoreCase(input)) {
                match = ab; break;
            }
        }
        // Same substring fallback as for natures, first hit in list order.
        if (match == null) {
            String lower = input.toLowerCase();
            for (String[] ab : data.availableAbilities) {
                String translated = tr(ab[1]).toLowerCase();
                if (ab[0].toLowerCase().contains(lower) || ab[1].toLowerCase().contains(lower)
                        || translated.contains(lower)) {
                    match = ab; break;
                }
            }
        }
        if (match == null) return;
        if (!match[0].equalsIgnoreCase(data.abilityName)) {
            data.abilityName = match[0];
            data.abilityDisplayName = match[1];
            sendEdit("ability", match[0]);
        }
    }

    /**
     * 统一保存所有文本输入值的安全入口（防重复）。
     * 在返回、打开子界面、完成按钮、移除界面前调用。
     */
    private void saveAllFromInput() {
        // The flag is set before the three saves so repeated calls during one exit do nothing;
        // saveFields repeats the nature and ability matching but finds them already applied and
        // sends nothing more for them.
        if (alreadySaved || suppressSave) return;
        alreadySaved = true;
        saveNatureFromInput();
        saveAbilityFromInput();
        saveFields();
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // 先让标准 widget 处理点击
        boolean handled = super.method_25402(mx, my, button);
        // Only clicks that no widget handled trigger a save; resetting alreadySaved right after
        // keeps later exits able to save again.
        if (!handled) {
            // 未点到任何控件（点击了空白处） → 保存输入
            saveAllFromInput();
            alreadySaved = false;
        }
        return handled;
    }

    private void saveFields() {
        if (data == null) return;

        // 性格
        if (natureBox != null) {
            String v = natureBox.method_1882().trim();
            if (!v.isEmpty() && EditorState.allNatures != null) {
                PokemonEditorData.NatureInfo matched = null;
                for (PokemonEditorData.NatureInfo n : EditorState.allNatures)
                    if (n.name.equalsIgnoreCase(v) || n.displayName.equalsIgnoreCase(v)
                            || tr(n.displayName).equalsIgnoreCase(v)) { matched = n; break; }
                if (matched == null) {
                    String lower = v.toLowerCase();
                    for (PokemonEditorData.NatureInfo n : EditorState.allNatures)
                        if (n.name.toLowerCase().contains(lower)
                                || n.displayName.toLowerCase().contains(lower)
                                || tr(n.displayName).toLowerCase().contains(lower)) {
                            matched = n; break;
                        }
                }
                if (matched != null && !matched.name.equalsIgnoreCase(data.natureName)) {
                    data.natureName = matched.name; data.natureDisplayName = matched.displayName;
                    sendEdit("nature", matched.name);
                }
            }
        }

        // 特性
        if (abilityBox != null) {
            String v = abilityBox.method_1882().trim();
            if (!v.isEmpty() && data.availableAbilities != null) {
                String[] matched = null;
                for (String[] ab : data.availableAbilities)
                    if (ab[0].equalsIgnoreCase(v) || ab[1].equalsIgnoreCase(v)
                            || tr(ab[1]).equalsIgnoreCase(v)) { matched = ab; break; }
                if (matched == null) {
                    String lower = v.toLowerCase();
                    for (String[] ab : data.availableAbilities)
                        if (ab[0].toLowerCase().contains(lower) || ab[1].toLowerCase().contains(lower)
                                || tr(ab[1]).toLowerCase().contains(lower)) { matched = ab; break; }
                }
                if (matched != null && !matched[0].equalsIgnoreCase(data.abilityName)) {
                    data.abilityName = matched[0]; data.abilityDisplayName = matched[1];
                    sendEdit("ability", matched[0]);
                }
            }
        }

        // 亲密度
        if (friendshipBox != null) {
            try {
                // Non-numeric text, including an empty box, throws and is ignored, leaving
                // data.friendship as it was.
                int v = Integer.parseInt(friendshipBox.method_1882().trim());
                // Clamped to 0..255 before comparing, e.g. "300" is stored and sent as 255.
                v = Math.max(0, Math.min(255, v));
                if (v != data.friendship) { data.friendship = v; sendEdit("friendship", String.valueOf(v)); }
            } catch (NumberFormatException ignored) {}
        }

        // 持有物（自由文本，仅在变化时发送）
        if (heldItemBox != null) {
            String v = heldItemBox.method_1882().trim();
            String oldVal = data.heldItem != null ? data.heldItem : "";
            if (!v.equals(oldVal)) {
                // An empty box sets the held item to null while the edit is still sent with an
                // empty string value.
                data.heldItem = v.isEmpty() ? null : v;
                sendEdit("held_item", v);
            }
        }

        // 各能力值 IV / EV（仅变化时同步）
        for (int i = 0; i < 6; i++) {
            // Each IV and EV is parsed, clamped and sent on its own, under keys like "iv_2" or
            // "ev_5", only when it differs from data; a box with bad text is skipped without
            // affecting the others.
            if (ivBoxes[i] != null) {
                try {
                    int v = Integer.parseInt(ivBoxes[i].method_1882().trim());
                    v = Math.max(0, Math.min(IV_MAX, v));
                    if (v != data.ivs[i]) {
                        data.ivs[i] = v;
                        sendEdit("iv_" + i, String.valueOf(v));
                    }
                } catch (NumberFormatException ignored) {}
            }
            if (evBoxes[i] != null) {
                try {
                    int v = Integer.parseInt(evBoxes[i].method_1882().trim());
                    v = Math.max(0, Math.min(EV_MAX, v));
                    if (v != data.evs[i]) {
                        data.evs[i] = v;
                        sendEdit("ev_" + i, String.valueOf(v));
                    }
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    private void sendEdit(String field, String value) {
        // All edits from this screen pass through EditorState.sendEdit via this one method.
        EditorState.sendEdit(field, value);
    }

    /**
     * 把翻译键转为当前语言字符串（非翻译键原样返回）。
     */
    private String tr(String s) {
        // Builds translatable text from the string and reads it back in the current language.
        return class_2561.method_43471(s).getString();
    }

    @Override
    public void method_25432() { if (!suppressSave) saveAllFromInput(); suppressSave = false; super.method_25432(); }

    /** 不暂停游戏 */
    @Override public boolean method_25421() { return false; }
}
