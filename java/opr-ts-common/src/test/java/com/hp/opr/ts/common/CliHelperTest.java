/*
 * Redirects System.out and System.err into byte buffers and sets the default locale to ROOT, then
 * checks CliHelper's level prefixes, which stream each level goes to, and how placeholders are
 * filled. The original streams and locale are captured in fields when the test object is built and
 * restored after each test.
 */
package com.hp.opr.ts.common;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CliHelperTest {

    private final PrintStream m_out = System.out;
    private final PrintStream m_err = System.err;
    private final Locale m_locale = Locale.getDefault();
    private final ByteArrayOutputStream m_stdout = new ByteArrayOutputStream();
    private final ByteArrayOutputStream m_stderr = new ByteArrayOutputStream();

    @Before
    public void captureConsole() {
        // Pins the locale so formatted parameters do not depend on the machine the test runs on.
        Locale.setDefault(Locale.ROOT);
        // Autoflush makes each printed line reach the buffer before the assertions read it.
        System.setOut(new PrintStream(m_stdout, true));
        System.setErr(new PrintStream(m_stderr, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(m_out);
        System.setErr(m_err);
        Locale.setDefault(m_locale);
    }

    @Test
    public void infoGoesToStdoutAndWarningsToStderrWithFormattedParams() {
        // "{0}" and "{1}" are filled with 3 and "dir" in that order, giving "Loaded 3 files from
        // dir".
        CliHelper.printInfo("Loaded {0} files from {1}", 3, "dir");
        CliHelper.printWarning("Low space");
        CliHelper.printSevere("Failed: {0}", "disk");

        String nl = System.lineSeparator();
        assertEquals("INFO: Loaded 3 files from dir" + nl, m_stdout.toString());
        assertEquals("WARNING: Low space" + nl + "SEVERE: Failed: disk" + nl, m_stderr.toString());
    }

    @Test
    public void messageWithoutParamsIsPrintedVerbatim() {
        // With no parameters the expected text keeps the placeholder and the single quotes exactly
        // as given.
        CliHelper.printInfo("keep {0} and 'quotes'");

        assertEquals("INFO: keep {0} and 'quotes'" + System.lineSeparator(), m_stdout.toString());
    }
}
