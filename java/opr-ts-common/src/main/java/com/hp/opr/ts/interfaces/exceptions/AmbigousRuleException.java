package com.hp.opr.ts.interfaces.exceptions;

/**
 * Thrown when a mapping rule name is already used within a context.
 */
public class AmbigousRuleException extends SettingsException {

    private static final long serialVersionUID = 1L;

    public AmbigousRuleException(String messagePattern, Object... params) {
        super(messagePattern, params);
    }
}
