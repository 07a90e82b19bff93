/*
 * Declares the read-only properties JXPath may see on a CI, each bound to a getter: identifiers,
 * types, attribute maps, caption, the two flags, and Children.
 */
package com.hp.opr.ts.common.data.ci;

import org.apache.commons.jxpath.JXPathBeanInfo;

/**
 * The CI Bean Info implementation providing access to the pure CI data.
 */
public class CiXBeanInfo extends CommonXPathBeanInfo implements JXPathBeanInfo {

    /**
     * Reflection based bean descriptor implementation
     */
    public CiXBeanInfo() {
        super(Ci.class);

        addReadOnlyProperty("OMId", "getOmId");

        addReadOnlyProperty("OMType", "getOmTypeId");


        addReadOnlyProperty("CMDBType", "getCmdbTypeId");

        addReadOnlyProperty("OMAttributes", "getOmAttributes");
        addReadOnlyProperty("CMDBAttributes", "getCmdbAttributes");

        addReadOnlyProperty("Caption", "getOmCaption");

        // Children yields relations, not CIs; XPath reaches child CIs through each relation's CI
        // property.
        addReadOnlyProperty("Children", "getOmChildRelations");

        addReadOnlyProperty("Node", "isNode");
        addReadOnlyProperty("Service", "isService");
    }

}
