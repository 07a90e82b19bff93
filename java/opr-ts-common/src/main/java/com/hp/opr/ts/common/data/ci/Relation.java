/*
 * Holds a typed relation between two CIs through their OM ids, CMDB types and CMDB ids. Identity,
 * for equals and hashCode alike, is only the from id, the to id and the type; the CMDB types and
 * ids are carried data and never affect comparison. The type and both CMDB ids can change after
 * construction, while the rest cannot.
 */
package com.hp.opr.ts.common.data.ci;

import com.hp.opr.ts.interfaces.data.ci.IRelation;

/**
 * A typed relation between two CI's, identified by its "from" Id, "to" Id
 * and relation type.
 */
public class Relation implements IRelation {

    private String m_relType;
    private final String m_toId;
    private final String m_toCmdbType;
    private final String m_fromId;
    private final String m_fromCmdbType;
    private String m_toCmdbId;
    private String m_fromCmdbId;

    /**
     * Parameter order differs from field order: the two CMDB types sit beside their ids, the two
     * CMDB ids follow them, and the type comes last.
     */
    public Relation(String fromId, String fromCmdbType, String toId,
                    String toCmdbType, String fromCmdbId, String toCmdbId, String relType) {
        m_relType = relType;
        m_fromCmdbType = fromCmdbType;
        m_toId = toId;
        m_toCmdbType = toCmdbType;
        m_fromId = fromId;
        m_fromCmdbId = fromCmdbId;
        m_toCmdbId = toCmdbId;
    }

    public String getToId() {
        return m_toId;
    }

    public String getFromId() {
        return m_fromId;
    }

    public String getFromCmdbType() {
        return m_fromCmdbType;
    }

    public String getToCMDBId() {
        return m_toCmdbId;
    }

    public String getToCmdbType() {
        return m_toCmdbType;
    }

    public void setToCMDBId(String toCmdbId) {
        this.m_toCmdbId = toCmdbId;
    }

    public String getFromCMDBId() {
        return m_fromCmdbId;
    }

    public void setFromCMDBId(String fromCmdbId) {
        this.m_fromCmdbId = fromCmdbId;
    }

    public final String getType() {
        return m_relType;
    }

    /**
     * The type takes part in hashCode, so calling this on a relation already held in a hash-based
     * set or map leaves it filed under its old hash.
     */
    public final void setType(String type) {
        m_relType = type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((m_fromId == null) ? 0 : m_fromId.hashCode());
        result = prime * result + ((m_toId == null) ? 0 : m_toId.hashCode());
        result = prime * result
                + ((m_relType == null) ? 0 : m_relType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass never equals a Relation even
        // with the same ids and type; null fields are equal only to null.
        if (getClass() != obj.getClass())
            return false;
        Relation other = (Relation) obj;
        if (m_fromId == null) {
            if (other.m_fromId != null)
                return false;
        } else if (!m_fromId.equals(other.m_fromId))
            return false;
        if (m_toId == null) {
            if (other.m_toId != null)
                return false;
        } else if (!m_toId.equals(other.m_toId))
            return false;
        if (m_relType == null) {
            if (other.m_relType != null)
                return false;
        } else if (!m_relType.equals(other.m_relType))
            return false;
        return true;
    }
}
