/*
 * Checks the discovery trace output by capturing everything logged under the "CiDiscoveryTrace"
 * logger while CiDiscoveryTrace.trace runs over four hand-built CIs. The captured text is then
 * compared with the expected lines. The appender and the INFO level are set before each test and
 * removed after it, so the shared named logger does not carry them into other tests.
 */
package com.hp.opr.ts.common;

import static org.junit.Assert.assertEquals;

import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.interfaces.data.ci.CiMessageSeverity;
import com.hp.opr.ts.interfaces.data.ci.ICi;

import java.io.StringWriter;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CiDiscoveryTraceTest {

    /**
     * log4j hands out one logger per name, so an appender added here sees whatever is logged under
     * this name anywhere in the JVM.
     */
    private final Logger m_logger = Logger.getLogger("CiDiscoveryTrace");
    private final StringWriter m_log = new StringWriter();
    private WriterAppender m_appender;

    @Before
    public void captureLog() {
        // The "%p %m%n" layout puts the level name before each message, e.g. "WARN cart[app2] - no
        // host", and the expected text in the test depends on exactly this pattern.
        m_appender = new WriterAppender(new PatternLayout("%p %m%n"), m_log);
        m_logger.addAppender(m_appender);
        // INFO is the lowest level captured, so the INFO line for the added CI appears in the log.
        m_logger.setLevel(Level.INFO);
    }

    @After
    public void releaseLog() {
        m_logger.removeAppender(m_appender);
        // A null level makes the logger inherit its level from its parent again, which undoes the
        // INFO set before the test.
        m_logger.setLevel(null);
    }

    private static Ci ci(String id, String caption, String type) {
        Ci ci = new Ci();
        ci.setOmId(id);
        ci.setCaption(caption);
        ci.setOmTypeId(type);
        return ci;
    }

    @Test
    public void processedCisAreAddedAndSkippedOnesListTheirMostSevereMessages() {
        Ci added = ci("db1", "ORCL", "Oracle_DB");
        added.setIsProcessed(true);
        added.setOriginServer("om1");
        added.setHostedOn("host1");
        added.setCmdbTypeId("oracle");
        // A null OM type is printed as "<unknown>" in the expected skipped line, just like the
        // hosted-on and origin values that are never set.
        Ci skipped = ci("app1", "shop", null);
        skipped.addMessage(CiMessageSeverity.WARNING, "no type");
        skipped.addMessage(CiMessageSeverity.SEVERE, "no host");
        Ci warned = ci("app2", "cart", "WebApp");
        warned.addMessage(CiMessageSeverity.WARNING, "no host");
        warned.addMessage(CiMessageSeverity.INFO, "seen once");
        // The CI with id "Root" produces no line at all in the expected output.
        Ci root = ci("Root", "Root", null);

        new CiDiscoveryTrace().trace(Arrays.<ICi>asList(added, skipped, warned, root));

        // Lines come in list order; the unprocessed CI with a SEVERE message is logged at ERROR
        // and lists only that message, the one with WARNING and INFO is logged at WARN and lists
        // only the warning; line separators are normalized so the text matches on any platform.
        assertEquals("INFO OM CI added: ORCL[db1] OM Type: Oracle_DB Hosted on: host1 Origin: om1 uCMDB Type: oracle\n"
                + "ERROR OM CI skipped: shop[app1] OM Type: <unknown> Hosted on: <unknown> Origin: <unknown>\n"
                + "ERROR shop[app1] - no host\n"
                + "WARN OM CI skipped: cart[app2] OM Type: WebApp Hosted on: <unknown> Origin: <unknown>\n"
                + "WARN cart[app2] - no host\n", m_log.toString().replace(System.lineSeparator(), "\n"));
    }
}
