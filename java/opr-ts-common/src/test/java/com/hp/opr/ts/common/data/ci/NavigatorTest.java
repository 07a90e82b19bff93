/*
 * Exercises the navigator of configuration items over a small tree of one Node and three Cis that
 * is rebuilt before every test. It checks operator-filtered queries along child and dependency
 * relations, path-expression queries that walk bean properties, and the lock that guards
 * expression compilation. The navigator cache is static and shared by all tests, so it is cleared
 * before each tree is built, and TestMain is constructed once per class before any of them run.
 */
package com.hp.opr.ts.common.data.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.opr.ts.common.config.mapping.operators.FalseOperator;
import com.hp.opr.ts.common.config.mapping.operators.IsNodeOperator;
import com.hp.opr.ts.common.config.mapping.operators.TrueOperator;
import com.hp.opr.ts.common.test.TestMain;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.INavigator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class NavigatorTest {

    private Node m_root;
    private Ci m_db;
    private Ci m_app;
    private Ci m_schema;

    @BeforeClass
    public static void configure() {
        // Constructing TestMain sets the configuration and schema directory system properties, as
        // TestMainTest checks; the instance itself is not kept.
        new TestMain();
    }

    /** root (a node) contains db and app, db contains schema; app depends on db, schema uses app. */
    @Before
    public void buildTree() {
        // The cache is static, so clearing it stops anything cached by an earlier test from
        // leaking into this one.
        Navigator.clearCache();
        m_root = new Node();
        m_root.setOmId("root");
        m_root.setOmTypeId("Unix");
        m_root.setOmAttribute("os", "Linux");
        m_root.setOmAttribute("cpus", "4");
        m_db = ci("db", "Oracle_DB");
        m_app = ci("app", "WebApp");
        m_schema = ci("schema", "Oracle_Schema");
        // The relation name decides which queries see a link: the tests treat containment and
        // composition as parent-child links, and depends_on and uses as dependency links.
        m_root.addOmRelation(m_db, "containment");
        m_root.addOmRelation(m_app, "composition");
        m_db.addOmRelation(m_schema, "containment");
        m_app.addOmRelation(m_db, "depends_on");
        m_schema.addOmRelation(m_app, "uses");
    }

    /**
     * Builds a bare Ci with only an id and type; relations are added afterwards in buildTree.
     */
    private static Ci ci(String id, String type) {
        Ci ci = new Ci();
        ci.setOmId(id);
        ci.setOmTypeId(type);
        return ci;
    }

    /**
     * Results are compared as sets so the tests do not depend on the order in which relations are
     * walked.
     */
    private static HashSet<ICi> set(ICi... cis) {
        return new HashSet<>(Arrays.asList(cis));
    }

    @Test
    public void operatorQueriesFollowTheRelationsOfTheirKind() {
        INavigator schema = m_schema.getNavigator();
        INavigator root = m_root.getNavigator();

        // TrueOperator accepts every item, so the nearest ancestor, db, is returned; a null
        // relation name allows every relation kind.
        assertSame(m_db, schema.getAncestorCi(new TrueOperator(), null));
        // IsNodeOperator passes over db, which is a plain Ci, and climbs on to root, the only
        // Node.
        assertSame(m_root, schema.getAncestorCi(new IsNodeOperator(), null));
        // A relation name that no link carries yields null rather than being ignored.
        assertNull(schema.getAncestorCi(new IsNodeOperator(), "containment_x"));
        assertNull(m_schema.getNavigator().getAncestorCi(new FalseOperator(), null));

        // Only db is linked to root by containment; app is linked by composition.
        assertSame(m_db, root.getChildCi(new TrueOperator(), "containment"));
        assertEquals(set(m_db, m_app), new HashSet<>(root.getChildCiList(new TrueOperator(), null)));
        // Limited to containment, the walk reaches db and then schema, while app is left out.
        assertEquals(set(m_db, m_schema), new HashSet<>(root.getDescendantCiList(new TrueOperator(), "containment")));
        assertEquals(set(m_db, m_app, m_schema), new HashSet<>(root.getDescendantCiList(new TrueOperator(), null)));
        assertNull(root.getDescendantCi(new TrueOperator(), "composition_x"));

        // Dependencies follow the link's direction: app depends_on db, but the uses link runs from
        // schema to app.
        assertSame(m_db, m_app.getNavigator().getDependencyCi(new TrueOperator(), "depends_on"));
        assertNull(m_app.getNavigator().getDependencyCi(new TrueOperator(), "uses"));
        assertEquals(set(m_app), new HashSet<>(m_db.getNavigator().getDependentCiList(new TrueOperator(), null)));
        assertSame(m_schema, m_app.getNavigator().getDependentCi(new TrueOperator(), "uses"));
        // A rejecting operator gives an empty list, not null.
        assertEquals(0, m_app.getNavigator().getDependencyCiList(new FalseOperator(), null).size());
    }

    @Test
    public void xpathQueriesReadTheTreeThroughTheBeanInfos() {
        Navigator root = (Navigator) m_root.getNavigator();
        Navigator db = (Navigator) m_db.getNavigator();

        // Path steps name bean properties, so OMAttributes/os reads the os entry of the attribute
        // map.
        assertEquals("Linux", root.getStringValue("OMAttributes/os"));
        assertEquals(4, root.getIntValue("OMAttributes/cpus"));
        // A missing attribute reads as 0 rather than failing.
        assertEquals(0, root.getIntValue("OMAttributes/none"));
        assertEquals(new HashSet<>(Arrays.asList("db", "app")), new HashSet<>(root.getStringValueList("Children/CI/OMId")));
        assertSame(m_app, root.getCiValue("Children/CI[OMType='WebApp']"));
        Node other = new Node();
        other.setOmId("other");
        other.addOmRelation(ci("disk", "Disk"), "containment");
        // other is attached by depends_on, a dependency and not a child, so the descendant queries
        // below still see only three items and never reach disk.
        m_root.addOmRelation(other, "depends_on");
        assertEquals(set(m_db, m_app, m_schema), new HashSet<>(root.getDescendants()));
        assertEquals(3, root.getDescendants().size());
        assertEquals(0, root.getDescendants("Disk").size());
        assertNull(root.getDescendant("Disk"));
        assertEquals(Arrays.asList(m_schema), root.getDescendants("Oracle_Schema"));
        List<ICi> children = root.getChildren("Oracle_DB");
        assertEquals(Arrays.asList(m_db), children);
        assertSame(m_schema, db.getChild("Oracle_Schema"));
        assertSame(m_schema, root.getDescendant("Oracle_Schema"));
        // The two parent steps undo the two steps Children/CI that lead from root down to db.
        assertEquals("Linux", db.getStringValue("../../OMAttributes/os"));
        // Ancestors come nearest first: db, then root.
        assertEquals(Arrays.asList(m_db, m_root), ((Navigator) m_schema.getNavigator()).getAncestors());
        assertSame(m_root, ((Navigator) m_schema.getNavigator()).getAncestor("Unix"));

        // A malformed expression gives null from both the single-value and the list query.
        assertNull(root.getStringValue("Children/CI["));
        assertNull(root.getStringValueList("Children/CI["));
        // The path ends at a string, not an item, so no Ci is returned.
        assertNull(root.getCiValue("OMAttributes/os"));
    }

    @Test
    public void compilingAnExpressionWaitsWhileTheExpressionCacheIsCleared() throws Exception {
        Navigator root = (Navigator) m_root.getNavigator();
        // Evaluating cpus first leaves os uncompiled, so the thread below has to compile a new
        // expression.
        assertEquals("4", root.getStringValue("OMAttributes/cpus"));
        // A one-element array lets the lambda hand its result back to the test thread.
        String[] value = new String[1];
        Thread query = new Thread(() -> value[0] = root.getStringValue("OMAttributes/os"));
        synchronized (Navigator.class) {
            query.start();
            // While the test holds the Navigator class lock, the query is still running after 500
            // ms, which shows that compiling waits on that lock.
            query.join(500);
            assertTrue(query.isAlive());
        }
        // Leaving the synchronized block releases the lock, and the query then completes.
        query.join();
        assertEquals("Linux", value[0]);
    }
}
