package com.hp.opr.ts.interfaces.exceptions;

/**
 * Thrown on a programming or configuration error of the product itself.
 */
public class DeveloperException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public DeveloperException(String messagePattern, Object... params) {
        super(messagePattern, params);
    }

    public DeveloperException(String message, Throwable cause) {
        super(message, cause);
    }
}
