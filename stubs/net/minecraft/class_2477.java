package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft 1.20.1's Language (intermediary class_2477): the English table, read
 * from every {@code assets/<namespace>/lang/en_us.json} on the classpath over a few built-in
 * vanilla names. Not the real class.
 */
public final class class_2477 {
    private static final Map<String, String> BUILT_IN = Map.of(
        "item.minecraft.air", "Air",
        "item.minecraft.gold_ingot", "Gold Ingot",
        "item.minecraft.diamond", "Diamond",
        "item.minecraft.emerald", "Emerald",
        "item.minecraft.iron_ingot", "Iron Ingot",
        "item.minecraft.netherite_ingot", "Netherite Ingot");

    /** A lang file entry under {@code assets/<namespace>/lang/en_us.json}. */
    private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");

    /** Number formats such as {@code %d} or {@code %2$.1f}, which the game loads as {@code %s}. */
    private static final Pattern NUMBER_FORMAT = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");

    private static Map<String, String> table;

    private class_2477() {
    }

    /** The English text for {@code key}, or the key itself when there is none. */
    public static String get(String key) {
        return table().getOrDefault(key, key);
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            table = Collections.unmodifiableMap(load());
        }
        return table;
    }

    private static Map<String, String> load() {
        ClassLoader loader = class_2477.class.getClassLoader();
        Map<String, String> out = new HashMap<>(BUILT_IN);
        try {
            Set<String> namespaces = new TreeSet<>(Set.of("minecraft", "velnovio"));
            for (URL root : Collections.list(loader.getResources("assets"))) {
                findNamespaces(root, namespaces);
            }
            for (String namespace : namespaces) {
                String name = "assets/" + namespace + "/lang/en_us.json";
                for (URL file : Collections.list(loader.getResources(name))) {
                    read(file, out);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the lang files", e);
        }
        return out;
    }

    /** Adds the namespaces that have an en_us.json under an {@code assets} folder or jar entry. */
    private static void findNamespaces(URL root, Set<String> namespaces) throws IOException {
        if (root.getProtocol().equals("file")) {
            Path dir;
            try {
                dir = Path.of(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException("Bad classpath URL " + root, e);
            }
            try (Stream<Path> children = Files.list(dir)) {
                children.filter(p -> Files.isRegularFile(p.resolve("lang/en_us.json")))
                    .forEach(p -> namespaces.add(p.getFileName().toString()));
            }
        } else if (root.openConnection() instanceof JarURLConnection connection) {
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(e -> LANG_FILE.matcher(e.getName()))
                    .filter(Matcher::matches)
                    .forEach(m -> namespaces.add(m.group(1)));
            }
        }
    }

    private static void read(URL file, Map<String, String> out) throws IOException {
        JsonObject json;
        try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Bad lang file " + file, e);
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) {
                throw new IOException("Non-string value for '" + e.getKey() + "' in " + file);
            }
            out.put(e.getKey(), NUMBER_FORMAT.matcher(e.getValue().getAsString()).replaceAll("%$1s"));
        }
    }
}
