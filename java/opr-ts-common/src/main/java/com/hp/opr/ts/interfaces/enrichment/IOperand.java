package com.hp.opr.ts.interfaces.enrichment;

import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * A value derived from a CI.
 */
public interface IOperand extends IPersistableElementHandler {

    /**
     * @param ci the CI providing the data
     * @return the value, or null if there is none
     */
    Object getValue(ICi ci);
}
