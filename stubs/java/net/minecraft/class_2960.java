// Stand-in for Minecraft 1.21.1's ResourceLocation (intermediary class_2960): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public final class class_2960 {
    private final String namespace, path;

    private class_2960(String namespace, String path) {
        // The + in the path pattern makes an empty path throw here, while Minecraft's
        // ResourceLocation accepts an empty path.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in resource location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    /** parse "ns:path" or "path" (minecraft namespace); throws on invalid */
    public static class_2960 method_60654(String s) {
        int i = s.indexOf(':');
        return i < 0 ? new class_2960("minecraft", s) : new class_2960(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1));
    }

    public static class_2960 method_12829(String s) {
        try { return method_60654(s); } catch (IllegalArgumentException e) { return null; }
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
