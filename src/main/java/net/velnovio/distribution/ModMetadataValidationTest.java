/*
 * Reads the Fabric and Forge metadata files and checks that each declares the mod id velnovio,
 * stopping with an AssertionError at the first missing file or id.
 */
package net.velnovio.distribution;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ModMetadataValidationTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting ModMetadataValidationTest...");

        // 1. Fabric JSON Check
        Path fabricJson = Paths.get("fabric/src/main/resources/fabric.mod.json");
        // The relative path resolves against the working directory, so this check passes only when
        // run from the folder that holds fabric and forge.
        if (!Files.exists(fabricJson)) {
            throw new AssertionError("fabric.mod.json must exist in fabric resources!");
        }
        String fabricContent = Files.readString(fabricJson);
        // This is a plain substring match, so the key, colon, single space and quotes must appear
        // exactly as written.
        if (!fabricContent.contains("\"id\": \"velnovio\"")) {
            throw new AssertionError("fabric.mod.json must define mod id 'velnovio'!");
        }

        // 2. Forge TOML Check
        Path forgeToml = Paths.get("forge/src/main/resources/META-INF/mods.toml");
        if (!Files.exists(forgeToml)) {
            throw new AssertionError("mods.toml must exist in forge resources!");
        }
        String forgeContent = Files.readString(forgeToml);
        if (!forgeContent.contains("modId=\"velnovio\"")) {
            throw new AssertionError("mods.toml must define modId='velnovio'!");
        }

        System.out.println("MOD METADATA TEST PASSED: Dual Forge + Fabric CurseForge packaging metadata verified.");
    }
}
