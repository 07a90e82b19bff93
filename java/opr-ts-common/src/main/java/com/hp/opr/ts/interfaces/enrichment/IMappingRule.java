package com.hp.opr.ts.interfaces.enrichment;

import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.data.ci.ICi;

import java.util.List;

/**
 * A named rule: a condition and the mapping actions applied to the CIs that match it.
 */
public interface IMappingRule extends IPersistableElementHandler {

    /**
     * @return the name of the rule, unique within a context
     */
    String getName();

    /**
     * @param newName the new name of the rule
     */
    void setName(String newName);

    /**
     * @return the mapping actions of the rule
     */
    List<IMappingAction> getMappingActions();

    /**
     * @param ci the CI to check
     * @return true if the CI matches the condition of the rule
     */
    boolean isMatched(ICi ci);

    /**
     * Applies the mapping actions of the rule to a CI.
     *
     * @param ci the CI to map
     * @return true if every action succeeded
     */
    boolean map(ICi ci);
}
