package com.hp.opr.ts.interfaces.data.ci;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A configuration item with its OM and CMDB data, its relations and its messages.
 */
public interface ICi {

    String getOmId();

    String getOmTypeId();

    String getOmCaption();

    String getCmdbId();

    String getCmdbTypeId();

    String getHostedOn();

    String getOriginServer();

    /**
     * @param name attribute name, case-insensitive
     * @return the value of the OM attribute, or null
     */
    Object getOmAttributeValue(String name);

    void setOmAttribute(String attribute, Object value);

    void setCmdbAttribute(String attribute, Object value);

    void setContext(String context);

    void addOmIdAlias(String omId);

    void addCmdbFromRelation(String fromOmId, String fromCmdbType, String fromCmdbId, String relationType);

    void addCmdbToRelation(String toOmId, String toCmdbType, String toCmdbId, String relationType);

    boolean isNode();

    boolean isRootCi();

    boolean isExternalStub();

    boolean isDeletionCi();

    boolean isProcessed();

    boolean syncRelationsOnly();

    /**
     * @return the CI printed as "caption(TYPE:cmdb type, ID:om id)"
     */
    String printCi();

    ICi getOmParentCi();

    ICiRelation getOmParentRelation();

    ICi getOmRootCi();

    Set<ICiRelation> getOmChildRelations();

    Set<ICiRelation> getOmDependencyRelations();

    Collection<ICiRelation> getOmDependentRelations();

    /**
     * @param relation a child or dependency relation of this CI
     * @return true if the relation was removed
     */
    boolean removeRelation(ICiRelation relation);

    /**
     * @param severity the lowest severity, or null for all messages
     * @return the messages of at least this severity
     */
    List<ICiMessage> getMessages(CiMessageSeverity severity);

    /**
     * @param severity the lowest severity, or null for any message
     * @return true if there is a message of at least this severity
     */
    boolean hasMessages(CiMessageSeverity severity);

    INavigator getNavigator();

    /**
     * Releases all relations, attributes and messages of this CI.
     */
    void dispose();
}
