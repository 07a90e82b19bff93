/*
 * Models a typed link between two CIs, a FROM and a TO, and keeps the CIs' relation lists
 * consistent when the link is discarded. The cached containment settings decide whether this is a
 * containment (parent and child) link or a dependency link. dispose decides as Ci.addOmRelation
 * does, a containment link with an external stub at one end counting as a dependency, to choose
 * what to unlink: the FROM's child list and, where it is this link, the TO's parent relation, or
 * the FROM's dependency list and the TO's dependent list. Equality and hashing use FROM, TO and
 * type, so those lists locate the relation by value.
 */
package com.hp.opr.ts.common.data.ci;

import com.hp.opr.ts.common.config.containment.ContainmentRelationSettings;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.ICiRelation;

/**
 * The CI Relation represents the logical Relation between two Configuration Item instances. The relation is
 * given by a FROM and a TO part, which represent the node of the relation, and is typed.
 */
public class CiRelation extends Relation implements ICiRelation {

    /**
     * Source side: the parent of a containment relation, or the CI whose dependency list holds a
     * dependency relation; set to null by dispose.
     */
    private ICi m_from;
    /**
     * Target side: the child of a containment relation, or the CI whose dependent list holds a
     * dependency relation; set to null by dispose.
     */
    private ICi m_to;

    /**
     * Constructor of the class, sets the required values.
     *
     * @param from The FROM CI.
     * @param to   The TO CI
     * @param type The relation type.
     */
    public CiRelation(ICi from, ICi to, String type) {
        // The base class receives only the type; every other base field stays null, and the two
        // ends are kept in this class instead.
        super(null, null, null, null, null, null, type);
        m_from = from;
        m_to = to;
    }

    /**
     * Releases references of this relation instance.
     */
    @Override
    public void dispose() {

        // Must be evaluated before the ends are cleared below, because the containment settings
        // are asked about this relation object itself.
        if (isContainmentRelation() && !isExternal()) {

            // containment relation --> remove it from the parent's children and reset the child's parent relation if it is this one

            if (m_from != null) {

                // remove locates the entry through equals, which compares FROM, TO and type, so it
                // has to run before the fields are nulled; an earlier list entry with the same
                // ends and type would be removed in place of this one.
                m_from.getOmChildRelations().remove(this);
            }

            // The cast is unchecked, so a TO end that is some other ICi implementation raises
            // ClassCastException here.
            if (m_to != null && equals(m_to.getOmParentRelation())) {

                ((Ci) m_to).setParentRelation(null);
            }

        } else {

            // dependency relation --> remove it from the dependency list of the FROM side and the dependent list of the TO side

            if (m_from != null) {

                m_from.getOmDependencyRelations().remove(this);
            }

            if (m_to != null) {

                // The TO side lists incoming dependency relations as dependents; Navigator reads
                // the FROM end of these.
                m_to.getOmDependentRelations().remove(this);
            }
        }

        // remove stored CIs
        m_from = null;
        // From here on getFrom and getTo return null, hashCode changes, and the ID getters and
        // isExternal throw NullPointerException.
        m_to = null;
    }

    /**
     * Returns the FROM CI.
     *
     * @return CI to navigate from.
     */
    @Override
    public ICi getFrom() {
        return m_from;
    }

    /**
     * Returns the to CI.
     *
     * @return CI to navigate to.
     */
    @Override
    public ICi getTo() {
        return m_to;
    }

    /**
     * Returns a string representation of the Relation instance.
     *
     * @return A string representation of the instance.
     */
    @Override
    public String toString() {

        // A missing end is printed as the text null instead of failing, so the string can still be
        // built after dispose.
        String fromLabel = null;

        if (getFrom() == null) {
            fromLabel = null;
        } else {
            fromLabel = getFrom().getOmCaption();
        }

        String toLabel = null;

        if (getTo() == null) {
            toLabel = null;
        } else {
            toLabel = getTo().getOmCaption();
        }

        return "CiRelation (FROM=\"" + fromLabel + "\", TO=\"" + toLabel + "\", TYPE=\"" + this.getType() + "\")";
    }

    /**
     * Returns the OM ID of the FROM CI
     *
     * @return OM ID of FROM CI
     */
    @Override
    public String getFromId() {
        // Requires the FROM end; the same precondition holds for the other three ID getters on
        // their respective ends.
        return getFrom().getOmId();
    }

    /**
     * Returns the OM ID of the TO CI
     *
     * @return OM ID of TO CI
     */
    @Override
    public String getToId() {
        return getTo().getOmId();
    }

    /**
     * Returns the CMDB ID of the FROM CI
     *
     * @return CMDB ID of FROM CI
     */
    @Override
    public String getFromCMDBId() {
        return getFrom().getCmdbId();
    }

    /**
     * Returns the CMDB ID of the TO CI
     *
     * @return CMDB ID of TO CI
     */
    @Override
    public String getToCMDBId() {
        return getTo().getCmdbId();
    }


    @Override
    public boolean isExternal() {
        // True when either end is an external stub; both ends must be set.
        return m_to.isExternalStub() || m_from.isExternalStub();
    }

    @Override
    public int hashCode() {
        // Combines FROM, TO and type in that order, a null part counting as 0; with all three null
        // the steps give 31, then 961, then 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_from == null) ? 0 : m_from.hashCode());
        result = prime * result + ((m_to == null) ? 0 : m_to.hashCode());
        result = prime * result + ((getType() == null) ? 0 : getType().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison: a subclass instance never equals a plain CiRelation, even with
        // the same ends and type.
        if (getClass() != obj.getClass()) {
            return false;
        }

        // if we have a relation between the same Cis of the same Type, then consider these as equal
        CiRelation other = (CiRelation) obj;
        if (m_from == null) {
            if (other.m_from != null) {
                return false;
            }
        } else if (!m_from.equals(other.m_from)) {
            return false;
        }
        if (m_to == null) {
            if (other.m_to != null) {
                return false;
            }
        } else if (!m_to.equals(other.m_to)) {
            return false;
        }
        if (getType() == null) {
            if (other.getType() != null) {
                return false;
            }
        } else if (!getType().equals(other.getType())) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.ts.interfaces.data.ci.ICiRelation#isContainmentRelation()
     */
    @Override
    public boolean isContainmentRelation() {
        return ContainmentRelationSettings.getCachedSettings().isContainmentRelation(this);
    }

}
