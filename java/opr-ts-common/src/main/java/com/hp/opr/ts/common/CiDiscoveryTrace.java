/*
 * Writes log4j records through a logger named CiDiscoveryTrace that say whether each CI was added
 * or skipped during discovery. An added CI gives a single INFO line. A skipped CI gives a header
 * line plus one line per message from one of its severity lists; the list is the most severe one
 * that has entries and whose log level is enabled. The collection overload runs the single-CI
 * trace for each element, in iteration order.
 */
package com.hp.opr.ts.common;

import com.hp.opr.ts.interfaces.data.ci.CiMessageSeverity;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.ICiMessage;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CiDiscoveryTrace {
    /**
     * Passed to every log call so log4j treats this class as the logging wrapper and reports the
     * location of its caller, not of this class.
     */
    private static final String FQCN = CiDiscoveryTrace.class.getName();
    private final static String UNKNOWN = "<unknown>";
    private final Logger m_ciDiscoveryLog;
    
    public CiDiscoveryTrace() {
        m_ciDiscoveryLog = Logger.getLogger("CiDiscoveryTrace");
    }
    
    public boolean isDebugEnabled() {
        return m_ciDiscoveryLog.isDebugEnabled();
    }
    
    /**
     * Null origin, hosted-on and type values print as <unknown>. Caption and id are joined as they
     * are, so a caption web01 with id 42 becomes web01[42].
     */
    public void trace(ICi cCi) {
        String ci = cCi.getOmCaption() + "[" + cCi.getOmId() + "]";
        String origin = cCi.getOriginServer() == null ? UNKNOWN : cCi.getOriginServer();
        String hostedOn = cCi.getHostedOn() == null ? UNKNOWN : cCi.getHostedOn();
        if (cCi.isProcessed()) {
            if (m_ciDiscoveryLog.isInfoEnabled()) {
                String omType = cCi.getOmTypeId() == null ? UNKNOWN : cCi.getOmTypeId();
                String cmdbType = cCi.getCmdbTypeId() == null ? UNKNOWN : cCi.getCmdbTypeId();
                String msg = "OM CI added: " + ci + " OM Type: " + omType + " Hosted on: " + hostedOn + " Origin: " + origin
                        + " uCMDB Type: " + cmdbType;
                m_ciDiscoveryLog.log(FQCN, Level.INFO, msg, null);
            }
        } else {
            // HACK for HPOM handling of root node. Don't log dummy CI system
            // root and root
            // node
            if (cCi.getOmTypeId() == null
                    && ("Root[Root]".equals(ci) || "[dummy_discovery_root]".equals(ci))) {
                // Only CIs with no OM type whose label is exactly Root[Root] or
                // [dummy_discovery_root] stop here; a typed CI with the same label is still logged
                // as skipped.
                return;
            }
            String omType = cCi.getOmTypeId() == null ? UNKNOWN : cCi.getOmTypeId();
            String msg = "OM CI skipped: " + ci + " OM Type: " + omType + " Hosted on: "
                    + hostedOn + " Origin: " + origin;
            List<ICiMessage> severe = cCi.getMessages(CiMessageSeverity.SEVERE);
            List<ICiMessage> warning = cCi.getMessages(CiMessageSeverity.WARNING);
            List<ICiMessage> info = cCi.getMessages(CiMessageSeverity.INFO);
            // The branch is picked by the first non-empty list whose level is enabled. A CI with
            // SEVERE messages but ERROR disabled falls through to the WARNING test, and then to
            // the INFO branch, which lists only the INFO messages.
            if (severe != null && !severe.isEmpty() && m_ciDiscoveryLog.isEnabledFor(Level.ERROR)) {
                m_ciDiscoveryLog.log(FQCN, Level.ERROR, msg, null);
                for (ICiMessage iCiMsg : severe) {
                    // Each message is logged at its own reported severity, so an entry in the
                    // SEVERE list that carries another severity still prints at WARN or INFO.
                    if (CiMessageSeverity.SEVERE.equals(iCiMsg.getSeverity())) {
                        m_ciDiscoveryLog.log(FQCN, Level.ERROR, ci + " - " + iCiMsg.getMessage(),
                                null);
                    } else if (CiMessageSeverity.WARNING.equals(iCiMsg.getSeverity())) {
                        m_ciDiscoveryLog.log(FQCN, Level.WARN, ci + " - " + iCiMsg.getMessage(),
                                null);
                    } else {
                        m_ciDiscoveryLog.log(FQCN, Level.INFO, ci + " - " + iCiMsg.getMessage(),
                                null);
                    }
                }
            } else if (warning != null && !warning.isEmpty()
                    && m_ciDiscoveryLog.isEnabledFor(Level.WARN)) {
                m_ciDiscoveryLog.log(FQCN, Level.WARN, msg, null);
                if (warning != null && !warning.isEmpty()) {
                    for (ICiMessage iCiMsg : warning) {
                        if (CiMessageSeverity.WARNING.equals(iCiMsg.getSeverity())) {
                            m_ciDiscoveryLog.log(FQCN, Level.WARN, ci + " - " + iCiMsg.getMessage(),
                                    null);
                        } else {
                            m_ciDiscoveryLog.log(FQCN, Level.INFO, ci + " - " + iCiMsg.getMessage(),
                                    null);
                        }
                    }
                }
            } else if (m_ciDiscoveryLog.isEnabledFor(Level.INFO)) {
                m_ciDiscoveryLog.log(FQCN, Level.INFO, msg, null);
                if (info != null && !info.isEmpty()) {
                    for (ICiMessage iCiMsg : info) {
                        m_ciDiscoveryLog.log(FQCN, Level.INFO, ci + " - " + iCiMsg.getMessage(),
                                null);
                    }
                }
            }
        }
    }
    
    public void trace(Collection<ICi> cCis) {
        for (ICi cCi : cCis) {
            trace(cCi);
        }
    }
}
