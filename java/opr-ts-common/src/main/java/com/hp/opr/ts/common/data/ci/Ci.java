/*
 * Models one configuration item: OM attributes looked up ignoring case, CMDB attributes keyed
 * exactly as given, a containment tree of parent and child relations, dependency links, plain CMDB
 * relation records, plus messages, contexts and alias IDs. OM links enter through addOmRelation,
 * which checks that the relation starts at this CI. It then routes the relation either into the
 * tree, where addChildRelation and setParentRelation keep both ends in step and move a child off
 * an earlier parent, or into this CI's dependency set and the target's dependent set. Identity
 * rests only on the OM ID compared ignoring case, in equals and hashCode alike. dispose detaches
 * the CI from its OM relations and empties its OM attributes and messages.
 */
package com.hp.opr.ts.common.data.ci;

import com.hp.opr.ts.interfaces.data.ci.CiMessageCategory;
import com.hp.opr.ts.interfaces.data.ci.CiMessageSeverity;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.ICiMessage;
import com.hp.opr.ts.interfaces.data.ci.ICiRelation;
import com.hp.opr.ts.interfaces.data.ci.INavigator;
import com.hp.opr.ts.interfaces.data.ci.IRelation;
import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A CI with its OM and CMDB attributes, its relations to other CIs
 * and the messages collected for it.
 *
 */
public class Ci implements ICi{

    // the logger
    private static final Log   s_tracer = LogFactory.getLog(
                                               Ci.class.getPackage().getName());

    
    /**
     * Key under which setHostedOn stores and getHostedOn reads the host name; it is already
     * lowercase, which is the form setOmAttribute stores keys in.
     */
    private final static String HOSTED_ON = "hosted_on";
    
    // the reference to the exchange ci type definition
    protected String     m_omTypeId;
    
    // the CIs data
    protected Map<String, Object> m_omAttributes = new HashMap<String, Object>();
    /**
     * CMDB attribute names are stored and looked up exactly as given, unlike OM attribute names,
     * which are lowercased on the way in and on lookup.
     */
    protected Map<String, Object> m_cmdbAttributes = new HashMap<String, Object>();
    
    protected String        m_omId;
    protected boolean       m_node;
    protected boolean       m_service;
    protected boolean       m_externalStub;
    protected String        m_cmdbTypeId;
    protected String        m_caption;
    protected String 		m_rootcontainerServiceId = null;
    protected String        m_cmdbId = null;
    protected String		m_description = null;
    protected String 		m_managementModule = null;
    protected boolean 		m_isVirtual = false;

    protected String 		m_graphInstanceId = null;
    
    /**
     * The messages for this CI
     */
    protected List<ICiMessage>	m_messages = new LinkedList<ICiMessage>();
    
    /**
     * A set, so adding the same context twice keeps a single entry.
     */
    protected Set<String>	    m_contexts 	= new HashSet<String>();

    /**
     * The alias IDs of this CI
     */
    protected Set<String>	    m_omIdAliases 	= new HashSet<String>();

    /** The ID of the CI on which this CI is hosted.  */
    protected String   m_hostedOnOmId;
    
    /**
     * The containment relation whose to-end is this CI; null marks a root, which isRootCi,
     * getOmParentCi and getOmRootCi all rely on.
     */
    protected ICiRelation      m_parentRelation;
    
    /**
     * Relationships to the children of this CI
     */
    protected Set<ICiRelation> m_childRelations = new HashSet<ICiRelation>();
    
    /**
     * CIs this CI depends on
     */
    protected Set<ICiRelation> m_dependencyRelations = new HashSet<ICiRelation>();
    
    /**
     * CIs that depend on this node
     */
    protected Set<ICiRelation> m_dependentRelations = new HashSet<ICiRelation>();
     
    /**
     * Plain relation records built by addCmdbToRelation and addCmdbFromRelation; kept apart from
     * the OM relation sets and left untouched by dispose.
     */
    protected Set<IRelation> m_cmdbToRelations = new HashSet<IRelation>();
    
