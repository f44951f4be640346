package net.minecraft.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2343;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

/**
 * Stand-in for Minecraft 1.20.1's MinecraftServer: one level, its players, and a world folder where
 * the level's block entities are saved and loaded. Not the real class.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final class_3324 players = new class_3324();
    /**
     * One level only; the real server also runs the nether and end.
     */
    private final class_3218 overworld = new class_3218(this);

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir.toAbsolutePath();
    }

    public class_3324 method_3760() {
        return players;
    }

    public Path method_27050(class_5218 savePath) {
        return worldDir.resolve(savePath.relativePath());
    }

    /** Host: the one level. */
    public class_3218 overworld() {
        return overworld;
    }

    /** Host: loads the level's block entities from the world folder, if it was saved. */
    public void loadWorld() throws IOException {
        // The real server saves block entities within region-file chunks instead.
        Path file = worldDir.resolve("blockentities.dat");
        if (!Files.exists(file)) {
            return;
        }
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            class_2499 list = class_2487.read(in).method_10554("blockEntities", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2586 be = class_2586.loadStatic(list.method_10602(i));
                if (be != null) {
                    overworld.place(be, (class_2343) be.getType().block());
                }
            }
        }
    }

    /** Host: saves the level's block entities to the world folder. */
    public void save() throws IOException {
        class_2499 list = new class_2499();
        for (class_2586 be : overworld.blockEntities()) {
            list.add(be.saveWithId());
        }
        class_2487 root = new class_2487();
        root.method_10566("blockEntities", list);
        Files.createDirectories(worldDir);
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(worldDir.resolve("blockentities.dat")))) {
            root.write(out);
        }
    }

    /** Host: one server tick. */
    public void tick() {
        overworld.tick();
    }
}
