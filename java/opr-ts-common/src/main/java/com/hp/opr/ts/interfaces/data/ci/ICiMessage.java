package com.hp.opr.ts.interfaces.data.ci;

/**
 * A message collected for a CI.
 */
public interface ICiMessage {

    CiMessageCategory getCategory();

    CiMessageSeverity getSeverity();

    String getMessage();
}
