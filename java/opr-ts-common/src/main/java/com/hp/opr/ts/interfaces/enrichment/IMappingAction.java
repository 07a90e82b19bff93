package com.hp.opr.ts.interfaces.enrichment;

import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * An action that maps data to a CI.
 */
public interface IMappingAction extends IPersistableElementHandler {

    /**
     * @param ci the CI to map
     * @return true if the mapping succeeded
     */
    boolean map(ICi ci);
}
