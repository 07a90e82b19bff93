package com.hp.opr.ts.common.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.opr.ts.common.TsConstants;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;

public class TestMainTest {

    @Test
    public void testMainPointsTheLibraryAtTheTestDataAndSchemas() throws Exception {
        TestMain main = new TestMain();

        File dataDirectory = TestHelper.getTestConfigDirectory(getClass());
        assertTrue(dataDirectory.getPath().endsWith("opr-ts-common/src/test/data".replace('/', File.separatorChar)));
        assertEquals(dataDirectory.getAbsolutePath(), System.getProperty(TsConstants.CONFIG_DIRECTORY_PROPERTY));
        assertEquals(main.getSchemasLocation().getAbsolutePath(), System.getProperty(TsConstants.XSD_DIRECTORY_PROPERTY));
        assertTrue(new File(System.getProperty(TsConstants.XSD_DIRECTORY_PROPERTY), "mapping.xsd").isFile());
        assertEquals(new File(dataDirectory, "containmentrelations.xml").getAbsolutePath(),
                main.getTestDataFile("containmentrelations.xml").getAbsolutePath());
    }

    @Test
    public void missingTestDataFileIsRefusedUnlessAsked() throws Exception {
        try {
            TestHelper.getTestDataFile(getClass(), "missing.xml");
            fail("a missing test data file must be refused");
        } catch (FileNotFoundException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("missing.xml"));
        }
        assertFalse(TestHelper.getTestDataFile(getClass(), "missing.xml", false).exists());
    }

    @Test
    public void testDataDirPropertyReplacesTheDiscovery() throws Exception {
        File dataDirectory = TestHelper.getTestConfigDirectory(getClass());
        File packages = new File(dataDirectory, "sync-packages");
        System.setProperty("test.data.dir", packages.getAbsolutePath());
        try {
            assertTrue(TestHelper.getTestDataFile(getClass(), "full/package.xml").isFile());
        } finally {
            System.clearProperty("test.data.dir");
        }
    }
}
