package com.hp.opr.ts.interfaces.data.ci;

/**
 * A typed relation between two CIs, given by their IDs.
 */
public interface IRelation {

    /**
     * @return the relation type
     */
    String getType();

    /**
     * @return the OM ID of the FROM CI
     */
    String getFromId();

    /**
     * @return the OM ID of the TO CI
     */
    String getToId();

    /**
     * @return the CMDB ID of the FROM CI
     */
    String getFromCMDBId();

    /**
     * @return the CMDB ID of the TO CI
     */
    String getToCMDBId();
}
