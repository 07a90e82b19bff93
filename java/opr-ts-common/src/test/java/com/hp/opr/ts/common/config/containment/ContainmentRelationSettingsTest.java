/*
 * Checks, after TestMain has set up the test configuration, which relation types the cached
 * containment settings treat as containment and how that shapes the CI tree. A containment-type
 * relation makes its source the parent of the target; any other type leaves the target a root CI
 * and counts as a dependency of the source.
 */
package com.hp.opr.ts.common.config.containment;

import static com.hp.opr.ts.common.data.ci.CiTest.ci;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.common.data.ci.CiRelation;
import com.hp.opr.ts.common.test.TestMain;

import org.junit.BeforeClass;
import org.junit.Test;

public class ContainmentRelationSettingsTest {

    @BeforeClass
    public static void configure() {
        // The instance is discarded; only its construction is needed, once for the whole class.
        new TestMain();
    }

    @Test
    public void containmentTypesMakeParentAndChildOthersDependencies() {
        Ci parent = ci("parent");
        Ci child = ci("child");
        Ci other = ci("other");
        Ci third = ci("third");

        parent.addOmRelation(child, "containment_of_disk");
        parent.addOmRelation(other, "depends_on");
        parent.addOmRelation(third, "xcomposition");

        // Both the parent link and isParentOf reflect the containment_of_disk relation.
        assertSame(parent, child.getOmParentCi());
        assertTrue(parent.isParentOf(child));
        // Neither depends_on nor xcomposition makes the source a parent, so both targets stay root
        // CIs.
        assertTrue(other.isRootCi());
        assertTrue(third.isRootCi());
        // Two of the three relations count as dependencies; the containment relation does not.
        assertEquals(2, parent.getOmDependencyRelations().size());
        assertEquals(1, other.getOmDependentRelations().size());
    }

    @Test
    public void settingsAreLoadedOnceAndMatchWholeTypes() {
        IContainmentRelationSettings settings = ContainmentRelationSettings.getCachedSettings();
        // A second call returns the same instance, so the settings are loaded once.
        assertSame(settings, ContainmentRelationSettings.getCachedSettings());

        assertTrue(settings.isContainmentRelation(new CiRelation(ci("a"), ci("b"), "composition")));
        // Adding "_x" to a matching type breaks the match, so the whole type must match.
        assertFalse(settings.isContainmentRelation(new CiRelation(ci("a"), ci("b"), "composition_x")));
    }
}