    protected Set<IRelation> m_cmdbFromRelations = new HashSet<IRelation>();
    
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    protected boolean m_syncRelationsOnly = false;
    
    /** The name of the Server the CI is coming from */
    protected String	m_sOriginServer = null;
    
    /**
     * Indicates if the CI is a deletion CI - means the CI which should be 
     * deleted from the task
     */
    protected boolean   m_bIsDeletionCi = false;
    
    /**
     * Indicates if a check for children should be executed before the 
     * deletion of an Ci
     */
    protected boolean	m_bCheckChildrenBeforeDeletion = false;
    
    /**
     * Indicates if the CI is already processed
     */
    protected boolean   m_bIsProcessed = false;
    
    /**
     *
     * Constructs a Ci object
     *
     */
    public Ci()
    {
        // A new CI starts as a service, not a node and not an external stub, with a null OM ID, so
        // equals treats it as equal to any other CI whose OM ID is also null.
        m_node = false;
        m_service = true;
        m_externalStub = false;
        m_syncRelationsOnly = false;
    }

    /**
     * The OM ID is set up front; external marks the CI as a stub for isExternalStub.
     */
    public Ci(final String serviceId, boolean external)
    {
        m_node = false;
        m_service = true;
        m_omId = serviceId;
        m_externalStub = external;
        m_syncRelationsOnly = false;
    }

    @Override
    public void setOmAttribute(String attribute, Object value)
    {
        // Lowercases the key so getOmAttributeValue finds it in any case; e.g. "Hosted_On" and
        // "hosted_on" land on one entry and the later put wins. A null name throws
        // NullPointerException.
        m_omAttributes.put(attribute.toLowerCase(), value);
    }
    
    /**
     * Records a containment relation from this CI and makes it the child's parent relation. If the
     * child already has a parent other than this CI, every relation in that parent's child set
     * pointing at the child is removed first, so a child hangs under one parent at a time. A
     * non-containment relation throws DeveloperException before any set is changed, though the
     * debug line is logged first.
     */
    private void addChildRelation(ICiRelation relationToChild)    
    {
        s_tracer.debug("Adding child to " + 
                relationToChild.getFrom().printCi() + " (CHILD: " +
                relationToChild.getTo().printCi() + 
                ", ASSOCTYPE: " + relationToChild.getType() + ")");

        if(!relationToChild.isContainmentRelation()) {
            throw new DeveloperException("Wrong association type for child association. " +
                    "The association type for parent/child relations must be a containment " +
                    "relation.");
        }
        // Added before setParentRelation runs: that method adds the relation to the parent's child
        // set only when it is missing, so for a relation from this CI the two methods do not keep
        // calling each other.
        m_childRelations.add(relationToChild);
        Ci child = (Ci)relationToChild.getTo();
        if(child.getOmParentRelation() == null) {
            child.setParentRelation(relationToChild);
        }
        else if(!child.getOmParentRelation().getFrom().equals(this)){
            ICi childsParent = child.getOmParentCi();
            List<ICiRelation> relationsToBeRemoved = new LinkedList<ICiRelation>();
            for(ICiRelation relation : childsParent.getOmChildRelations()){
                if(relation.getTo().equals(child)){
                    relationsToBeRemoved.add(relation);
                }
            }
            // Matches are collected before any removal so the old parent's child set is not walked
            // while removeRelation works on it.
            for(ICiRelation rel : relationsToBeRemoved){
                childsParent.removeRelation(rel);
            }
            child.setParentRelation(relationToChild);
        }
        else if(!child.getOmParentRelation().equals(relationToChild)){
            child.setParentRelation(relationToChild);
        }
    }
    
