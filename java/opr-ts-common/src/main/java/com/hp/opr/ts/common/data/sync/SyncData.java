/*
 * Keeps CIs in two maps keyed by the lower-cased OM id: every item goes into the CI map, and Node
 * instances flagged as nodes also go into the node map. Lookups lower-case the key the same way,
 * so "Host1" and "host1" reach the same entry, and a later item with such an id replaces the
 * earlier one. The message queries filter either map through each item's hasMessages.
 */
package com.hp.opr.ts.common.data.sync;

import com.hp.opr.ts.common.data.ci.Node;
import com.hp.opr.ts.interfaces.data.ci.CiMessageSeverity;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.INode;
import com.hp.opr.ts.interfaces.data.sync.ISyncData;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds configuration items keyed by their lower-cased OM Id.
 * <p/>
 * Every configuration item goes into the configuration items map; items that
 * are nodes are additionally kept in a separate nodes map.
 * <p/>
 */

public class SyncData implements ISyncData {
    private final Map<String, ICi> m_cis;
    private final Map<String, INode> m_nodes;

    public SyncData() {
        m_cis = new HashMap<String, ICi>();
        m_nodes = new HashMap<String, INode>();

    }

    /**
     * HashMap.clone is shallow, so the new maps are independent but hold the same item objects as
     * copy. The casts hold because both constructors only ever store HashMaps.
     */
    public SyncData(SyncData copy) {
        m_cis = (Map<String, ICi>) ((HashMap<String, ICi>) copy.m_cis).clone();
        m_nodes = (Map<String, INode>) ((HashMap<String, INode>) copy.m_nodes)
                .clone();
    }

    public Collection<ICi> getConfigurationItems() {
        return m_cis.values();
    }

    public Collection<INode> getNodes() {
        return m_nodes.values();
    }

    public void addConfigurationItem(ICi configurationItem) {
        if (configurationItem == null) {
            throw new IllegalArgumentException("ConfigurationItem can't be null");
        }
        // A null OM id throws here from toLowerCase, which uses the default locale both here and
        // in lookups.
        m_cis.put(configurationItem.getOmId().toLowerCase(), configurationItem);
        // An item that reports isNode but is not a Node instance goes only into the CI map and is
        // not returned by getNodes.
        if (configurationItem.isNode() && configurationItem instanceof Node) {
            addNode((Node) configurationItem);
        }

    }

    public ICi getConfigurationItem(String id) {
        ICi ci = null;
        if (id != null) {
            ci = m_cis.get(id.toLowerCase());
            // The node map is a fallback for nodes that are no longer in the CI map, for example
            // after removeConfigurationItem or clearCis.
            if (ci == null) {
                ci = m_nodes.get(id.toLowerCase());
            }
        }
        return ci;
    }

    private void addNode(INode node) {
        m_nodes.put(node.getOmId().toLowerCase(), node);
    }

    public void clear() {
        clearCis();
        clearNodes();
    }

    public void clearCis() {
        m_cis.clear();
    }

    public void clearNodes() {
        m_nodes.clear();
    }

    /**
     * A node sits in both maps, so its dispose is called once from each loop.
     */
    public void dispose() {
        for (ICi ci : m_cis.values()) {
            ci.dispose();
        }
        m_cis.clear();
        for (INode node : m_nodes.values()) {
            node.dispose();
        }
        m_nodes.clear();
    }

    public Collection<ICi> getConfigurationItemsWithMessages() {
        // Passes null as the severity, leaving its meaning to each item's hasMessages.
        return getConfigurationItemsWithMessages(null);
    }

    public Collection<ICi> getConfigurationItemsWithMessages(
            CiMessageSeverity severity) {
        Collection<ICi> cis = new LinkedList<ICi>();
        for (ICi ci : getConfigurationItems()) {
            if (ci.hasMessages(severity)) {
                cis.add(ci);
            }
        }

        return cis;
    }

    public Collection<INode> getNodesWithMessages() {
        return getNodesWithMessages(null);
    }

    public Collection<INode> getNodesWithMessages(CiMessageSeverity severity) {
        Collection<INode> nodes = new LinkedList<INode>();
        for (INode node : getNodes()) {
            if (node.hasMessages(severity)) {
                nodes.add(node);
            }
        }

        return nodes;
    }

    public boolean hasConfigurationItemsWithMessages() {
        return hasConfigurationItemsWithMessages(null);
    }

    public boolean hasConfigurationItemsWithMessages(
            CiMessageSeverity severity) {
        for (ICi ci : getConfigurationItems()) {
            if (ci.hasMessages(severity)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNodesWithMessages() {
        return hasNodesWithMessages(null);
    }

    public boolean hasNodesWithMessages(CiMessageSeverity severity) {
        for (INode node : getNodes()) {
            if (node.hasMessages(severity)) {
                return true;
            }
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.ts.interfaces.data.sync.ISyncData#removeConfigurationItem(java.lang.String)
     */
    @Override
    public void removeConfigurationItem(String ci) {
        // Removes only from the CI map; a node with that id stays in the node map, is still listed
        // by getNodes and is still found by getConfigurationItem.
        if (ci != null)
            m_cis.remove(ci.toLowerCase());

    }
}
