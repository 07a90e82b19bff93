package com.hp.opr.ts.interfaces.data.ci;

/**
 * Category of a CI message.
 */
public enum CiMessageCategory {
    DEFAULT
}
