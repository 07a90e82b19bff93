/*
 * Provides static versions of the test directory lookups, keyed by a test class instead of an
 * instance. Each lookup except test.data.dir resolution goes through discoverProjectFile. That
 * method turns the class's own .class resource into a file path, climbs to the nearest ancestor
 * named by PROJECT_ROOT_DIR_NAME, and appends a project-relative path that must be an existing
 * directory. Data file paths are then joined onto the resolved test data directory.
 */
package com.hp.opr.ts.common.test;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URL;

public final class TestHelper {

	private final static String SCHEMA_DIRECTORY = "/opr-ts-control/src/main/config/schemas";
	private final static String TEST_CONFIG_DIRECTORY = "/opr-ts-common/src/test/data";
	/**
	 * This is compared with single path element names, not whole paths, so the nearest ancestor
	 * with exactly this name is taken as the root.
	 */
	private final static String PROJECT_ROOT_DIR_NAME = "java";

	private TestHelper() {
		super();
	}

	/**
	 * The test.data.dir property takes precedence over discovery, and either result must be an
	 * existing directory.
	 */
	public static File getTestConfigDirectory(Class<? extends Object> testCaseClass) throws FileNotFoundException {
		String testDirProp = System.getProperties().getProperty("test.data.dir");
		File testDataDirectory;
		if (testDirProp != null) {
			testDataDirectory = new File(testDirProp);
		} else {
			testDataDirectory = discoverProjectFile(testCaseClass, TEST_CONFIG_DIRECTORY);
		}
		// Check if such a directory exists, if so, return it.
		if (!testDataDirectory.exists() || !testDataDirectory.isDirectory()) {
			throw new FileNotFoundException("Unable to locate the directory " + testDataDirectory.getAbsolutePath()
			        + ". To be able to discover the test data directory, the compiled class files must " + "be in a directory named "
			        + PROJECT_ROOT_DIR_NAME);
		}
		return testDataDirectory;
	}

	public static File getSchemasLocation(Class<? extends Object> testCaseClass) throws FileNotFoundException {
		return discoverProjectFile(testCaseClass, SCHEMA_DIRECTORY);
	}

	public static File discoverProjectFile(Class<? extends Object> testCaseClass, final String relativePath)
	        throws FileNotFoundException {

		// The absolute resource name is independent of the caller's package. For example,
		// com.hp.opr.ts.common.test.TestHelper becomes
		// /com/hp/opr/ts/common/test/TestHelper.class.
		String resourceName = "/" + testCaseClass.getName().replace('.', '/') + ".class";
		URL resource = testCaseClass.getResource(resourceName);
		// File(URI) accepts only hierarchical file: URIs, so this works only when the class is
		// loaded from a directory on disk, not from a jar.
		File directory = new File(URI.create(resource.toString()));

		// Walk up from the compiled class file until the project root directory is reached.
		while (!directory.getName().equals(PROJECT_ROOT_DIR_NAME)) {
			directory = directory.getParentFile();
			if (directory == null) {
				throw new FileNotFoundException("Unable to find a directory named " + PROJECT_ROOT_DIR_NAME
				        + " in the absolute path of the compiled classes. To be able to discover the directory, the compiled class files must be below this project directory.");
			}
		}

		// relativePath is concatenated directly onto the root, so it must begin with a slash, as
		// both constants do.
		File testDirectory = new File(directory.getAbsolutePath() + relativePath);
		if (!testDirectory.exists() || !testDirectory.isDirectory()) {
			throw new FileNotFoundException("Unable to locate the directory " + testDirectory.getAbsolutePath()
			        + ". To be able to discover the directory, the compiled class files "
			        + "must be in a directory of the project root directory with the name " + PROJECT_ROOT_DIR_NAME
			        + " with the relative subdirectory " + relativePath);
		}
		return testDirectory;
	}

	public static File getTestDataFile(Class<? extends Object> testCaseClass, String fileName) throws FileNotFoundException {
		return TestHelper.getTestDataFile(testCaseClass, fileName, true);
	}

	public static File getTestDataFile(Class<? extends Object> testCaseClass, String fileName, Boolean checkExistence)
	        throws FileNotFoundException {
		// fileName is joined with a forward slash, so it may name a file in a subdirectory of the
		// test data directory.
		File dataFile = new File(getTestConfigDirectory(testCaseClass).getAbsolutePath() + "/" + fileName);
		// checkExistence must not be null because it is unboxed. With false, only the data
		// directory is required to exist.
		if (checkExistence && !dataFile.exists()) {
			throw new FileNotFoundException("Cannot find the test data file " + dataFile.getAbsolutePath() + ".");
		}
		return dataFile;
	}

}
