package net.velnovio.forge;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Forge loads the mod through {@code @Mod} and the client-setup event. A JVM loads a mod once, so
 * this runs the example host on Forge in a JVM of its own, as a user starts it.
 */
public class VelnoVioForgeTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting VelnoVioForgeTest...");
        // A separate JVM is needed because launch refuses a second loader in one JVM, and other
        // tests launch on Fabric.
        Process host = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classpath(), "net.velnovio.example.ExampleHost", "forge",
                Files.createTempDirectory("velnovio").toString()).redirectErrorStream(true).start();
        // Alice holds nothing, so the sneaking click still reaches the block; the trailing empty
        // string ends the last line with a newline.
        host.getOutputStream().write(String.join("\n", "join Alice", "place Alice 0 64 0",
                "use Alice 0 64 0 sneak", "use Alice 0 64 0", "render", "").getBytes(StandardCharsets.UTF_8));
        // Closing the host's input ends its read loop, so it stops and exits.
        host.getOutputStream().close();
        // Output is read to the end before waitFor, so the host never blocks on a full pipe.
        String out = new String(host.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (host.waitFor() != 0 || !out.contains("Loaded VelnoVio on forge") || !out.contains("Table game: Blackjack")
                || !out.contains("quads velnovio:textures/entity/table/card_back.png")) {
            throw new AssertionError("On Forge the table must work and the renderer be registered at client setup:\n" + out);
        }
        System.out.println("FORGE LOAD TEST PASSED: the @Mod constructor and client setup start the mod.");
    }

    /** This JVM's class path: Maven's exec classloader lists it, a plain java run has it in java.class.path. */
    private static String classpath() throws URISyntaxException {
        // Any other class loader falls back to java.class.path.
        if (!(VelnoVioForgeTest.class.getClassLoader() instanceof URLClassLoader loader)) {
            return System.getProperty("java.class.path");
        }
        List<String> paths = new ArrayList<>();
        for (URL url : loader.getURLs()) paths.add(Path.of(url.toURI()).toString());
        return String.join(File.pathSeparator, paths);
    }
}
