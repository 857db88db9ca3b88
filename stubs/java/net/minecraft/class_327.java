// Stand-in for Minecraft 1.21.1's Font (intermediary class_327): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    static final int CHAR_W = 6; // every glyph is 6 px wide (monospace stand-in)

    // host hook: the client makes the one font; tests may make their own
    public class_327() {}

    public int method_1727(String s) { return widthOf(s); }

    static int widthOf(String s) { String t = strip(s); return t.codePointCount(0, t.length()) * CHAR_W; }

    public int method_27525(class_2561 c) { return method_1727(c.getString()); }

    // plainSubstrByWidth: the longest prefix that fits (formatting codes cost nothing)
    public String method_27523(String s, int width) {
        int w = 0, i = 0;
        while (i < s.length()) {
            if (s.charAt(i) == '\u00a7' && i + 1 < s.length()) { i += 2; continue; }
            if (w + CHAR_W > width) break;
            w += CHAR_W;
            i += Character.charCount(s.codePointAt(i));
        }
        return s.substring(0, i);
    }

    // split to width: word wrap, long words broken, '\n' kept as a break
    public List<class_5481> method_1728(class_2561 c, int width) {
        List<class_5481> out = new ArrayList<>();
        int max = Math.max(1, width / CHAR_W);
        // Colour codes are dropped from wrapped lines here; the game keeps each line's style.
        for (String para : strip(c.getString()).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                while (word.length() > max) {
                    if (line.length() > 0) { add(out, line.toString()); line.setLength(0); }
                    add(out, word.substring(0, max));
                    word = word.substring(max);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > max) { add(out, line.toString()); line.setLength(0); }
                else if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            add(out, line.toString());
        }
        return out;
    }

    private static void add(List<class_5481> out, String s) { out.add(() -> s); }

    static String strip(String s) { return s == null ? "" : s.replaceAll("\u00a7.?", ""); }
}