    /**
     * Stores the relation on both ends, in this CI's dependency set and in the target's dependent
     * collection, so either side can reach it. The relation must start at this CI by OM ID, else
     * DeveloperException.
     */
    private void addDependencyRelation(ICiRelation relationToOtherCi) {
        s_tracer.debug("Adding association to " + 
                relationToOtherCi.getTo().printCi() + " from " +
                relationToOtherCi.getFrom().printCi() + " (ASSOCTYPE: " + 
                relationToOtherCi.toString() + ")");
        
        if(!relationToOtherCi.getFrom().equals(this)) {
            throw new DeveloperException("When setting a common association to another node the " +
            		"association must point from the current CI.");
            
        }
        else {
            m_dependencyRelations.add(relationToOtherCi);
            ICi ci = relationToOtherCi.getTo();
            ci.getOmDependentRelations().add(relationToOtherCi);
        }
    }
    
    /**
     * Builds a CiRelation from this CI to toCi and sends it through the same checks and routing as
     * a ready-made relation.
     */
    public ICiRelation addOmRelation(ICi toCi, String relationType){
    	ICiRelation relation = new CiRelation(this, toCi, relationType);
    	addOmRelation(relation);
    	return relation;
    }
    
    /**
     * Checks that the from-end equals this CI and that a type is set, then routes: a non-external
     * containment relation goes into the parent/child tree, anything else, including an external
     * containment relation, into the dependency and dependent sets.
     */
    public ICiRelation addOmRelation(ICiRelation relation){
        if(!this.equals(relation.getFrom())){
            throw new DeveloperException("You cannot add a relation to another CI, where the from" +
            		" CI is not the CI to which you add this relation.");
        }
        
        if(relation.getType() == null){
            throw new DeveloperException("The relation type is mandatory.");
        }
        
        if(!relation.isExternal() && relation.isContainmentRelation()){
            addChildRelation(relation);
        }
        else{
        	addDependencyRelation(relation);
        }
        return relation;
    }
    

