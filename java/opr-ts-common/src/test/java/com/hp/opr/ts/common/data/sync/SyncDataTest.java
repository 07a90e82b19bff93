/*
 * Checks that SyncData finds configuration items by OM id regardless of case, reports Node items
 * separately, and keeps copies independent. It also checks that items are selected by the severity
 * of their messages. The message checks read each item's message list at query time, so clearing a
 * list afterwards changes the answers.
 */
package com.hp.opr.ts.common.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.common.data.ci.Node;
import com.hp.opr.ts.interfaces.data.ci.CiMessageSeverity;
import com.hp.opr.ts.interfaces.data.ci.ICi;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class SyncDataTest {

    @Test
    public void itemsAreFoundByOmIdInAnyCaseAndNodesAlsoAsNodes() {
        SyncData data = new SyncData();
        Ci app = new Ci();
        app.setOmId("App1");
        Node host = new Node();
        host.setOmId("Host1");
        data.addConfigurationItem(app);
        data.addConfigurationItem(host);

        // Stored as App1 but looked up as APP1, so the id comparison ignores case.
        assertSame(app, data.getConfigurationItem("APP1"));
        assertSame(host, data.getConfigurationItem("host1"));
        assertNull(data.getConfigurationItem(null));
        // Only the Node is listed; the plain Ci is not.
        assertEquals(new HashSet<>(Arrays.asList(host)), new HashSet<>(data.getNodes()));

        // The copy is taken before the removals and still holds both items afterwards.
        SyncData copy = new SyncData(data);
        data.removeConfigurationItem("HOST1");
        data.removeConfigurationItem("app1");

        assertNull(data.getConfigurationItem("app1"));
        assertSame(host, data.getConfigurationItem("host1"));
        assertEquals(2, copy.getConfigurationItems().size());
    }

    @Test
    public void itemsWithMessagesAreSelectedBySeverity() {
        SyncData data = new SyncData();
        Ci warned = new Ci();
        warned.setOmId("warned");
        warned.addMessage(CiMessageSeverity.WARNING, "warning");
        Ci quiet = new Ci();
        quiet.setOmId("quiet");
        Node failed = new Node();
        failed.setOmId("failed");
        failed.addMessage(CiMessageSeverity.SEVERE, "failure");
        data.addConfigurationItem(warned);
        data.addConfigurationItem(quiet);
        data.addConfigurationItem(failed);

        // quiet has no messages and is left out.
        assertEquals(new HashSet<ICi>(Arrays.asList(warned, failed)), new HashSet<>(data.getConfigurationItemsWithMessages()));
        // Only failed carries a SEVERE message; warned's WARNING does not match.
        assertEquals(Arrays.asList(failed), data.getConfigurationItemsWithMessages(CiMessageSeverity.SEVERE));
        assertTrue(data.hasNodesWithMessages(CiMessageSeverity.SEVERE));
        assertEquals(Arrays.asList(failed), data.getNodesWithMessages());

        // The message list is cleared on the item itself, and SyncData sees the change on the next
        // query.
        failed.getMessages().clear();
        assertFalse(data.hasNodesWithMessages());
        assertFalse(data.hasConfigurationItemsWithMessages(CiMessageSeverity.SEVERE));
        // warned still carries its WARNING, so unfiltered checks stay true.
        assertTrue(data.hasConfigurationItemsWithMessages());
    }
}
