package com.hp.opr.ts.common.config.containment;

import com.hp.opr.ts.interfaces.data.ci.ICiRelation;

/**
 * Decides which CI relation types count as containment relations.
 */
public interface IContainmentRelationSettings
{

    /**
     * Returns whether an relation is a containment relation.
     * 
     * @param relation
     *            The relation to test.
     * @return <code>true</code>, if the specified relation is a containment
     *         relation according to these settings or <code>false</code>, if
     *         not.
     */
    public boolean isContainmentRelation(ICiRelation relation);

}
