// Stand-in for Minecraft 1.21.1's MutableComponent (intermediary class_5250): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.UnaryOperator;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static Map<String, String> lang;
    private final String key, text; // translation key (null for literal text) / literal text
    private final Object[] args;
    private class_2583 style = class_2583.EMPTY;

    class_5250(String key, String text, Object[] args) { this.key = key; this.text = text; this.args = args; }

    public class_5250 method_27692(class_124 format) { style = style.withFormat(format); return this; }

    public class_5250 method_27694(UnaryOperator<class_2583> op) { style = op.apply(style); return this; }

    @Override
    public String getString() {
        if (key == null) return text;
        String pattern = lang().get(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // Here an index outside args leaves the placeholder as written, and any letter
                // after % takes an argument. The game accepts only %s and %%, and on a bad format
                // or index it shows the whole pattern unformatted.
                if (i < 0 || i >= args.length) rep = m.group();
                else rep = args[i] instanceof class_2561 c ? c.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    @Override
    public String toString() { return getString(); }

    // Every assets/<ns>/lang/en_us.json on the classpath (directories and jars), read once.
    static synchronized Map<String, String> lang() {
        // Only en_us files are ever read, whichever language is chosen, where the game loads the
        // selected language over an en_us base.
        if (lang != null) return lang;
        Set<String> roots = new LinkedHashSet<>(Arrays.asList(System.getProperty("java.class.path", "").split(File.pathSeparator)));
        Set<String> namespaces = new TreeSet<>(List.of("minecraft", "cobblemon", "cobblemoneditor"));
        List<ClassLoader> loaders = new ArrayList<>(List.of(class_5250.class.getClassLoader()));
        if (Thread.currentThread().getContextClassLoader() != null) loaders.add(Thread.currentThread().getContextClassLoader());
        for (ClassLoader cl : loaders) {
            if (cl instanceof java.net.URLClassLoader u) for (URL url : u.getURLs()) if (url.getProtocol().equals("file")) roots.add(url.getPath());
            try {
                for (URL url : Collections.list(cl.getResources("assets"))) {
                    String s = url.toString();
                    if (s.startsWith("file:")) roots.add(new File(url.toURI()).getParent());
                    else if (s.startsWith("jar:file:")) roots.add(new File(new URL(s.substring(4, s.indexOf("!/"))).toURI()).getPath());
                }
            } catch (Exception ignored) {}
        }
        for (String root : roots) {
            File f = new File(root);
            try {
                if (f.isDirectory()) {
                    File[] ns = new File(f, "assets").listFiles();
                    if (ns != null) for (File d : ns) if (new File(d, "lang/en_us.json").isFile()) namespaces.add(d.getName());
                } else if (f.isFile() && root.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(f)) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json"))
                                .forEach(n -> namespaces.add(n.split("/")[1]));
                    }
                }
            } catch (Exception ignored) {}
        }
        Map<String, String> map = new HashMap<>();
        Set<String> seen = new HashSet<>();
        for (String ns : namespaces) for (ClassLoader cl : loaders) {
            try {
                for (URL url : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    if (!seen.add(url.toString())) continue;
                    try (InputStream in = url.openStream()) {
                        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        // With putIfAbsent the first file read keeps each key, and namespaces are
                        // read in sorted order. In the game, a later resource pack overrides an
                        // earlier one.
                        for (Map.Entry<String, JsonElement> e : o.entrySet()) map.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (Exception ignored) {}
        }
        return lang = map;
    }
}
