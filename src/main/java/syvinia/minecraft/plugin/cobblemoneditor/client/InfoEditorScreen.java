/*
 * Builds the editing screen for the Pokémon record at EditorState.party[EditorState.selectedSlot].
 * It provides text boxes for species, level, nickname, original trainer, four moves and a
 * properties string, plus buttons for shiny, gender, ball, form and navigation. Each change leaves
 * through sendEdit as a field key and string value, such as "level", "move_2" or "species". Typed
 * text is flushed by saveAllFromInput from the navigation buttons, from clicks that hit no widget,
 * and from method_25432; the alreadySaved flag and the static suppressSave flag stop repeated or
 * unwanted flushes. method_25426 computes the layout fields that method_25394 later reads, so the
 * labels line up with the widgets.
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
import net.minecraft.class_7919;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

public class InfoEditorScreen extends class_437 {

    /**
     * Re-read from EditorState on every method_25426; when it is null the screen closes and
     * method_25394 draws nothing past the base screen.
     */
    private PokemonEditorData data;
    /**
     * Set together with modelState, and only when data.speciesId resolves to a Species; on a fresh
     * screen both stay null and no model is drawn.
     */
    private RenderablePokemon renderable;
    private FloatingState modelState;

    private class_342 levelBox;
    private class_342 nicknameBox;
    private class_342 originalTrainerBox;
    private class_342 speciesBox;
    private class_342 propertiesBox;
    /**
     * Index i matches data.moves[i], data.moveDisplayNames[i] and the "move_i" edit key.
     */
    private final class_342[] moveBoxes = new class_342[4];
    private final EditorPanel panel = new EditorPanel();

    /**
     * Computed in method_25426 and reused by method_25394 so each label sits beside the widget it
     * names.
     */
    private int labelX, contentTopY, rowH, rightX, moveW, moveRowH, propsTitleY;
    private String speciesDisplayName = "";
    /**
     * Guards saveAllFromInput so one screen lifetime does not resend the same edits; it is cleared
     * again after a click that hits no widget.
     */
    private boolean alreadySaved = false;
    public InfoEditorScreen() { super(class_2561.method_43471("gui.cobblemoneditor.title.info")); }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Reset here so a re-initialised screen can flush its input again.
        alreadySaved = false;
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) { method_25419(); return; }

        Species species = PokemonSpecies.getByIdentifier(class_2960.method_60654(data.speciesId));
        if (species != null) {
            // The aspects are copied into a new HashSet, so the renderable does not share
            // data.aspects.
            this.renderable = new RenderablePokemon(species, new HashSet<>(data.aspects), class_1799.field_8037);
            this.modelState = new FloatingState();
        }
        // Use proper translated species name
        String sName = (species != null)
                ? species.getTranslatedName().getString()
                : data.species;
        // Kept non-null because the header concatenates it into translated text.
        speciesDisplayName = (sName != null) ? sName : "";
        panel.layout(this.field_22789, this.field_22790);
        int fx=panel.frameX(), fy=panel.frameY(), fw=panel.frameW(), fh=panel.frameH();
        // Top-right action buttons (Remove | Export | > More)
        int btnW=Math.min(46, (fw-16)/3), btnH=14; int y=fy+4;
        // btnW fits three buttons across the frame, capped at 46; for example fw=174 gives
        // (174-16)/3=52, which becomes 46.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.remove"),
                btn -> {
                    // Set before the edit so the flush in method_25432 does not resend the typed
                    // fields of a removed Pokémon; method_25432 clears the flag afterwards.
                    suppressSave = true;
                    sendEdit("remove", "");
                    if (EditorState.isNpcPokemonMode) {
                        requestTrainerRefresh();
                        method_25419();
                    } else if (EditorState.isEntityMode) {
                        method_25419();
                    } else if (EditorState.storeType == EditorState.STORE_PC) { // PC
                        // Clears the cached PC entry locally after bounds checks; an out-of-range
                        // pcBox or pcSlot just skips the local update.
                        if (EditorState.pcBox >= 0 && EditorState.pcBox < EditorState.pcBoxes.size()) {
                            PokemonListEntry[] arr = EditorState.pcBoxes.get(EditorState.pcBox);
                            if (EditorState.pcSlot >= 0 && EditorState.pcSlot < arr.length) arr[EditorState.pcSlot] = null;
                        }
                        EditorState.finishEditing();
                        field_22787.method_1507(new PartySelectScreen());
                    } else {
                        // Party mode clears the slot locally so the selection screen shows it
                        // empty.
                        EditorState.party[EditorState.selectedSlot] = null;
                        field_22787.method_1507(new PartySelectScreen());
                    }
                }).method_46434(fx + 4, y, btnW, btnH).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.export"), btn -> {
            // A null or empty properties string does nothing; otherwise the string is passed to
            // field_1774.method_1455.
            if (data.propertiesString != null && !data.propertiesString.isEmpty()) {
                field_22787.field_1774.method_1455(data.propertiesString);
            }
        }).method_46434(fx + 4 + btnW + 4, y, btnW, btnH).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.more"), btn -> {
            // Flush before leaving so the stats screen starts from the edited values.
            saveAllFromInput();
            field_22787.method_1507(new StatsEditorScreen());
        }).method_46434(fx + fw - btnW - 4, y, btnW, btnH).method_46431());

        // Base info fields in lower-left panel.
        labelX=fx+4;
        int fieldX=fx+4+30, fieldW=64, btnExtra=28, smallBtn=12;
        // Content starts 6 px under the top button row, and bottom leaves 20 px for the Done
        // button.
        contentTopY=y + btnH + 6; int bottom=fy+fh-20;
        // Row height follows the frame height, clamped to 14..20.
        rowH=Math.max(14, Math.min(20, (bottom-contentTopY)/8)); y=contentTopY;
        // With rowH at least 14, fields are 11 to 14 px tall and keep a small gap between rows.
        int fieldH=Math.min(14, rowH-3);

        speciesBox=new class_342(this.field_22793, fieldX, y, fieldW, fieldH, class_2561.method_43470(""));
        speciesBox.method_1880(64);
        // Prefer the last typed species name; fall back to the current species name
        String saved = (EditorState.speciesInputName != null && !EditorState.speciesInputName.isBlank())
                ? EditorState.speciesInputName : sName;
        // Falls back to an empty box when neither a typed name nor a species name exists.
        speciesBox.method_1852(saved != null ? saved : "");
        method_37063(speciesBox);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.list"),
                btn -> {
                    saveAllFromInput();
                    // This runs after saveAllFromInput, so it replaces any canonical name cached
                    // by saveSpeciesFromInput with the raw trimmed text.
                    EditorState.speciesInputName = speciesBox.method_1882().trim();
                    field_22787.method_1507(new SpeciesSelectScreen(this));
                }).method_46434(fieldX+fieldW+2, y, btnExtra, fieldH).method_46431()); y+=rowH;


        levelBox=new class_342(this.field_22793, fieldX, y, fieldW, fieldH, class_2561.method_43470(""));
        // Three characters allow up to 100; saveFields clamps the parsed value.
        levelBox.method_1880(3); levelBox.method_1852(String.valueOf(data.level));
        method_37063(levelBox); y+=rowH;

        nicknameBox=new class_342(this.field_22793, fieldX, y, fieldW, fieldH, class_2561.method_43470(""));
        nicknameBox.method_1880(32); nicknameBox.method_1852(data.nickname!=null?data.nickname:"");
        method_37063(nicknameBox); y+=rowH;

        // Original Trainer field
        originalTrainerBox=new class_342(this.field_22793, fieldX, y, fieldW, fieldH, class_2561.method_43470(""));
        originalTrainerBox.method_1880(64);
        originalTrainerBox.method_1852(data.originalTrainer!=null?data.originalTrainer:"");
        method_37063(originalTrainerBox); y+=rowH;

        // The label is a green check mark when shiny and blank otherwise; it is fixed at init,
        // which is why toggleShiny rebuilds the screen.
        method_37063(class_4185.method_46430(class_2561.method_43470(data.shiny?"\u00a7a\u2713":"  "),
                btn -> toggleShiny()).method_46434(fieldX, y+1, smallBtn, smallBtn).method_46431()); y+=rowH;

        // The label is computed once here; cycleGender rebuilds the screen to refresh it.
        method_37063(class_4185.method_46430(class_2561.method_43470(getGenderDisplay()),
                btn -> cycleGender()).method_46434(fieldX, y, fieldW, fieldH).method_46431()); y+=rowH;

        // The ball button spans the field plus the list-button width so longer ball names fit.
        method_37063(class_4185.method_46430(class_2561.method_43470(formatBallName(data.ball)),
                btn -> { saveAllFromInput(); field_22787.method_1507(new BallSelectScreen(this)); }).method_46434(fieldX, y, fieldW+btnExtra, fieldH).method_46431()); y+=rowH;

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.form"),
                btn -> { saveAllFromInput(); field_22787.method_1507(new FormSelectScreen(this)); }).method_46434(fieldX, y, fieldW+btnExtra, fieldH).method_46431());

        // Right-side move and properties controls.
        moveW=72;
        int moveListW=24;
        rightX=fieldX+fieldW+btnExtra+4; int rx=rightX;
        int moveListX=rx+moveW+2;
        // Five rows (four moves plus properties) share the height left after 28 px of titles,
        // clamped to 16..22; move boxes are at most 16 px tall.
        moveRowH=Math.max(16, Math.min(22, (bottom-contentTopY-28)/5)); int moveH=Math.min(16, moveRowH-3);
        for (int i=0;i<4;i++){int my=contentTopY+i*moveRowH;
            moveBoxes[i]=new class_342(this.field_22793, rx, my, moveW, moveH, class_2561.method_43470(""));
            moveBoxes[i].method_1880(64);
            // moveDisplayNames holds translation keys; the box shows the translated text, which
            // saveFields compares against later.
            moveBoxes[i].method_1852(data.moveDisplayNames[i]!=null?tr(data.moveDisplayNames[i]):"");
            method_37063(moveBoxes[i]);
            // Copied into a final local so the lambda can capture the slot index.
            final int idx=i;
            class_4185 moveListBtn=class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.list"),
                    btn -> openMoveSelect(idx)).method_46434(moveListX, my, moveListW, moveH).method_46431();
            moveListBtn.method_47400(class_7919.method_47407(class_2561.method_43471("gui.cobblemoneditor.tooltip.learnable_moves")));
            method_37063(moveListBtn);
        }

        // Editable properties input saved by the Save button.
        int propsY=contentTopY+4*moveRowH+18; propsTitleY=propsY-10;
        int propsBtn=30;
        // Width leaves room for the Save button: 72+24-30-2 = 64 px.
        propertiesBox=new class_342(this.field_22793, rx, propsY, moveW+moveListW-propsBtn-2, moveH, class_2561.method_43470(""));
        // Starts empty on each init; its text is sent only by the Save button or by
        // saveAllFromInput.
        propertiesBox.method_1880(4096); propertiesBox.method_1852("");
        method_37063(propertiesBox);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.save"),
                btn -> savePropertiesFromInput()).method_46434(rx+moveW+moveListW-propsBtn, propsY, propsBtn, moveH).method_46431());


        // Done flushes input, then routes by editor mode like Remove but clears no slot.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cobblemoneditor.button.done"),
                btn -> { saveAllFromInput();
                    if (EditorState.isNpcPokemonMode) {
                        requestTrainerRefresh();
                        method_25419();
                    } else if (EditorState.isEntityMode) {
                        method_25419();
                    } else { EditorState.finishEditing(); field_22787.method_1507(new PartySelectScreen()); }
                }).method_46434(fx+fw-btnW-4, fy+fh-btnH-4, btnW, btnH).method_46431());
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float pt) {
        super.method_25420(g, mouseX, mouseY, pt);
        // Layout is recomputed each frame so the background matches the current screen size.
        panel.layout(this.field_22789, this.field_22790);
        panel.render(g);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
        super.method_25394(g, mouseX, mouseY, pt);
        if (data==null) return;
        // Header: "<slot> Editor, <species>".
        int fx=panel.frameX(), fy=panel.frameY(), fw=panel.frameW(), fh=panel.frameH();
        // Header drawn 5 px above the frame with a shadow; the leading formatting code forces
        // white text.
        g.method_51433(this.field_22793, "\u00a7f"+class_2561.method_43469("gui.cobblemoneditor.header.editor", EditorUiUtils.slotLabel(), speciesDisplayName).getString(), fx+4, fy-5, 0xFFFFFF, true);
        if (renderable != null && modelState != null) {
            class_4587 matrixStack = g.method_51448();
            // Pushed and popped around the model so its translation and scale do not affect the
            // labels drawn afterwards.
            matrixStack.method_22903();
            // Position the model near the photo slot.
            matrixStack.method_22904(fx+fw-43.0, fy+fh*0.32f, 0.0);
            // Scale models by a stable visual factor across species.
            float modelScale = 2.4f;
            matrixStack.method_22905(modelScale, modelScale, modelScale);
            // Tilts the model 13° about X and turns it 35° about Y for a three-quarter view.
            Quaternionf rotation = new Quaternionf().rotationXYZ(
                    (float)Math.toRadians(13),
                    (float)Math.toRadians(35),
                    0.0f
                );
            // Keep the profile facing forward in the viewer.
            ProfileRenderCompat.drawProfilePokemon(
                    renderable,
                    matrixStack,
                    rotation,
                    PoseType.PROFILE,
                    modelState,
                    pt,
                    20.0f);
            // Restores the matrix pushed before drawing the model.
            matrixStack.method_22909();
        }

        // Steps by rowH in the same order as the widgets in method_25426; y+3 centres each label
        // in its row, so the order must stay in step.
        int y=contentTopY;
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.species"),labelX,y+3,0xFFFFFF); y+=rowH;
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.level"),labelX,y+3,0xFFFFFF); y+=rowH;
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.nickname"),labelX,y+3,0xFFFFFF); y+=rowH;
        // Original Trainer
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.trainer"),labelX,y+3,0xFFFFFF); y+=rowH;
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.shiny"),labelX,y+3,0xFFFFFF); y+=rowH;
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.gender"),labelX,y+3,0xFFFFFF); y+=rowH;
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.ball"),labelX,y+3,0xFFFFFF); y+=rowH;
        g.method_27535(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.form"),labelX,y+3,0xFFFFFF);
        // Section titles for moves and properties.
        g.method_27534(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.moves"),rightX+moveW/2,contentTopY-10,0xFFFFFF);
        // Both section titles centre on the move column; the moves title sits 10 px above
        // contentTopY.
        g.method_27534(this.field_22793,class_2561.method_43471("gui.cobblemoneditor.label.properties"),rightX+moveW/2,propsTitleY,0xFFFFFF);
    }

    /**
     * Any gender string other than MALE or FEMALE displays as genderless.
     */
    private String getGenderDisplay(){return switch(data.gender){case "MALE"->class_2561.method_43471("gui.cobblemoneditor.gender.male").getString();case "FEMALE"->class_2561.method_43471("gui.cobblemoneditor.gender.female").getString();default->class_2561.method_43471("gui.cobblemoneditor.gender.genderless").getString();};}
    /**
     * Drops the namespace before building the item key, so "cobblemon:poke_ball" becomes
     * "item.cobblemon.poke_ball".
     */
    private String formatBallName(String b){return class_2561.method_43471("item.cobblemon."+(b.contains(":")?b.split(":")[1]:b)).getString();}

    /**
     * Flips the flag locally, sends it, and replaces this screen with a new instance so the
     * check-mark label is rebuilt.
     */
    private void toggleShiny(){data.shiny=!data.shiny;sendEdit("shiny",String.valueOf(data.shiny));field_22787.method_1507(new InfoEditorScreen());}

    /**
     * Does nothing with zero or one options. An unlisted current gender gives indexOf -1, so
     * (−1+1)%n picks the first; with [MALE, FEMALE] and FEMALE current, (1+1)%2=0 selects MALE.
     */
    private void cycleGender(){if(data.possibleGenders.size()<=1)return;int idx=data.possibleGenders.indexOf(data.gender);int next=(idx+1)%data.possibleGenders.size();String g=data.possibleGenders.get(next);data.gender=g;sendEdit("gender",g);field_22787.method_1507(new InfoEditorScreen());}

    private void openMoveSelect(int slot){
        if (data == null) return;
        saveAllFromInput();
        // MoveSelectScreen reads the target slot from EditorState.selectedMoveSlot.
        EditorState.selectedMoveSlot = slot;
        field_22787.method_1507(new MoveSelectScreen(this));
    }

    /**
     * Resolves typed text against data.availableMoves entries of the form [move id, translation
     * key]; with no learnable list it leaves the work to saveFields.
     */
    private void saveMoveSlotFromInput(int slot) {
        if (data == null || slot < 0 || slot >= 4 || moveBoxes[slot] == null) return;
        if (data.availableMoves == null || data.availableMoves.isEmpty()) return;
        String input = moveBoxes[slot].method_1882().trim();
        // Clearing a box sends an empty move only when the slot actually held one.
        if (input.isEmpty()) {
            if (data.moves[slot] == null) return;
            data.moves[slot] = null;
            data.moveDisplayNames[slot] = null;
            sendEdit("move_" + slot, "");
            return;
        }
        // The first pass accepts an exact, case-insensitive match on the id, the key or the
        // translated name.
        String[] match = null;
        for (String[] m : data.availableMoves) {
            String display = class_2561.method_43471(m[1]).getString();
            if (m[0].equalsIgnoreCase(input) || m[1].equalsIgnoreCase(input) || display.equalsIgnoreCase(input)) {
                match = m; break;
            }
        }
        // The second pass takes the first entry in list order whose id or translated name contains
        // the input.
        if (match == null) {
            String lowerInput = input.toLowerCase();
            for (String[] m : data.availableMoves) {
                String moveId = m[0].toLowerCase();
                String translated = class_2561.method_43471(m[1]).getString().toLowerCase();
                if (moveId.contains(lowerInput) || translated.contains(lowerInput)) {
                    match = m; break;
                }
            }
        }
        if (match == null) return;
        // Rewrites the box to the canonical name so saveFields later sees it equal to the stored
        // display name and sends nothing extra.
        moveBoxes[slot].method_1852(tr(match[1]));
        if (match[0].equals(data.moves[slot])) return;
        data.moves[slot] = match[0];
        data.moveDisplayNames[slot] = match[1];
        sendEdit("move_" + slot, match[0]);
    }

    /**
     * Uses the same two-pass match as the moves, over every registered species.
     */
    private void saveSpeciesFromInput() {
        if (data == null || speciesBox == null) return;
        String raw = speciesBox.method_1882();
        String input = raw == null ? "" : raw.trim();
        // The typed text is cached even without a match, so the box restores it on the next open.
        EditorState.speciesInputName = input;
        if (input.isEmpty()) return;

        Species match = null;
        String lowerInput = input.toLowerCase();
        // Match exact ID or name before applying a loose substring match.
        for (Species ps : PokemonSpecies.getSpecies()) {
            String id = ps.getResourceIdentifier().toString();
            String name = ps.getName();
            String translated = ps.getTranslatedName().getString();
            if (id.equalsIgnoreCase(input) || name.equalsIgnoreCase(input) || translated.equalsIgnoreCase(input)) {
                match = ps;
                break;
            }
        }
        if (match == null) {
            for (Species ps : PokemonSpecies.getSpecies()) {
                String id = ps.getResourceIdentifier().toString().toLowerCase();
                String name = ps.getName().toLowerCase();
                String translated = ps.getTranslatedName().getString().toLowerCase();
                if (id.contains(lowerInput) || name.contains(lowerInput) || translated.contains(lowerInput)) {
                    match = ps;
                    break;
                }
            }
        }
        if (match == null) return;
        String newSpecies = match.getResourceIdentifier().toString();
        // The edit is sent only for a different species; data.speciesId itself is not changed
        // here.
        if (newSpecies.equals(data.speciesId)) return;
        sendEdit("species", newSpecies);
        // Cache the canonical translated name for the next open.
        EditorState.speciesInputName = match.getTranslatedName().getString();
    }

    private void savePropertiesFromInput() {
        if (data == null || propertiesBox == null) return;
        String input = propertiesBox.method_1882().trim();
        if (input.isEmpty()) return;
        // Non-empty text is sent as-is, and data.propertiesString is left unchanged.
        sendEdit("properties", input);
    }

    /** Set before triggering a screen switch to prevent editors from saving during teardown. */
    static boolean suppressSave = false;

    /**
     * Order matters: the move matcher rewrites its boxes before saveFields runs, so text that
     * matched nothing (or any text when no learnable list exists) is still sent raw by saveFields.
     */
    private void saveAllFromInput() {
        if (alreadySaved || suppressSave) return;
        alreadySaved = true;
        saveSpeciesFromInput();
        for (int i = 0; i < 4; i++) saveMoveSlotFromInput(i);
        savePropertiesFromInput();
        saveFields();
    }

    @Override
    public boolean method_25402(double mx, double my, int b) {
        boolean result = super.method_25402(mx, my, b);
        // A click that no widget consumed flushes input, then clears alreadySaved so later flushes
        // still run.
        if (!result) { saveAllFromInput(); alreadySaved = false; }
        return result;
    }

    /** Saves pending input when the screen is removed, unless saving is suppressed. */
    @Override public void method_25432() {
        // suppressSave is static and shared across screens; it suppresses one teardown flush and
        // is cleared here.
        if (!suppressSave) saveAllFromInput();
        suppressSave = false;
        super.method_25432();
    }

    @Override
    public boolean method_25421(){return false;}

    private void saveFields(){
        if(data==null)return;
        // Clamps to 1..100, so "250" becomes 100 and "0" becomes 1; non-numeric text is ignored
        // and the level stays.
        if(levelBox!=null){try{int l=Integer.parseInt(levelBox.method_1882().trim());l=Math.max(1,Math.min(100,l));if(l!=data.level){data.level=l;sendEdit("level",String.valueOf(l));}}catch(NumberFormatException ignored){}}
        // An empty nickname is stored as null locally but sent as an empty string.
        if(nicknameBox!=null){String n=nicknameBox.method_1882().trim();String cur=data.nickname!=null?data.nickname:"";if(!n.equals(cur)){data.nickname=n.isEmpty()?null:n;sendEdit("nickname",n);}}
        if(originalTrainerBox!=null){String ot=originalTrainerBox.method_1882().trim();String cur=data.originalTrainer!=null?data.originalTrainer:"";if(!ot.equals(cur)){data.originalTrainer=ot.isEmpty()?null:ot;sendEdit("original_trainer",ot);}}
        for(int i=0;i<4;i++){
            if(moveBoxes[i]!=null){
                String m=moveBoxes[i].method_1882().trim();
                String cur=data.moveDisplayNames[i]!=null?tr(data.moveDisplayNames[i]):"";
                // Unresolved text is stored as the move id and its display name is cleared.
                if(!m.equals(cur)){data.moves[i]=m.isEmpty()?null:m;data.moveDisplayNames[i]=null;sendEdit("move_"+i,m);}
            }
        }
    }
    private void sendEdit(String f,String v){EditorState.sendEdit(f, v);}
    /**
     * Sends a "request" action for EditorState.trainerUUID with an empty value.
     */
    private void requestTrainerRefresh(){NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID,"request",""));}

    /**
     * Resolves a translation key to its display string.
     */
    private String tr(String key){return class_2561.method_43471(key).getString();}
}
