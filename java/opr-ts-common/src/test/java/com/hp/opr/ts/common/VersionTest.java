/*
 * Tests the Version class in two ways: its main method is run in a child JVM and judged by exit
 * code and output, and its what() report and property lookup are called in-process. The expected
 * version is read from version.properties, loaded as a resource next to the Version class.
 */
package com.hp.opr.ts.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;

public class VersionTest {

    /** Runs the Version program in its own JVM, since main ends the JVM; returns exit code and output. */
    private static String[] run(String arg) throws IOException, InterruptedException {
        // Uses the launcher of the running JVM and passes on its class path, so the child JVM
        // finds Version and its resources exactly as this test does.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                Version.class.getName(), arg).redirectErrorStream(true).start();
        // Merging stderr into stdout catches usage text on either stream; reading all output
        // before waitFor keeps the child from blocking on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Element 0 is the exit code as text and element 1 the combined output.
        return new String[] { Integer.toString(process.waitFor()), output };
    }

    @Test
    public void switchPrintsItsValueAndUnknownSwitchPrintsUsage() throws Exception {
        Properties props = new Properties();
        try (InputStream in = Version.class.getResourceAsStream("version.properties")) {
            props.load(in);
        }
        String[] version = run("-version");
        assertEquals("0", version[0]);
        // trim drops the trailing line separator that the child prints after the value.
        assertEquals(props.getProperty(Version.COMPONENT_VERSION), version[1].trim());

        String[] unknown = run("-bogus");
        // An unknown switch ends with exit code 1 and prints the usage line.
        assertEquals("1", unknown[0]);
        assertTrue(unknown[1], unknown[1].contains("Usage: com.hp.opr.ts.common.Version -h|-help"));
    }

    @Test
    public void whatListsEveryValueBetweenTheMarkers() {
        String what = Version.what();
        // Each entry is a label padded to nine characters followed by a colon and the value; the
        // report opens with the BegWS marker and ends with the EndWS marker.
        assertTrue(what.startsWith("BegWS    :1.0\n"));
        assertTrue(what.contains("Name     :" + Version.getProperty(Version.COMPONENT_NAME) + "\n"));
        assertTrue(what.endsWith("EndWS    :"));
        // A key that is absent yields an empty string, not null.
        assertEquals("", Version.getProperty("version.noSuchKey"));
    }
}
