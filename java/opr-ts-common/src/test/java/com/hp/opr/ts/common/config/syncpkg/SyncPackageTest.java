/*
 * Loads, lists, saves and deletes sync packages in the test package folders set up by TestMain,
 * and checks that bad packages and bad directory names are refused. Loading by directory name
 * fills name, priority, read-only flag and the four kinds of mapping settings. The save test
 * deletes its package in a finally block, so a failed assertion does not leave it behind.
 */
package com.hp.opr.ts.common.config.syncpkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.opr.ts.common.test.TestMain;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SyncPackageTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @BeforeClass
    public static void configure() {
        new TestMain();
    }

    @Test
    public void packageIsLoadedWithItsMappingFilesAndPriorityClamped() {
        SyncPackage syncPackage = new SyncPackage();

        // The package is loaded by its directory name "full", while its name, "Full", comes from
        // its package.xml.
        assertTrue(syncPackage.load("full"));

        assertEquals("Full", syncPackage.getName());
        assertEquals("full", syncPackage.getDirName());
        assertEquals(10, syncPackage.getPriority());
        assertFalse(syncPackage.isReadOnly());
        assertEquals(4, syncPackage.getTypeMappingSettings().getRules("@@Default@@").size());
        // The context rules sit in the default context and in "monitoring".
        assertEquals(new HashSet<>(Arrays.asList("@@Default@@", "monitoring")),
                new HashSet<>(Arrays.asList(syncPackage.getContextMappingSettings().getContexts())));
        assertEquals(3, syncPackage.getAttributeMappingSettings().getRules("@@Default@@").size());
        assertEquals(3, syncPackage.getRelationMappingSettings().getRules("@@Default@@").size());
    }

    @Test
    public void loadWithoutDirectoryLoadsTheDefaultPackage() {
        SyncPackage syncPackage = new SyncPackage();

        // Without an argument the "default" package is loaded, which is read-only and has priority
        // 5.
        assertTrue(syncPackage.load());

        assertEquals("Test default", syncPackage.getName());
        assertEquals(5, syncPackage.getPriority());
        assertTrue(syncPackage.isReadOnly());
        // The default package has no type mapping contexts and so no type rules.
        assertEquals(0, syncPackage.getTypeMappingSettings().getContexts().length);
    }

    @Test
    public void packageDirectoriesAreListed() {
        // The listing holds all four folders, even those the load tests refuse.
        assertEquals(new HashSet<>(Arrays.asList("default", "full", "noname", "invalid")),
                new HashSet<>(SyncPackage.getpackageDirectoryNames()));
        assertEquals(4, SyncPackage.getBundleDirectories().size());
        assertTrue(new SyncPackage(false).doesBundleAlreadyExist("full"));
        assertFalse(new SyncPackage(false).doesBundleAlreadyExist("missing"));
    }

    @Test
    public void savedPackageLoadsAgainAndDeleteRemovesIt() {
        SyncPackage syncPackage = new SyncPackage(false);
        syncPackage.setName("Saved");
        syncPackage.setDescription("saved by a test");
        // A priority of -3 comes back as 1 after save and load.
        syncPackage.setPriority(-3);
        syncPackage.setReadOnly(false);
        try {
            assertTrue(syncPackage.save("saved-by-test"));
            assertTrue(syncPackage.doesBundleAlreadyExist("saved-by-test"));

            SyncPackage loaded = new SyncPackage();
            assertTrue(loaded.load("saved-by-test"));
            assertEquals("Saved", loaded.getName());
            assertEquals("saved by a test", loaded.getDescription());
            assertEquals(1, loaded.getPriority());
            assertFalse(loaded.isReadOnly());
        } finally {
            // Deleting in finally removes the saved folder even when an assertion above fails.
            assertTrue(syncPackage.delete());
        }
        assertFalse(syncPackage.doesBundleAlreadyExist("saved-by-test"));
    }

    @Test
    public void badInputIsRefused() throws Exception {
        // A package without a name and a folder that does not exist both make load return false.
        assertFalse(new SyncPackage().load("noname"));
        assertFalse(new SyncPackage().load("missing"));
        File emptyPriority = m_folder.newFile("package.xml");
        Files.writeString(emptyPriority.toPath(), "<Package><Name>Empty priority</Name><Priority></Priority></Package>");
        // An empty Priority element makes load return false rather than throw.
        assertFalse(new SyncPackage().load(emptyPriority));
        try {
            // A package.xml that breaks its schema throws InvalidSettingsException, whose message
            // names the offending element.
            new SyncPackage().load("invalid");
            fail("a package.xml breaking its schema must be refused");
        } catch (InvalidSettingsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Owner"));
        }
        // Names with either separator, "." and ".." with surrounding blanks are all refused with
        // IllegalArgumentException.
        for (String dirName : new String[] { "a/b", "a\\b", ".", " .. " }) {
            try {
                new SyncPackage(false).setDirName(dirName);
                fail(dirName + " must be refused");
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }
}
