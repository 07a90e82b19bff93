/*
 * Checks that the test helpers locate this project's data. Constructing TestMain sets system
 * properties for the configuration and schema directories. TestHelper resolves data files and
 * refuses missing ones unless told otherwise. The data directory is found from a class's location
 * even when that path contains a space, and the test.data.dir property replaces this discovery
 * entirely.
 */
package com.hp.opr.ts.common.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.opr.ts.common.TsConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestMainTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void testMainPointsTheLibraryAtTheTestDataAndSchemas() throws Exception {
        TestMain main = new TestMain();

        File dataDirectory = TestHelper.getTestConfigDirectory(getClass());
        // Separators are converted so the suffix check also holds on platforms using a backslash.
        assertTrue(dataDirectory.getPath().endsWith("opr-ts-common/src/test/data".replace('/', File.separatorChar)));
        assertEquals(dataDirectory.getAbsolutePath(), System.getProperty(TsConstants.CONFIG_DIRECTORY_PROPERTY));
        assertEquals(main.getSchemasLocation().getAbsolutePath(), System.getProperty(TsConstants.XSD_DIRECTORY_PROPERTY));
        assertTrue(new File(System.getProperty(TsConstants.XSD_DIRECTORY_PROPERTY), "mapping.xsd").isFile());
        // A data file name is resolved inside the discovered data directory.
        assertEquals(new File(dataDirectory, "containmentrelations.xml").getAbsolutePath(),
                main.getTestDataFile("containmentrelations.xml").getAbsolutePath());
    }

    @Test
    public void missingTestDataFileIsRefusedUnlessAsked() throws Exception {
        try {
            // By default a missing file raises FileNotFoundException, and its message names the
            // file.
            TestHelper.getTestDataFile(getClass(), "missing.xml");
            fail("a missing test data file must be refused");
        } catch (FileNotFoundException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("missing.xml"));
        }
        // Passing false returns the File without checking that it exists.
        assertFalse(TestHelper.getTestDataFile(getClass(), "missing.xml", false).exists());
    }

    @Test
    public void classesBelowAPathWithASpaceFindTheirData() throws Exception {
        // The folder name contains a space, which the class location URL carries as %20, while the
        // expected directory uses a plain space.
        File java = m_folder.newFolder("my workspace", "java");
        // The data directory sits in the layout the discovery expects, beside classes under the
        // same java directory.
        File data = new File(java, "opr-ts-common/src/test/data");
        assertTrue(data.mkdirs());
        File classes = new File(java, "classes");
        File classFile = new File(classes, TestHelper.class.getName().replace('.', '/') + ".class");
        assertTrue(classFile.getParentFile().mkdirs());
        Files.copy(new File(TestHelper.class.getResource("TestHelper.class").toURI()).toPath(), classFile.toPath());

        // The null parent forces TestHelper to be loaded from the copied class file, so its
        // location is the temporary folder and not the real build output.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, null)) {
            assertEquals(data, TestHelper.getTestConfigDirectory(loader.loadClass(TestHelper.class.getName())));
        }
    }

    @Test
    public void testDataDirPropertyReplacesTheDiscovery() throws Exception {
        File dataDirectory = TestHelper.getTestConfigDirectory(getClass());
        File packages = new File(dataDirectory, "sync-packages");
        // With the property set, the relative name full/package.xml is resolved against the
        // sync-packages directory instead.
        System.setProperty("test.data.dir", packages.getAbsolutePath());
        try {
            assertTrue(TestHelper.getTestDataFile(getClass(), "full/package.xml").isFile());
        } finally {
            // The property is cleared in finally so that later tests fall back to discovery even
            // if the assertion fails.
            System.clearProperty("test.data.dir");
        }
    }
}
