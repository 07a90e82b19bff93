package com.hp.opr.ts.interfaces.enrichment;

import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * A condition evaluated on a CI.
 */
public interface IOperator extends IPersistableElementHandler {

    /**
     * @param ci the CI to evaluate
     * @return true if the CI matches the condition
     */
    boolean isMatched(ICi ci);
}
