/*
 * Uploads the "full" test package to the database set up by TestMain, loads it back by package
 * name and downloads it into a temporary folder, comparing each file with the source. XML files
 * are compared after the source is parsed and printed in raw format, the Groovy script byte for
 * byte. Further tests check a package that was never uploaded, and that uploading again removes
 * entries for files deleted in the meantime.
 */
package com.hp.opr.ts.common.config.syncpkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.common.test.TestHelper;
import com.hp.opr.ts.common.test.TestMain;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;

import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SyncPackageDatabaseTest {

    /**
     * These are compared as XML; the package folder also holds preEnrichment.groovy, which is
     * compared as bytes.
     */
    private static final String[] XML_FILES = { "package.xml", "mapping.xml", "context.xml", "attributemapping.xml",
            "relationmapping.xml" };

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @BeforeClass
    public static void configure() {
        new TestMain();
    }

    private static String xml(File file) throws Exception {
        // Parsing and printing the source in raw format gives the exact text the downloaded file
        // must contain.
        return new XMLOutputter(Format.getRawFormat()).outputString(new SAXBuilder().build(file));
    }

    @Test
    public void uploadedPackageLoadsFromTheDatabaseAndDownloadsAgain() throws Exception {
        // Uploads the directory "full"; the package is then known as "Full", the name used by
        // loadFromDB and download.
        assertTrue(new SyncPackage().upload("full", false));

        SyncPackage loaded = new SyncPackage();
        assertTrue(loaded.loadFromDB("Full"));
        assertEquals("Full", loaded.getName());
        // The priority 10 and the rule counts match what the same package gives when loaded from
        // its files.
        assertEquals(10, loaded.getPriority());
        assertEquals(4, loaded.getTypeMappingSettings().getRules("@@Default@@").size());
        assertEquals(1, loaded.getContextMappingSettings().getRules("monitoring").size());

        File target = m_folder.newFolder();
        assertTrue(new SyncPackage().download("Full", target));
        File original = TestHelper.getTestDataFile(getClass(), "sync-packages/full");
        // Download writes the files into a subfolder named after the package.
        File downloaded = new File(target, "Full");
        // The downloaded folder holds the same file names as the source, no more and no fewer.
        assertEquals(new HashSet<>(Arrays.asList(original.list())), new HashSet<>(Arrays.asList(downloaded.list())));
        for (String name : XML_FILES) {
            assertEquals(name, xml(new File(original, name)), Files.readString(new File(downloaded, name).toPath()));
        }
        assertArrayEquals(Files.readAllBytes(new File(original, "preEnrichment.groovy").toPath()),
                Files.readAllBytes(new File(downloaded, "preEnrichment.groovy").toPath()));
    }

    @Test
    public void packageMissingFromTheDatabaseIsNeitherLoadedNorDownloaded() throws Exception {
        assertFalse(new SyncPackage().loadFromDB("Not uploaded"));
        File target = m_folder.newFolder();
        assertFalse(new SyncPackage().download("Not uploaded", target));
        // A failed download leaves the target folder empty.
        assertEquals(0, target.list().length);
    }

    @Test
    public void uploadingAgainDeletesTheEntriesOfRemovedFiles() throws Exception {
        File copy = m_folder.newFolder("copy");
        for (String name : XML_FILES) {
            Files.copy(TestHelper.getTestDataFile(getClass(), "sync-packages/full/" + name).toPath(),
                    new File(copy, name).toPath());
        }
        // Replaces the package's mapping.xml with the blanks mapping file, so the type rules can
        // be told apart from those of "full".
        Files.copy(TestHelper.getTestDataFile(getClass(), "blanks-mapping.xml").toPath(), new File(copy, "mapping.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Files.copy(TestHelper.getTestDataFile(getClass(), "sync-packages/full/preEnrichment.groovy").toPath(),
                new File(copy, "preEnrichment.groovy").toPath());
        // The new package.xml renames the package to "Copy" with priority 2, so it does not
        // overwrite "Full" in the database.
        Files.writeString(new File(copy, "package.xml").toPath(),
                "<Package><Name>Copy</Name><Priority>2</Priority></Package>");
        assertTrue(new SyncPackage().upload(copy.getAbsolutePath(), true));

        // context.xml and the script are deleted before the second upload, which must drop their
        // database entries.
        assertTrue(new File(copy, "context.xml").delete());
        assertTrue(new File(copy, "preEnrichment.groovy").delete());
        assertTrue(new SyncPackage().upload(copy.getAbsolutePath(), true));

        SyncPackage loaded = new SyncPackage();
        assertTrue(loaded.loadFromDB("Copy"));
        assertEquals(2, loaded.getPriority());
        // No contexts remain, as context.xml is no longer stored.
        assertEquals(0, loaded.getContextMappingSettings().getContexts().length);
        Ci ci = new Ci();
        ci.setCaption("App One");
        loaded.getTypeMappingSettings().getRules("@@Default@@").get(0).map(ci);
        // The first default type rule maps "App One" to "App_One", showing that the stored
        // mapping.xml is the replaced one.
        assertEquals("App_One", ci.getCmdbTypeId());
        File target = m_folder.newFolder();
        assertTrue(loaded.download("Copy", target));
        // Neither deleted file comes back on download, while mapping.xml still does.
        assertFalse(new File(target, "Copy/context.xml").exists());
        assertFalse(new File(target, "Copy/preEnrichment.groovy").exists());
        assertTrue(new File(target, "Copy/mapping.xml").exists());
    }
}
