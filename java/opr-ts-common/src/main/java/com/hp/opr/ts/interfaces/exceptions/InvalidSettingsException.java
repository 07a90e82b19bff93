package com.hp.opr.ts.interfaces.exceptions;

/**
 * Thrown when settings break the rules of their format.
 */
public class InvalidSettingsException extends SettingsException {

    private static final long serialVersionUID = 1L;

    public InvalidSettingsException() {
        super("Invalid settings.");
    }

    public InvalidSettingsException(String messagePattern, Object... params) {
        super(messagePattern, params);
    }
}
