package com.hp.opr.ts.interfaces.exceptions;

import java.text.MessageFormat;

/**
 * Base of the unchecked exceptions of the topology synchronization. The message is a
 * {@link MessageFormat} pattern whose {@code {n}} tokens are replaced by the parameters.
 */
public class ApplicationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param messagePattern message pattern, formatted when parameters are given
     * @param params         parameters of the pattern
     */
    public ApplicationException(String messagePattern, Object... params) {
        super(params.length == 0 ? messagePattern : MessageFormat.format(messagePattern, params));
    }

    /**
     * @param message message
     * @param cause   the cause
     */
    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
