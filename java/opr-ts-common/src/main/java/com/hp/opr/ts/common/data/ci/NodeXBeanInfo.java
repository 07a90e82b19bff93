/*
 * Describes Node to JXPath as read-only properties, mapping each XPath name to a Node getter, so
 * that, for example, Caption is answered by getOmCaption and Children by getOmChildRelations.
 */
package com.hp.opr.ts.common.data.ci;

import org.apache.commons.jxpath.JXPathBeanInfo;

/**
 * a XBeanInfo class for the Node CI class
 */
public class NodeXBeanInfo extends CommonXPathBeanInfo implements JXPathBeanInfo {
    public NodeXBeanInfo() {
        super(Node.class);


        addReadOnlyProperty("OMId", "getOmId");
        addReadOnlyProperty("OMType", "getOmTypeId");
        addReadOnlyProperty("CMDBType", "getCmdbTypeId");
        addReadOnlyProperty("OMAttributes", "getOmAttributes");
        addReadOnlyProperty("CMDBAttributes", "getCmdbAttributes");
        addReadOnlyProperty("Caption", "getOmCaption");
        addReadOnlyProperty("Children", "getOmChildRelations");
        addReadOnlyProperty("Dependencies", "getOmDependencyRelations");
        addReadOnlyProperty("Node", "isNode");
        addReadOnlyProperty("Service", "isService");
    }
}
