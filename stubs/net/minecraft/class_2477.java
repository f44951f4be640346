package net.minecraft;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.20.1's Language (intermediary class_2477): the English table, read
 * from the {@code minecraft} and {@code velnovio} {@code en_us.json} files on the classpath over a
 * few built-in vanilla names. Not the real class.
 */
public final class class_2477 {
    private static final Map<String, String> BUILT_IN = Map.of(
        "item.minecraft.air", "Air",
        "item.minecraft.gold_ingot", "Gold Ingot",
        "item.minecraft.diamond", "Diamond",
        "item.minecraft.emerald", "Emerald",
        "item.minecraft.iron_ingot", "Iron Ingot",
        "item.minecraft.netherite_ingot", "Netherite Ingot");

    private static Map<String, String> table;

    private class_2477() {
    }

    /** The English text for {@code key}, or the key itself when there is none. */
    public static String get(String key) {
        // Static lookup here; the game reads keys through the current language instance.
        return table().getOrDefault(key, key);
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            table = Collections.unmodifiableMap(load());
        }
        return table;
    }

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>(BUILT_IN);
        try {
            for (String namespace : new String[] {"minecraft", "velnovio"}) {
                String name = "assets/" + namespace + "/lang/en_us.json";
                for (URL file : Collections.list(class_2477.class.getClassLoader().getResources(name))) {
                    try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject()
                            .entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the lang files", e);
        }
        return out;
    }
}
