package com.hp.opr.ts.interfaces.exceptions;

/**
 * Thrown when settings cannot be found, read or written.
 */
public class SettingsException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public SettingsException(String messagePattern, Object... params) {
        super(messagePattern, params);
    }
}
