package dev.architectury.platform;

import java.nio.file.Path;

import dev.architectury.utils.Env;

/** Stand-in for Architectury's Platform: the game folder the host runs in; the host is a client. Not the real class. */
public final class Platform {
    private static Path gameFolder = Path.of("run");

    private Platform() {
    }

    public static Path getGameFolder() {
        return gameFolder.toAbsolutePath().normalize();
    }

    public static Path getConfigFolder() {
        return getGameFolder().resolve("config");
    }

    public static Env getEnvironment() {
        return Env.CLIENT;
    }

    /** Host: sets the game folder. */
    public static void setGameFolder(Path folder) {
        gameFolder = folder;
    }
}
