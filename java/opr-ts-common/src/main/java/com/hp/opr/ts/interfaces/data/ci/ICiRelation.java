package com.hp.opr.ts.interfaces.data.ci;

/**
 * A typed relation between two CI objects: containment (parent and child) or dependency.
 */
public interface ICiRelation extends IRelation {

    /**
     * @return the FROM CI
     */
    ICi getFrom();

    /**
     * @return the TO CI
     */
    ICi getTo();

    /**
     * @return true if either CI is an external stub
     */
    boolean isExternal();

    /**
     * @return true if the relation type is a containment relation type
     */
    boolean isContainmentRelation();

    /**
     * Removes the relation from both CIs and releases them.
     */
    void dispose();
}
