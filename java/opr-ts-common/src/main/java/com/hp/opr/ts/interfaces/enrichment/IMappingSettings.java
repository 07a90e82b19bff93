package com.hp.opr.ts.interfaces.enrichment;

import java.util.List;

/**
 * Mapping rules grouped by context.
 */
public interface IMappingSettings {

    /**
     * @param context the context
     * @return the rules of the context, or null if the context has none
     */
    List<IMappingRule> getRules(String context);

    /**
     * Removes all rules.
     */
    void removeRules();

    /**
     * @return the contexts holding rules
     */
    String[] getContexts();

    /**
     * @param context the context
     * @return true if there are rules for the context
     */
    boolean isContainingRulesForContext(String context);

    /**
     * @return true if there are rules for the default context
     */
    boolean isContainingRulesForDefaultContext();
}
