package com.hp.opr.ts.interfaces.data.sync;

/**
 * The CIs and nodes of one synchronization.
 */
public interface ISyncData {

    /**
     * @param ci the OM ID of the CI to remove, in any case
     */
    void removeConfigurationItem(String ci);
}
