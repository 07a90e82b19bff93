package com.hp.opr.ts.interfaces.data.ci;

/**
 * Severity of a CI message, ordered from the lowest to the highest.
 */
public enum CiMessageSeverity {
    INFO(0),
    WARNING(1),
    SEVERE(2);

    private final int m_order;

    CiMessageSeverity(int order) {
        m_order = order;
    }

    /**
     * @return the rank of the severity; a higher rank is more severe
     */
    public int getOrder() {
        return m_order;
    }
}
