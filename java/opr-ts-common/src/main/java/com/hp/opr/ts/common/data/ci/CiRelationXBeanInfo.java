/*
 * Exposes a CI relation to JXPath with two read-only properties: CI resolves to the TO end, so a
 * path such as Children/CI steps from relations to child CIs, and RelationType gives the type.
 */
package com.hp.opr.ts.common.data.ci;

import org.apache.commons.jxpath.JXPathBeanInfo;

/**
 * The CI RelationBean Info implementation providing access to the pure CI Relation data.
 */
public class CiRelationXBeanInfo extends CommonXPathBeanInfo implements JXPathBeanInfo {

    /**
     * Reflection based bean descriptor implementation
     */
    public CiRelationXBeanInfo() {
        super(CiRelation.class);

        addReadOnlyProperty("CI", "getTo");
        addReadOnlyProperty("RelationType", "getType");

    }


}
