/*
 * Applies the rules of the "full" sync package to a three-CI tree that is rebuilt before each
 * test. Type rules run first, then context, attribute and relation rules, and later results use
 * earlier ones, e.g. the relation strings carry the CMDB types set by the type rules. Further
 * tests check that mapping files save and load back to identical text, that values with blanks
 * survive that round trip, and that rule names stay unique per context, with clashing names
 * renamed when rules are added under a package name.
 */
package com.hp.opr.ts.common.config.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.opr.ts.common.config.syncpkg.SyncPackage;
import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.common.data.ci.Navigator;
import com.hp.opr.ts.common.data.ci.Node;
import com.hp.opr.ts.common.data.ci.Relation;
import com.hp.opr.ts.common.test.TestHelper;
import com.hp.opr.ts.common.test.TestMain;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.IRelation;
import com.hp.opr.ts.interfaces.enrichment.IMappingRule;
import com.hp.opr.ts.interfaces.enrichment.IMappingSettings;
import com.hp.opr.ts.interfaces.exceptions.AmbigousRuleException;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MappingRulesTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private Node m_host;
    private Ci m_db;
    private Ci m_app;

    @BeforeClass
    public static void configure() {
        new TestMain();
    }

    /** host1 (a node) contains db1 and app1; app1 depends on db1. */
    @Before
    public void buildTree() {
        // Runs before each tree is built, so every test starts with an empty Navigator cache.
        Navigator.clearCache();
        m_host = new Node();
        m_host.setOmId("host1");
        m_host.setOmTypeId("Unix");
        m_host.setCaption("host1.example.com");
        m_host.setOriginServer("om1");
        m_host.setOmAttribute("host", "host1");
        // Every CI made by the helper also gets the attribute host=host1, the same value the node
        // carries.
        m_db = ci("db1", "Oracle_DB", "ORCL");
        m_db.setOmAttribute("port", "1521");
        m_db.setOmAttribute("state", "monitored");
        m_app = ci("app1", "webApp", "shop");
        // Composition and containment both make host1 the parent, while depends_on makes app1
        // depend on db1 without changing its parent.
        m_host.addOmRelation(m_db, "composition");
        m_host.addOmRelation(m_app, "containment");
        m_app.addOmRelation(m_db, "depends_on");
    }

    /**
     * Sets the "host" attribute on every CI it builds, besides id, type and caption.
     */
    private static Ci ci(String id, String type, String caption) {
        Ci ci = new Ci();
        ci.setOmId(id);
        ci.setOmTypeId(type);
        ci.setCaption(caption);
        ci.setOmAttribute("host", "host1");
        return ci;
    }

    /** Applies every rule of every context whose condition matches, as the synchronization does. */
    private void apply(IMappingSettings settings) {
        for (String context : settings.getContexts()) {
            for (IMappingRule rule : settings.getRules(context)) {
                for (ICi ci : new ICi[] { m_host, m_db, m_app }) {
                    // Only matched rules are applied, and each of them must report success from
                    // map, or the test fails with that rule's name.
                    if (rule.isMatched(ci)) {
                        assertTrue(rule.getName(), rule.map(ci));
                    }
                }
            }
        }
    }

    @Test
    public void rulesOfThePackageMapTheCis() {
        SyncPackage syncPackage = new SyncPackage();
        assertTrue(syncPackage.load("full"));

        // Type rules first, since later rules and the relation strings read the CMDB types they
        // set.
        apply(syncPackage.getTypeMappingSettings());
        assertEquals("unix", m_host.getCmdbTypeId());
        assertEquals("oracle", m_db.getCmdbTypeId());
        assertEquals("web_application", m_app.getCmdbTypeId());

        apply(syncPackage.getContextMappingSettings());
        assertEquals(Arrays.asList("managed"), new ArrayList<>(m_host.getContexts()));
        assertEquals(Arrays.asList("monitored"), new ArrayList<>(m_db.getContexts()));
        // No context rule matches app1, so it has no contexts at all.
        assertFalse(m_app.hasContexts());

        apply(syncPackage.getAttributeMappingSettings());
        // The name combines the caption with the host attribute, e.g. "ORCL" and "host1" give
        // "ORCL on host1".
        assertEquals("host1.example.com on host1", m_host.getCmdbAttributeValue("name"));
        assertEquals("ORCL on host1", m_db.getCmdbAttributeValue("name"));
        // The value is three characters long, matching the Length="3" that the save test finds in
        // attributemapping.xml.
        assertEquals("hos", m_host.getOmAttributeValue("short_id"));
        // The node gets "hpom_dummyrc" as its root container while app1 gets its parent's id.
        assertEquals("hpom_dummyrc", m_host.getRootContainerOmId());
        assertEquals("host1", m_app.getRootContainerOmId());
        // The port is stored as the Integer 1521, not as the text "1521" set on the OM side.
        assertEquals(1521, m_db.getCmdbAttributeValue("port"));
        // The "types" attribute holds both the OM type and the CMDB type of the CI.
        assertEquals(new HashSet<>(Arrays.asList("Oracle_DB", "oracle")), m_db.getCmdbAttributeValue("types"));
        // app1 has no port attribute, so no CMDB port is set.
        assertNull(m_app.getCmdbAttributeValue("port"));
        assertEquals(new HashSet<>(Arrays.asList("Hosts of Oracle_DB")), m_host.getNodeGroups());
        // The node's aliases are the ids of the two CIs it contains.
        assertEquals(new HashSet<>(Arrays.asList("db1", "app1")), m_host.getOmIdAliases());

        apply(syncPackage.getRelationMappingSettings());
        // The depends_on relation from app1 to db1 becomes a usage relation between their CMDB
        // types.
        assertEquals(new HashSet<>(Arrays.asList("app1>db1 web_application>oracle usage")), relations(m_app.getCmdbToRelations()));
        assertEquals(new HashSet<>(Arrays.asList("host1>db1 unix>oracle membership")), relations(m_db.getCmdbFromRelations()));
        // After the relation rules db1 has app1 as its only alias.
        assertEquals(new HashSet<>(Arrays.asList("app1")), m_db.getOmIdAliases());
        // Besides a containment relation to each child, the node gets one to extern1, which is not
        // one of the three CIs in the tree.
        assertEquals(new HashSet<>(Arrays.asList("host1>extern1 unix>unix containment",
                "host1>db1 unix>oracle containment", "host1>app1 unix>web_application containment")), relations(m_host.getCmdbToRelations()));
    }

    /** Each relation as "from>to fromType>toType type". */
    private static HashSet<String> relations(Collection<IRelation> relations) {
        HashSet<String> result = new HashSet<>();
        for (IRelation relation : relations) {
            Relation r = (Relation) relation;
            result.add(r.getFromId() + ">" + r.getToId() + " " + r.getFromCmdbType() + ">" + r.getToCmdbType() + " " + r.getType());
        }
        return result;
    }

    @Test
    public void savedMappingFileLoadsToTheSameRules() throws Exception {
        for (String fileName : new String[] { "mapping.xml", "context.xml", "attributemapping.xml", "relationmapping.xml" }) {
            BundleMappingSettings settings = new BundleMappingSettings();
            settings.load(TestHelper.getTestDataFile(getClass(), "sync-packages/full/" + fileName));
            // Saving twice and comparing the two saved files shows that save then load then save
            // is stable; the source file itself may be formatted differently.
            File first = m_folder.newFile();
            settings.save(first);

            BundleMappingSettings reloaded = new BundleMappingSettings();
            reloaded.load(first);
            File second = m_folder.newFile();
            reloaded.save(second);

            assertEquals(fileName, Files.readString(first.toPath()), Files.readString(second.toPath()));
            if (fileName.equals("attributemapping.xml")) {
                // The Length attribute of SetValue survives the round trip.
                assertTrue(Files.readString(second.toPath()).contains("<SetValue Length=\"3\">"));
            }
        }
    }

    @Test
    public void blanksInValuesSurviveSaveAndLoad() throws Exception {
        BundleMappingSettings settings = new BundleMappingSettings();
        settings.load(TestHelper.getTestDataFile(getClass(), "blanks-mapping.xml"));
        File saved = m_folder.newFile();
        // Reloading from the saved file, not the source, makes the check about values after a save
        // and load.
        settings.save(saved);
        BundleMappingSettings reloaded = new BundleMappingSettings();
        reloaded.load(saved);

        m_app.setCaption("App One");
        apply(reloaded);
        // The mapping of the caption "App One" must give "App_One"; the test fails if save or load
        // changed the values with blanks.
        assertEquals("App_One", m_app.getCmdbTypeId());
    }

    @Test
    public void ruleNamesAreUniquePerContext() {
        MappingSettings settings = new MappingSettings();
        settings.addRule(new MappingRule("r1"));
        // The same name is allowed again because this rule goes to the "other" context.
        settings.addRule(new MappingRule("r1"), "other");
        try {
            settings.addRule(new MappingRule("r1"));
            fail("a second rule r1 in the default context must be refused");
        } catch (AmbigousRuleException e) {
            assertEquals("The rule with the name \"r1\" is already existing in the default context.", e.getMessage());
        }

        // Unknown contexts give false rather than an exception.
        assertFalse(settings.containsRule("r1", "ghost"));
        assertFalse(settings.isContainingRulesForContext("ghost"));
        // Only the default context and "other" exist.
        assertEquals(2, settings.getContexts().length);

        // Of these three rules only two end up in the settings: the expected list ends with r1,
        // pkg:r1 and pkg:r2 and has no r2.
        List<IMappingRule> added = Arrays.<IMappingRule>asList(new MappingRule("r1"), new MappingRule("pkg:r2"),
                new MappingRule("r2"));
        Logger logger = Logger.getLogger(MappingSettings.class.getName());
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
        logger.addAppender(appender);
        // DEBUG is needed to capture the rename message; logger level and appender are restored in
        // finally even if addRules throws.
        logger.setLevel(Level.DEBUG);
        try {
            settings.addRules(added, "pkg");
        } finally {
            logger.removeAppender(appender);
            logger.setLevel(null);
        }
        assertTrue(log.toString(), log.toString().contains("The rule \"r1\" will be added to these settings as name \"pkg:r1\"."));
        // "@@Default@@" is the key of the default context, in which rules keep the order they were
        // added.
        assertEquals(Arrays.asList("r1", "pkg:r1", "pkg:r2"), names(settings.getRules("@@Default@@")));

        assertTrue(settings.removeRule("pkg:r1"));
        // A second removal of the same name returns false.
        assertFalse(settings.removeRule("pkg:r1"));
        assertFalse(settings.removeRule("r1", "ghost"));
        assertEquals(Arrays.asList("r1", "pkg:r2"), names(settings.getRules("@@Default@@")));
        // The r1 in "other" is untouched by the removals in the default context.
        assertTrue(settings.isContainingRulesForContext("other"));
    }

    private static List<String> names(List<IMappingRule> rules) {
        List<String> names = new ArrayList<>();
        for (IMappingRule rule : rules) {
            names.add(rule.getName());
        }
        return names;
    }
}
