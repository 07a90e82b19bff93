/*
 * Tests Ci and Node: the OM tree built by containment-type relations, with dependencies for other
 * types, moving and removing children, removing and disposing relations, case-insensitive
 * equality, message filtering, CMDB relations and Node groups and addresses. The public ci helper
 * is also used by ContainmentRelationSettingsTest.
 */
package com.hp.opr.ts.common.data.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.opr.ts.common.test.TestMain;
import com.hp.opr.ts.interfaces.data.ci.CiMessageCategory;
import com.hp.opr.ts.interfaces.data.ci.CiMessageSeverity;
import com.hp.opr.ts.interfaces.data.ci.ICiMessage;
import com.hp.opr.ts.interfaces.data.ci.ICiRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CiTest {

    @BeforeClass
    public static void configure() {
        new TestMain();
    }

    /**
     * The caption equals the id, so test output and toString show the id.
     */
    public static Ci ci(String id) {
        Ci ci = new Ci();
        ci.setOmId(id);
        ci.setCaption(id);
        return ci;
    }

    @Test
    public void relationsBuildTheTreeAndMovingAChildLeavesTheOldParent() {
        Ci root = ci("root");
        Ci other = ci("other");
        Ci child = ci("child");
        Ci used = ci("used");
        root.addOmRelation(child, "containment");
        child.addOmRelation(used, "depends_on");

        assertSame(root, child.getOmParentCi());
        assertSame(root, child.getOmRootCi());
        assertTrue(child.isChildOf(root));
        assertEquals(new HashSet<>(Arrays.asList(child)), root.getOmChildCis());
        assertTrue(used.isRootCi());
        // The dependent relation of the used CI starts at child.
        assertSame(child, used.getOmDependentRelations().iterator().next().getFrom());

        // A second containment-type relation moves child to its new parent and empties the old
        // parent's child relations, so a CI has one parent at a time.
        ICiRelation moved = other.addOmRelation(child, "composition");

        assertSame(moved, child.getOmParentRelation());
        assertTrue(root.getOmChildRelations().isEmpty());
        assertTrue(other.isParentOf(child));
    }

    @Test
    public void removedChildLeavesItsParent() {
        Ci root = ci("root");
        Ci child = ci("child");
        Ci kept = ci("kept");
        ICiRelation relation = root.addOmRelation(child, "containment");
        root.addOmRelation(kept, "containment");

        // toString shows the ids of both ends and the type.
        assertEquals("CiRelation (FROM=\"root\", TO=\"child\", TYPE=\"containment\")", relation.toString());
        root.removeChild(child);

        assertEquals(new HashSet<>(Arrays.asList(kept)), root.getOmChildCis());
        // The removed child becomes a root CI again, while the other child stays.
        assertTrue(child.isRootCi());
    }

    @Test
    public void cisEqualIgnoringCaseAreFoundInHashSets() {
        Node node = new Node();
        node.setOmId("Host1");
        Node sameNode = new Node();
        sameNode.setOmId("HOST1");

        // Ids differing only in case must give equal objects and equal hash codes, or
        // HashSet.contains would fail.
        assertTrue(new HashSet<>(Arrays.asList(ci("App1"))).contains(ci("app1")));
        assertTrue(new HashSet<>(Arrays.asList(node)).contains(sameNode));
        // Relations whose ids differ only in case are equal as well.
        assertTrue(new HashSet<>(Arrays.asList(new CiRelation(ci("A"), ci("B"), "uses")))
                .contains(new CiRelation(ci("a"), ci("b"), "uses")));
    }

    @Test
    public void removedAndDisposedRelationsLeaveBothSides() {
        Ci root = ci("root");
        Ci child = ci("child");
        Ci used = ci("used");
        Ci user = ci("user");
        ICiRelation containment = root.addOmRelation(child, "containment");
        child.addOmRelation(used, "depends_on");
        user.addOmRelation(child, "depends_on");

        // child cannot remove a relation that user owns, so this returns false.
        assertFalse(child.removeRelation(user.getOmDependencyRelations().iterator().next()));
        // Removing by the target id "used" unlinks both ends of that relation.
        assertTrue(child.removeRelation("used"));
        assertTrue(used.getOmDependentRelations().isEmpty());
        assertTrue(child.getOmDependencyRelations().isEmpty());

        child.setOmAttribute("OS", "Linux");
        child.addMessage(CiMessageSeverity.INFO, "seen");
        // dispose unlinks child from its parent and its dependents, leaves the containment
        // relation without a from side, and drops attributes and messages.
        child.dispose();

        assertTrue(root.getOmChildRelations().isEmpty());
        assertTrue(child.isRootCi());
        assertTrue(user.getOmDependencyRelations().isEmpty());
        assertNull(containment.getFrom());
        assertNull(child.getOmAttributeValue("os"));
        assertFalse(child.hasMessages());
    }

    @Test
    public void removedRelationUnlinksOnlyWhatItLinked() {
        Ci root = ci("root");
        Ci child = ci("child");
        // stub is built with the two-argument constructor.
        Ci stub = new Ci("stub", true);
        ICiRelation first = root.addOmRelation(child, "containment");
        // Two containment-type relations link root to child.
        root.addOmRelation(child, "composition");
        ICiRelation external = stub.addOmRelation(child, "containment");

        // Removing stub's relation empties stub's dependency list and child's dependent list, and
        // child keeps root as parent.
        assertTrue(stub.removeRelation(external));
        assertTrue(stub.getOmDependencyRelations().isEmpty());
        assertTrue(child.getOmDependentRelations().isEmpty());
        assertSame(root, child.getOmParentCi());

        assertTrue(root.removeRelation(first));
        // After one of the two relations from root is removed, the other keeps root as child's
        // parent.
        assertTrue(root.isParentOf(child));
        assertSame(root, child.getOmParentCi());
    }

    @Test
    public void messagesAreFilteredByLowestSeverityAndByCategory() {
        Ci ci = ci("ci");
        ci.addMessage(CiMessageSeverity.INFO, "info");
        ci.addMessage(CiMessageSeverity.SEVERE, CiMessageCategory.DEFAULT, "severe");
        ci.addMessage(new CiMessage(CiMessageSeverity.WARNING, null, "warning without category"));

        // A severity filter returns that severity and higher, in the order the messages were
        // added.
        assertEquals(Arrays.asList("severe", "warning without category"), texts(ci.getMessages(CiMessageSeverity.WARNING)));
        // The two-argument addMessage counts as DEFAULT category, the explicit null category does
        // not.
        assertEquals(Arrays.asList("info", "severe"), texts(ci.getMessages(CiMessageCategory.DEFAULT)));
        assertEquals(Arrays.asList("severe"), texts(ci.getMessages(CiMessageSeverity.SEVERE, CiMessageCategory.DEFAULT)));
        assertTrue(ci.hasMessages(CiMessageSeverity.SEVERE));
        // A null severity filter counts any message.
        assertTrue(ci.hasMessages(null));
        assertFalse(ci("quiet").hasMessages(CiMessageSeverity.INFO));
    }

    private static List<String> texts(List<ICiMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (ICiMessage message : messages) {
            texts.add(message.getMessage());
        }
        return texts;
    }

    @Test
    public void cmdbRelationsAreKeptOnceByIdsAndType() {
        Ci ci = ci("app");
        ci.setCmdbTypeId("running_software");
        ci.addCmdbToRelation("db", "oracle", "cmdb-db", "usage");
        // A second to-relation with the same ids and type is not kept again, even with other CMDB
        // values.
        ci.addCmdbToRelation("db", null, null, "usage");
        // The given id becomes the from side and this CI the to side.
        ci.addCmdbFromRelation("host", "cmdb-host", "composition");

        assertEquals(1, ci.getCmdbToRelations().size());
        Relation to = (Relation) ci.getCmdbToRelations().iterator().next();
        assertEquals("app", to.getFromId());
        assertEquals("running_software", to.getFromCmdbType());
        Relation from = (Relation) ci.getCmdbFromRelations().iterator().next();
        assertEquals("host", from.getFromId());
        assertEquals("app", from.getToId());
        assertEquals("cmdb-host", from.getFromCMDBId());
    }

    @Test
    public void nodeKeepsGroupsAndSortedAddressesAndTakesOverACi() {
        Ci ci = ci("host");
        Ci child = ci("disk");
        ci.addOmRelation(child, "containment");
        ci.setOmAttribute("DiscoveryDomain", "example.com");

        // The Node takes over the CI's child relations and its DiscoveryDomain attribute.
        Node node = new Node(ci);
        node.addNodeGroup("Linux");
        // Duplicate, empty and null groups are dropped, leaving only "Linux".
        node.addNodeGroup("Linux");
        node.addNodeGroup("");
        node.addNodeGroup(null);
        // Addresses come back sorted, and adding an empty list changes nothing.
        node.addMACAddressList(new ArrayList<>(Arrays.asList("0b", "0a")));
        node.addIPAddressList(new ArrayList<>(Arrays.asList("10.0.0.2", "10.0.0.1")));
        node.addIPAddressList(new ArrayList<String>());

        assertTrue(node.isNode());
        assertFalse(node.isService());
        assertEquals(new HashSet<>(Arrays.asList("Linux")), node.getNodeGroups());
        assertTrue(node.isAssignedToNodeGroup("Linux"));
        assertEquals(Arrays.asList("0a", "0b"), node.getMACAddressList());
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), node.getIPAddressList());
        assertEquals("example.com", node.getDiscoveryDomain());
        assertEquals(ci.getOmChildRelations(), node.getOmChildRelations());
        // A Node built from a Ci is not equal to that Ci.
        assertFalse(node.equals(ci));
    }
}
