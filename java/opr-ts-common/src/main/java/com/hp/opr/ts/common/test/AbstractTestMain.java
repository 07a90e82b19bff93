/*
 * Locates the test data and schema directories for tests and publishes them as system properties
 * when a subclass is constructed. The test data directory comes from the test.data.dir system
 * property when it is set. Otherwise it, like the schema directory, is found by TestHelper walking
 * up from the concrete subclass's compiled class file. Data file paths are then built under that
 * test data directory.
 */
package com.hp.opr.ts.common.test;

import com.hp.opr.ts.common.TsConstants;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractTestMain {

	private static final Log s_logger = LogFactory.getLog(AbstractTestMain.class.getPackage().getName());

	private final static String SCHEMA_DIRECTORY = "/opr-ts-control/src/main/config/schemas";
	private final static String TEST_CONFIG_DIRECTORY = "/opr-ts-common/src/test/data";
	private final static String PROJECT_ROOT_DIR_NAME = "topology-sync";

	/**
	 * The directory is resolved again on every call, so changing test.data.dir later affects later
	 * lookups. A property value that is not an existing directory fails here rather than when a
	 * file is opened.
	 */
	private File getTestConfigDirectory() throws FileNotFoundException {
		String testDirProp = System.getProperties().getProperty("test.data.dir");
		File testDataDirectory;
		if (testDirProp != null) {
			s_logger.info("Using test data directory from system property 'test.data.dir'.");
			testDataDirectory = new File(testDirProp);
		} else {
			s_logger.warn("System property 'test.data.dir' not set. Attempting to discover test data directory.");
			testDataDirectory = discoverProjectFile(TEST_CONFIG_DIRECTORY);
		}
		// Check if such a directory exists, if so, return it.
		if (!testDataDirectory.exists() || !testDataDirectory.isDirectory()) {
			throw new FileNotFoundException("Unable to locate the directory " + testDataDirectory.getAbsolutePath()
			        + ". To be able to discover the test data directory, the compiled class files must " + "be in a directory named "
			        + PROJECT_ROOT_DIR_NAME);
		}
		s_logger.info("Test data directory: " + testDataDirectory.getAbsolutePath());
		return testDataDirectory;
	}

	public File getSchemasLocation() throws FileNotFoundException {
		File schemasLocation = discoverProjectFile(SCHEMA_DIRECTORY);
		s_logger.info("Schema location: " + schemasLocation.getAbsolutePath());
		return schemasLocation;
	}

	private File discoverProjectFile(final String relativePath) throws FileNotFoundException {
		// getClass() returns the runtime subclass, so the search starts from the concrete test's
		// class file, not from this abstract class.
		return TestHelper.discoverProjectFile(getClass(), relativePath);
	}

	public File getTestDataFile(String fileName) throws FileNotFoundException {
		return this.getTestDataFile(fileName, true);
	}

	/**
	 * checkExistence must not be null because it is unboxed. Passing false returns a path for a
	 * file that may not exist yet, but the data directory itself must still exist.
	 */
	public File getTestDataFile(String fileName, Boolean checkExistence) throws FileNotFoundException {
		File dataFile = new File(this.getTestConfigDirectory().getAbsolutePath() + "/" + fileName);
		if (checkExistence && !dataFile.exists()) {
			throw new FileNotFoundException("Cannot find the test data file " + dataFile.getAbsolutePath() + ".");
		}
		return dataFile;
	}

	/**
	 * The properties are set in order, so a failed schema lookup leaves the config directory
	 * property set and the schema property unset. Any lookup failure is logged at debug level and
	 * printed, and the object is still constructed.
	 */
	public AbstractTestMain() {
		super();
		try {
			File configPathAsFile = getTestConfigDirectory();
			String configPath = configPathAsFile.getAbsolutePath();

			System.setProperty(TsConstants.CONFIG_DIRECTORY_PROPERTY, configPath);
			System.setProperty(TsConstants.XSD_DIRECTORY_PROPERTY, getSchemasLocation().getAbsolutePath());
		} catch (FileNotFoundException e) {
			s_logger.debug("FileNotFoundException thrown during initialization: " + e);
			e.printStackTrace();
		}
	}

}
