package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's PlayerManager (intermediary class_3324): the online players. Not the real class. */
public class class_3324 {
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3222 method_14602(UUID uuid) {
        return players.get(uuid);
    }

    /** Host: a player joins. */
    public void add(class_3222 player) {
        players.put(player.method_5667(), player);
    }

    /** Host: a player leaves. */
    public void remove(UUID uuid) {
        players.remove(uuid);
    }

}
