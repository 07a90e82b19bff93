/*
 * Extends a CI with data only a node has: the node groups it belongs to, lists of MAC and IP
 * addresses, and a discovery domain. Group membership can be read as a collection, through an
 * iterator, or tested for one group or any group.
 */
package com.hp.opr.ts.interfaces.data.ci;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A CI that is a node, with node groups and address lists.
 */
public interface INode extends ICi {

    void addNodeGroup(String nodeGroup);

    Collection<String> getNodeGroups();

    Iterator<String> getNodeGroupsIterator();

    boolean isAssignedToAnyNodeGroup();

    boolean isAssignedToNodeGroup(String nodeGroup);

    void addMACAddressList(List<String> macAddressList);

    List<String> getMACAddressList();

    void addIPAddressList(List<String> ipAddressList);

    List<String> getIPAddressList();

    String getDiscoveryDomain();
}
