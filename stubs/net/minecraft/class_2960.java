package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Identifier (intermediary class_2960): a {@code namespace:path} id. Not the real class. */
public final class class_2960 {
    private final String namespace;
    private final String path;

    /** {@code namespace:path}; throws IllegalArgumentException on an illegal character. */
    public class_2960(String namespace, String path) {
        if (!valid(namespace, false)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!valid(path, true)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses {@code "ns:path"}, or {@code "path"} in the minecraft namespace; null if invalid. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        return valid(namespace, false) && valid(path, true) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String s, boolean slash) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-'
                || slash && c == '/';
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** The namespace, before the colon. */
    public String getNamespace() {
        return namespace;
    }

    /** The path, after the colon. */
    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }
}