    /**
     * Two CIs are equal when both OM IDs are null or the IDs match ignoring case, e.g. "Host1"
     * equals "HOST1"; caption, types, attributes and relations are not compared, and any ICi with
     * that ID qualifies.
     */
    @Override
    public boolean equals(Object obj){
        if (obj == null) {
            return false;
        }
        if (obj instanceof ICi) {
            ICi otherCi = (ICi) obj;
            if (this.getOmId() == null) {
                if (otherCi.getOmId() != null) {
                    return false;
                }
            } else if (!this.getOmId().equalsIgnoreCase(otherCi.getOmId())) {
                return false;
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Live key view of the OM attribute map; removing a name here removes the attribute.
     */
    public Set<String> getOmAttributeNames()
    {
        return m_omAttributes.keySet();
    }
    
    /**
     * The live map itself: entries put through it skip the lowercasing in setOmAttribute, so
     * getOmAttributeValue finds only keys that are already lowercase.
     */
    public Map<String, Object> getOmAttributes()
    {
        return m_omAttributes;
    }

    @Override
    public Object getOmAttributeValue(String name)
    {
        return m_omAttributes.get(name.toLowerCase());
    }
    
    @Override
    public String getOmCaption(){
        return m_caption;
    }
    
	/**
	 * Returns a fresh set on each call, so adding to or removing from it leaves the relations
	 * unchanged.
	 */
	public Set<ICi> getOmChildCis() {
		Set<ICi> childCis = new HashSet<ICi>();
		for(ICiRelation association : m_childRelations){
			childCis.add(association.getTo());
		}
		return childCis;
	}

	@Override
	public Set<ICiRelation> getOmChildRelations() {
		return m_childRelations;
	}

	@Override
	public Set<ICiRelation> getOmDependencyRelations() {
		return this.m_dependencyRelations;
	}

    @Override
    public String getHostedOn()
    {
        // Returns the string form of whatever is stored under hosted_on, or null when nothing is.
        if(getOmAttributeValue(HOSTED_ON) != null)
        	return getOmAttributeValue(HOSTED_ON).toString();
        else
        	return null;
    }
    
    @Override
    public String getOmId()
    {
        return m_omId;
    }

    @Override
    public ICi getOmParentCi()
    {        
        if(getOmParentRelation() == null)
            return null;
        return getOmParentRelation().getFrom();
    }

    @Override
    public ICiRelation getOmParentRelation()
    {
        return m_parentRelation;
    }

    @Override
    public ICi getOmRootCi()
    {
        // Walks parent CIs upward until one has no parent; e.g. for A containing B containing C,
        // calling it on C returns A, and on A returns A.
        ICi rootCi = this;
        while(rootCi.getOmParentCi() != null){
            rootCi = rootCi.getOmParentCi();
        }
        return rootCi;
    }
    
    @Override
    public String getOmTypeId()
    {
        return m_omTypeId;
    }

    @Override
    public String getCmdbTypeId(){
        return m_cmdbTypeId;
    }
    
    /**
     * Agrees with equals: the OM ID is hashed ignoring its case.
     */
    @Override
    public int hashCode()
    {
        if(getOmId() == null) {
            return 0;
        }
        
        // The root locale keeps the hash independent of the JVM's default locale, while IDs
        // differing only in case still hash alike.
        return getOmId().toLowerCase(Locale.ROOT).hashCode();
    }

    public boolean isChildOf(ICi parent)
    {
        // Checks only the direct parent, compared by OM ID.
        if(getOmParentRelation() != null && getOmParentRelation().getFrom().equals(parent)){
            return true;
        }
        else{
            return false;
        }
    }

    @Override
    public boolean isNode()
    {
    	return m_node;
    }

    public boolean isParentOf(ICi child)
    {
    	// Looks from the parent side: a linear scan of this CI's child relations comparing each
    	// target by OM ID.
    	for(ICiRelation association : m_childRelations){
    		if(association.getTo().equals(child)){
    			return true;
    		}
    	}
    	return false;
    }

    @Override
    public boolean isRootCi()
    {
        return getOmParentRelation() == null; 
    }

    public boolean isService()
    {
    	return m_service;
    }

    @Override
    public String printCi()
    {
        // Format caption(TYPE:cmdbType, ID:omId), e.g. web01(TYPE:host, ID:42); unset fields print
        // as null.
        return getOmCaption() + "(" + "TYPE:" + getCmdbTypeId() + ", " +
                    "ID:" + getOmId() + ")";
    }

    /**
     * Format is omId at host hostedOn ( k1 = v1, k2 = v2 ). The first flag puts a comma only
     * between entries, the order follows the HashMap and is not fixed, and hosted_on, when set,
     * also shows among the attributes.
     */
    public String printDetailedCi() {
        StringBuffer msg = new StringBuffer(16+3);
        msg.append(getOmId()).append(" at host ").append(getHostedOn()).append(" ( ");
        boolean first = true;
        for(String key : getOmAttributeNames()) {
        	if (!first) {
        		msg.append(", ");
        	} else {
        		first = false;
        	}
            msg.append(key).append(" = ");
            msg.append(getOmAttributeValue(key));
        }
        msg.append(" )");
        return msg.toString();
    }
    
    /**
     * Disposes every child relation whose target equals child by OM ID, not only the first one.
     */
    public void removeChild(ICi child){
    	// Collected first, because dispose removes the relation from the set being iterated.
    	List<ICiRelation> relationsToDispose = new LinkedList<ICiRelation>();
    	for(ICiRelation relation : m_childRelations){
    		if(relation.getTo().equals(child)){
    			relationsToDispose.add(relation);
    		}
    	}
    	for(ICiRelation relation : relationsToDispose){
    		relation.dispose();
    	}
    }
    
    public void setCaption(String caption)
    {
        m_caption = caption;
    }
    
    public void setHostedOn(String hostedOn) {
        
        // Kept as an OM attribute; m_hostedOnOmId is a separate field set only through
        // setHostedOnOmId.
        setOmAttribute(HOSTED_ON, hostedOn);
    }
    
    @Override
    public boolean isDeletionCi() {
    	return m_bIsDeletionCi;
    }
    
    public void setIsDeletionCi(boolean isDelCi) {
    	m_bIsDeletionCi = isDelCi;
    }
    
    @Override
    public String getOriginServer(){
    	return m_sOriginServer;
    }
    
    public void setOriginServer(String originServer){
    	m_sOriginServer = originServer;
    }

    public void setOmId(final String id)
    {
        m_omId = id;
    }
    
    public void setIsNode(boolean isNode)
    {
        m_node = isNode;
    }

    public void setIsService(boolean isService)
    {
        m_service = isService;
    }

    /**
     * Package-private, so only this package re-wires the tree. Null clears the pointer and leaves
     * the old parent's child set as it is. Otherwise the relation must be containment, and it is
     * added to the parent's child set when missing, which keeps both ends in step whichever side
     * is called first.
     */
    void setParentRelation(ICiRelation relationFromParent)
    {        
        if(relationFromParent == null){
        	s_tracer.debug("Setting parent to null for " + this.m_omId);
            m_parentRelation = null;
        }
        else{
            s_tracer.debug("Setting parent for " + relationFromParent.getTo().printCi() + 
                " (PARENT: " + relationFromParent.getFrom().printCi() + ", " +
                "ASSOCTYPE: " + relationFromParent.getType() + ")");
            if(!relationFromParent.isContainmentRelation()) {
                throw new DeveloperException("Wrong association type for parent association. " +
                                "The association type for parent/child relations must be a containment " +
                                "relation.");
            }
            m_parentRelation = relationFromParent;
            // The cast requires the parent end to be a Ci; any other ICi implementation throws
            // ClassCastException.
            Ci parent = (Ci) relationFromParent.getFrom();
                if(!parent.getOmChildRelations().contains(relationFromParent)) {
                parent.addChildRelation(relationFromParent);
            }
        }
    }

    public void setOmTypeId(String serviceTypeDefinitionID)
    {
        m_omTypeId = serviceTypeDefinitionID;
    }

    public void setCmdbTypeId(String type)
    {
        m_cmdbTypeId = type;
    }

    @Override
    public String toString() {
        return printCi();
    }
 
    /**
     * Disposes the parent relation, then every child, dependency and dependent relation, and
     * finally empties those sets, the OM attributes and the messages. CMDB attributes, CMDB
     * relations, contexts and aliases are kept.
     */
    @Override
    public void dispose(){
        if(!isRootCi()){
            getOmParentRelation().dispose();
        }

        // Gathered into one list so the relations are disposed only after all three live sets have
        // been walked.
        List<ICiRelation> relationsToDispose = new LinkedList<ICiRelation>();
        for(ICiRelation relation : getOmChildRelations()){
            relationsToDispose.add(relation);
        }
        for(ICiRelation relation : getOmDependencyRelations()){
            relationsToDispose.add(relation);
        }
        for(ICiRelation relation : getOmDependentRelations()){
            relationsToDispose.add(relation);
        }
        for(ICiRelation relationToDispose : relationsToDispose){
            relationToDispose.dispose();
        }
        // Cleared explicitly so the sets end up empty whatever each relation's dispose did to
        // them.
        getOmChildRelations().clear();
        getOmDependencyRelations().clear();
        getOmDependentRelations().clear();
        if(!isRootCi()){
            getOmParentRelation().dispose();
        }
        getOmAttributes().clear();
        getMessages().clear();
    }

	public void addMessage(CiMessageSeverity severity, CiMessageCategory category, String message) {
		addMessage(new CiMessage(severity, category, message));
	}
	
	public void addMessage(CiMessageSeverity severity, String message) {
		addMessage(new CiMessage(severity, message));
	}

	public void addMessage(ICiMessage message) {
		m_messages.add(message);
	}

	public List<ICiMessage> getMessages() {
		return m_messages;
	}
	
	public List<ICiMessage> getMessages(CiMessageCategory category) {
		return getMessages(null, category);
	}

	@Override
	public List<ICiMessage> getMessages(CiMessageSeverity severity) {
		return getMessages(severity, null);
	}

	/**
	 * A null severity or null category matches everything. Severity acts as a floor: a filter
	 * whose order is 2 accepts messages of order 2 and 3 but not 1. Category must match exactly.
	 * The result is a new list.
	 */
	public List<ICiMessage> getMessages(CiMessageSeverity severity, CiMessageCategory category) {
		List<ICiMessage> filteredMessages = new LinkedList<ICiMessage>();

		for (ICiMessage message : getMessages()) {
			boolean severityMatched = (severity == null || message.getSeverity()
					.getOrder() >= severity.getOrder());

			boolean categoryMatched = (category == null || message
					.getCategory() == category);

			if (severityMatched && categoryMatched) {
				filteredMessages.add(message);
			}
		}
		return filteredMessages;
	}    
    
    public boolean hasMessages(){
        return !getMessages().isEmpty();
    }
	
    @Override
    public boolean hasMessages(CiMessageSeverity severity){
    	// Same floor rule as getMessages but stops at the first match; a null severity means any
    	// message counts.
    	boolean result = false;
    	if(severity != null){
    		for (ICiMessage message : getMessages()) {
				if(message.getSeverity().getOrder() >= severity.getOrder()){
					result = true;
					break;
				}
			}
    	}
    	else{
    		result = hasMessages();
    	}
        return result;
    }
    
    @Override
    public INavigator getNavigator(){
    	return Navigator.getNavigator(this);
    }
	
	/**
	 * Disposes the relation only when this CI holds it as a child or a dependency; a relation from
	 * this CI's dependent set, or one held nowhere here, returns false. A containment relation
	 * missing from the child set is still looked for among the dependencies, where external
	 * containment relations are kept.
	 */
	@Override
	public boolean removeRelation(ICiRelation relation) {
		boolean result = false;
		if(relation != null) {
			if(relation.isContainmentRelation() && getOmChildRelations().contains(relation)) {
				relation.dispose();
				result = true;
			}
			else if(getOmDependencyRelations().contains(relation)) {
				relation.dispose();
				result = true;
			}
		}
		return result;
	}

	/**
	 * Matches on the ID from getToId, checking child relations first: the first child match
	 * decides the result at once, otherwise the first dependency match is removed, so one call
	 * removes at most one relation.
	 */
	public boolean removeRelation(String id) {
		boolean result = false;
		if(id != null) {
			for(ICiRelation relation : getOmChildRelations()){
				if(id.equals(relation.getToId())) {
					return removeRelation(relation);
				}
			}
			for(ICiRelation relation : getOmDependencyRelations()){
				if(id.equals(relation.getToId())) {
					result = removeRelation(relation);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public boolean isExternalStub() {
		return m_externalStub;
	}
	
    @Override
    public Collection<ICiRelation> getOmDependentRelations() {
        return m_dependentRelations;
    }
    
    /**
     * @return the m_rootcontainerServiceId
     */
    public String getRootContainerOmId() {
        return m_rootcontainerServiceId;
    }

    /**
     * @param rootContainerOMId the m_rootcontainerServiceId to set
     */
    public void setRootContainerOmId(String rootContainerOMId) {
        m_rootcontainerServiceId = rootContainerOMId;
    }

    /**
     * @return the m_cmdbId
     */
    @Override
    public String getCmdbId() {
        return m_cmdbId;
    }

    /**
     * @param uCmdbId the m_cmdbId to set
     */
    public void setCmdbId(String uCmdbId) {
        m_cmdbId = uCmdbId;
    }

    /**
     * @return the names of the CMDB attributes
     */
    public Set<String> getCmdbAttributeNames() {
        return m_cmdbAttributes.keySet();
    }

    public Object getCmdbAttributeValue(String name)
    {
        // Case-sensitive, unlike getOmAttributeValue.
        return m_cmdbAttributes.get(name);
    }
    
    /**
     * @return the m_cmdbAttributes
     */
    public Map<String, Object> getCmdbAttributes() {
        return m_cmdbAttributes;
    }

    /**
     * @param attribute the attribute to add
     */
    @Override
    public void setCmdbAttribute(String attribute, Object value) {
        m_cmdbAttributes.put(attribute, value);
    }

	public void addCmdbFromRelation(String fromOmId, String fromCmdbId,
			String relationType) {
		// Delegates with a null CMDB type for the source end.
		addCmdbFromRelation(fromOmId, null, fromCmdbId, relationType);
	}

    /**
     * @see com.hp.opr.ts.interfaces.data.ci.ICi#addCmdbFromRelation(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void addCmdbFromRelation(String fromOmId, String fromCmdbType,
            String fromCmdbId, String relationType) {
        // This CI is the to-end; its OM ID, CMDB type and CMDB ID are passed as they are at call
        // time, and no reference to this CI is handed over.
        IRelation relation = new Relation(
                fromOmId, fromCmdbType, 
                getOmId(), getCmdbTypeId(),
                fromCmdbId, getCmdbId(),
                relationType);
        m_cmdbFromRelations.add(relation);
    }
	
	public void addCmdbToRelation(String toOmId, String toCmdbId,
			String relationType) {
		addCmdbToRelation(toOmId, null, toCmdbId, relationType);
	}

    /**
     * @see com.hp.opr.ts.interfaces.data.ci.ICi#addCmdbToRelation(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void addCmdbToRelation(String toOmId, String toCmdbType,
            String toCmdbId, String relationType) {
        // The mirror of addCmdbFromRelation: here this CI is the from-end of the record.
        IRelation relation = new Relation(
                getOmId(), getCmdbTypeId(),
                toOmId, toCmdbType,
                getCmdbId(), toCmdbId,
                relationType);
        m_cmdbToRelations.add(relation);
    }
	
	public Collection<IRelation> getCmdbFromRelations() {
		return m_cmdbFromRelations;
	}

	public Collection<IRelation> getCmdbToRelations() {
		return m_cmdbToRelations;
	}
	
	public Collection<String> getContexts() {
		return m_contexts;
	}
	
 
    public boolean hasContext(String context) {
        return m_contexts.contains(context);
    }

    public boolean hasContexts() {
        return m_contexts.size() > 0;
    }

    @Override
    public void setContext(String context) {
		m_contexts.add(context);
	}

    /**
     * @see com.hp.opr.ts.interfaces.data.ci.ICi#addOmIdAlias(java.lang.String)
     */
    @Override
    public void addOmIdAlias(String omId) {
        // A set, so repeated aliases collapse to one entry.
        m_omIdAliases.add(omId);
    }

    /**
     * @return the OM alias IDs of this CI
     */
    public Collection<String> getOmIdAliases() {
        return m_omIdAliases;
    }

    public String getHostedOnOmId() {
        return m_hostedOnOmId;
    }

    public void setHostedOnOmId(String hostedOnOmId) {
        m_hostedOnOmId = hostedOnOmId;
    }

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		this.m_description = description;
	}

	public String getManagementModule() {
		return m_managementModule;
	}

    public void setManagementModule(String managementModule) {
		m_managementModule = managementModule;
	}

    public boolean isVirtual() {
		return m_isVirtual;
	}

    public void setVirtual(boolean isVirtual) {
		m_isVirtual = isVirtual;
	}

	public String getGraphInstanceId() {
		return m_graphInstanceId;
	}
	
	public void setGraphInstanceId(String graphInstanceId) {
		this.m_graphInstanceId = graphInstanceId;
	}
	
    public void setSyncRelationsOnly(boolean bSyncRelOnly) {
    	m_syncRelationsOnly = bSyncRelOnly;
    }
    
    /** 
     * @see com.hp.opr.ts.interfaces.data.ci.ICi#syncRelationsOnly()
     */	
    @Override
    public boolean syncRelationsOnly() {
    	return m_syncRelationsOnly;
    }

    public boolean checkChildrenBeforeDeletion() {
    	return m_bCheckChildrenBeforeDeletion;
    }
    
    public void setCheckChildrenBeforeDeletion(boolean bCheck) {
    	m_bCheckChildrenBeforeDeletion = bCheck;
    }

    public void setIsProcessed(boolean processed) {
        this.m_bIsProcessed = processed;
    }
    
    /** 
     * @see com.hp.opr.ts.interfaces.data.ci.ICi#isProcessed()
     */	
    @Override
    public boolean isProcessed() {
        return m_bIsProcessed;
    }
}
