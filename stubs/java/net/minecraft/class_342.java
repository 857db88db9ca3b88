// Stand-in for Minecraft 1.21.1's EditBox (intermediary class_342): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String value = "";
    private int maxLength = 32, cursor;
    private boolean bordered = true, editable = true;
    private Consumer<String> responder;
    private class_2561 hint;

    public class_342(class_327 font, int x, int y, int w, int h, class_2561 message) { super(x, y, w, h, message); }

    public void method_1852(String s) {
        value = s.length() > maxLength ? s.substring(0, maxLength) : s;
        cursor = value.length();
        changed();
    }

    public String method_1882() { return value; }

    public void method_1880(int max) {
        maxLength = max;
        if (value.length() > max) { value = value.substring(0, max); cursor = Math.min(cursor, max); changed(); }
    }

    public void method_1888(boolean editable) { this.editable = editable; }

    public void method_1862(boolean visible) { field_22764 = visible; }

    public void method_1858(boolean bordered) { this.bordered = bordered; }

    public void method_1863(Consumer<String> responder) { this.responder = responder; }

    public void method_47404(class_2561 hint) { this.hint = hint; }

    private void changed() { if (responder != null) responder.accept(value); }

    private boolean canConsumeInput() { return field_22764 && method_25370() && editable; }

    private void insert(String s) {
        StringBuilder sb = new StringBuilder();
        s.codePoints().filter(c -> c >= 32 && c != 127 && c != '\u00a7').forEach(sb::appendCodePoint);
        String t = sb.toString();
        int room = maxLength - value.length();
        if (t.length() > room) t = t.substring(0, Math.max(0, room));
        if (t.isEmpty()) return;
        value = value.substring(0, cursor) + t + value.substring(cursor);
        cursor += t.length();
        changed();
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        if (!canConsumeInput() || c < 32 || c == 127 || c == '\u00a7') return false;
        insert(String.valueOf(c));
        return true;
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        if (!canConsumeInput()) return false;
        boolean ctrl = (mods & 2) != 0;
        switch (key) {
            // The stub handles only single-character Backspace and Delete, cursor moves and Ctrl+V
            // paste. The game's EditBox also keeps a selection with Shift, jumps or deletes whole
            // words with Ctrl, and handles Ctrl+A, Ctrl+C and Ctrl+X, all of which this stub
            // ignores.
            case 259 -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; changed(); } }
            case 261 -> { if (cursor < value.length()) { value = value.substring(0, cursor) + value.substring(cursor + 1); changed(); } }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            case 86 -> { if (!ctrl) return false; insert(class_310.method_1551().field_1774.method_1460()); } // Ctrl+V pastes
            default -> { return false; }
        }
        return true;
    }

    @Override
    protected void method_25348(double mx, double my) {
        // The stub assumes every character is the same width instead of measuring the font, and a
        // shift-click does not extend a selection as it does in the game.
        int start = Math.max(0, cursor - visibleChars());
        cursor = Math.max(0, Math.min(value.length(), start + (int) Math.round((mx - textX()) / class_327.CHAR_W)));
    }

    private int textX() { return bordered ? x + 4 : x; }

    private int visibleChars() { return Math.max(1, (bordered ? width - 8 : width) / class_327.CHAR_W); }

    @Override
    protected void method_48579(class_332 g, int mx, int my, float pt) {
        if (bordered) {
            g.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.method_25294(x, y, x + width, y + height, 0xFF000000);
        }
        int ty = bordered ? y + (height - 8) / 2 : y;
        int n = visibleChars(), start = Math.max(0, cursor - n);
        String shown = value.substring(start, Math.min(value.length(), start + n));
        if (value.isEmpty() && hint != null && !method_25370()) g.method_51433(null, hint.getString(), textX(), ty, 0xFF707070, true);
        else g.method_51433(null, shown, textX(), ty, editable ? 0xE0E0E0 : 0x707070, true);
        if (method_25370() && editable) g.method_25294(textX() + (cursor - start) * class_327.CHAR_W, ty - 1, textX() + (cursor - start) * class_327.CHAR_W + 1, ty + 9, 0xFFD0D0D0);
    }

    @Override
    public String hostDescribe() {
        return kind("EditBox") + " \"" + value + "\"" + (hint != null && value.isEmpty() ? " hint \"" + hint.getString() + "\"" : "")
                + " max " + maxLength + (editable ? "" : " not-editable") + hostState();
    }
}
