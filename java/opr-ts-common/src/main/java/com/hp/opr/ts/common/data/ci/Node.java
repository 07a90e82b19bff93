/*
 * Models a CI that is a node, adding to the inherited CI state a set of node groups and sorted
 * lists of MAC and IP addresses. A node is built empty or from an existing Ci whose fields it
 * takes over. Address lists are replaced wholesale and sorted, while node groups accumulate one at
 * a time. Equality defers to the inherited CI comparison, but only against INode objects, and the
 * hash comes from the OM id.
 */
package com.hp.opr.ts.common.data.ci;

import com.hp.opr.ts.interfaces.data.ci.INode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a CI Node.
 * <p>
 * A node can be created from an existing CI, in which case the data of that CI
 * is taken over by the node.
 * </p>
 */
public class Node extends Ci implements INode {

    private static final String DISCOVERY_DOMAIN = "DiscoveryDomain";
    private static final Log s_logger = LogFactory.getLog(Node.class);

    /**
     * A set, so a group added twice is kept once.
     */
    private final Set<String> m_nodeGroups;
    /**
     * Starts empty and is only ever replaced by a non-empty list, so getMACAddressList never
     * returns null.
     */
    private List<String> m_macAddresses;

    private List<String> m_ipAddresses;

    public Node() {
        setIsNode(true);
        m_nodeGroups = new HashSet<String>();
        m_macAddresses = new ArrayList<String>();
        m_ipAddresses = new ArrayList<String>();
    }

    /**
     * Fields are assigned directly from copyCi, so reference-typed state such as attributes,
     * messages and relations is shared with copyCi, not copied. The service flag is forced off
     * whatever copyCi had, and groups and addresses start empty instead of being taken from
     * copyCi.
     */
    public Node(Ci copyCi) {
        setIsNode(true);
        setIsService(false);
        m_nodeGroups = new HashSet<String>();
        m_macAddresses = new ArrayList<String>();
        m_ipAddresses = new ArrayList<String>();


        m_omTypeId = copyCi.m_omTypeId;
        m_omAttributes = copyCi.m_omAttributes;
        m_cmdbAttributes = copyCi.m_cmdbAttributes;
        m_omId = copyCi.m_omId;
        m_externalStub = copyCi.m_externalStub;
        m_cmdbTypeId = copyCi.m_cmdbTypeId;
        m_caption = copyCi.m_caption;
        m_rootcontainerServiceId = copyCi.m_rootcontainerServiceId;


        m_cmdbId = copyCi.m_cmdbId;

        m_description = copyCi.m_description;
        m_managementModule = copyCi.m_managementModule;
        m_isVirtual = copyCi.m_isVirtual;
        m_graphInstanceId = copyCi.m_graphInstanceId;
        m_messages = copyCi.m_messages;
        m_contexts = copyCi.m_contexts;
        m_omIdAliases = copyCi.m_omIdAliases;

        m_hostedOnOmId = copyCi.m_hostedOnOmId;
        m_parentRelation = copyCi.m_parentRelation;
        m_childRelations = copyCi.m_childRelations;
        m_dependencyRelations = copyCi.m_dependencyRelations;
        m_dependentRelations = copyCi.m_dependentRelations;
        m_cmdbToRelations = copyCi.m_cmdbToRelations;
        m_cmdbFromRelations = copyCi.m_cmdbFromRelations;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNodeGroup(String nodeGroup) {
        // Null and empty names are logged at debug level and dropped rather than rejected with an
        // exception.
        if (nodeGroup == null || nodeGroup.equals("")) {
            s_logger.debug("Cannot add a node group with the value "
                    + "null or an empty string to the node \"" + printCi()
                    + "\".");
        } else {
            m_nodeGroups.add(nodeGroup);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addMACAddressList(List<String> macAddressList) {
        if (macAddressList == null || macAddressList.isEmpty()) {
            s_logger.debug("Cannot add a list of MAC Addresses "
                    + "which is empty or null.");
        } else {
            Comparator<String> comparator = new Comparator<String>() {
                @Override
                public int compare(String mac1, String mac2) {
                    return mac1.compareTo(mac2);
                }
            };
            // Sorts the caller's list in place and then keeps that same list, so the caller sees
            // it reordered and later changes to it alter this node. A null or empty argument keeps
            // the old list, and a null entry would throw from compareTo.
            Collections.sort(macAddressList, comparator);
            m_macAddresses = macAddressList;
        }
    }

    /**
     * Gets the MAC addresses list for the node.
     *
     * @return The MAC addresses list for the node.
     */
    @Override
    public List<String> getMACAddressList() {
        return m_macAddresses;
    }

    @Override
    public Collection<String> getNodeGroups() {
        // Returns the live set, so callers can change the node's groups through it without passing
        // the null and empty check in addNodeGroup.
        return m_nodeGroups;
    }

    /**
     * Gets the node groups iterator that the node is assigned to.
     *
     * @return The node groups iterator that the node is assigned to.
     */
    @Override
    public Iterator<String> getNodeGroupsIterator() {
        return m_nodeGroups.iterator();
    }

    @Override
    public boolean isAssignedToAnyNodeGroup() {
        return m_nodeGroups.size() != 0;
    }

    /**
     * Checks if the node is assigned to a certain node group.
     *
     * @param nodeGroup The value of the node group.
     * @return true if the node is assigned to the node group, and false if
     * not.
     */
    @Override
    public boolean isAssignedToNodeGroup(String nodeGroup) {
        return m_nodeGroups.contains(nodeGroup);
    }

    /**
     * Overriding the equals method. A node is only equal to another INode
     * that the CI comparison of the superclass considers equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Any object that is not an INode is unequal, even a Ci holding the same data.
        if (obj instanceof INode) {
            return super.equals(obj);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A node with no OM id hashes to 0.
        if (getOmId() == null)
            return 0;
        return getOmId().toLowerCase(Locale.ROOT).hashCode();
    }

    /* (non-Javadoc)
     * @see com.hp.opr.ts.interfaces.data.ci.INode#addIPAddressList(java.util.List)
     */
    public void addIPAddressList(List<String> ipAddressList) {
        if (ipAddressList == null || ipAddressList.isEmpty()) {
            s_logger.debug("Cannot add a list of IP Addresses "
                    + "which is empty or null.");
        } else {
            Comparator<String> comparator = new Comparator<String>() {
                @Override
                public int compare(String ip1, String ip2) {
                    return ip1.compareTo(ip2);
                }

            };
            Collections.sort(ipAddressList, comparator);
            m_ipAddresses = ipAddressList;
        }

    }

    /* (non-Javadoc)
     * @see com.hp.opr.ts.interfaces.data.ci.INode#getIPAddressList()
     */
    @Override
    public List<String> getIPAddressList() {
        return m_ipAddresses;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.ts.interfaces.data.ci.INode#getDiscoveryDomain()
     */
    @Override
    public String getDiscoveryDomain() {
        // Returns the DiscoveryDomain OM attribute in toString form, or null when the node has no
        // value for it.
        if (getOmAttributeValue(DISCOVERY_DOMAIN) != null)
            return getOmAttributeValue(DISCOVERY_DOMAIN).toString();
        return null;

    }
}
