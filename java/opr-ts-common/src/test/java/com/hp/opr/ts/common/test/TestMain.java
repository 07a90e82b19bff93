package com.hp.opr.ts.common.test;

/**
 * Points the library at the test data and schema directories of this project.
 */
public class TestMain extends AbstractTestMain {
}
