package net.velnovio;

/**
 * Basic sanity test to verify project compilation and test environment
 * functionality. Checks Java version is compatible.
 */
public class ProjectSanityTest {
    public static void main(String[] args) {
        String version = System.getProperty("java.version");
        System.out.println("Running VelnoVio Sanity Test on Java " + version);

        // Simple test: Java version must start with 17 or 21
        if (!version.startsWith("17") && !version.startsWith("21")) {
            // Only the leading characters are compared: any "17…" or "21…" string passes, anything
            // else throws and, as the first suite, halts the master run.
            throw new AssertionError("Expected Java 17 or 21, but got: " + version);
        }

        // Success indicator
        System.out.println("SANITY TEST PASSED: Environment meets Minecraft 1.20.1 standards.");
    }
}
