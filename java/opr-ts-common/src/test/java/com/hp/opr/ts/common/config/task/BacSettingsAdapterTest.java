/*
 * Points the settings.dir system property to a temporary folder and reads the OPR settings through
 * BacSettingsAdapter, first with no opr.properties present, then with a two-entry file. The
 * property is cleared after each test so later tests do not read the temporary folder.
 */
package com.hp.opr.ts.common.config.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BacSettingsAdapterTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @After
    public void clearSettingsDir() {
        System.clearProperty("settings.dir");
    }

    @Test
    public void globalSettingsOfOprContextAreReadAndMissingOnesGiveNull() throws Exception {
        File dir = m_folder.newFolder();
        System.setProperty("settings.dir", dir.getAbsolutePath());
        // Without opr.properties the result is null, not empty Properties.
        assertNull(new BacSettingsAdapter().loadSettings());

        Files.writeString(new File(dir, "opr.properties").toPath(), "sync.interval=60\nsync.enabled=true\n");
        Properties settings = new BacSettingsAdapter().loadSettings();

        // Exactly the two entries of the file are returned, with no others added.
        assertEquals(2, settings.size());
        assertEquals("60", settings.getProperty("sync.interval"));
    }
}
