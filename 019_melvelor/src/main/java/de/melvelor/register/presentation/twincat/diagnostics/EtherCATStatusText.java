/*
 * Turns an EtherCATStatus into a short display string once, at construction, and returns it from
 * toString. The text is the detail name, prefixed with "error " when the status reports an error;
 * for example, an error in PRE_OP gives "error Pre-Op".
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;

import org.apache.log4j.Logger;

class EtherCATStatusText {
    private static final Logger log = Logger.getLogger(EtherCATStatusText.class);
    private final String text;

    EtherCATStatusText(EtherCATStatus etherCATStatus) {
        this.text = toString(etherCATStatus);
    }

    public String toString() {
        return text;
    }

    private String toString(EtherCATStatus etherCATStatus) {
        // A null status gives an empty string rather than an exception.
        if (etherCATStatus == null) {
            return "";
        }

        String prefix = etherCATStatus.isError() ? "error " : "";
        EtherCATStatusDetails details = etherCATStatus.getDetails();
        // Missing or unknown details are logged and shown as "?" after the prefix.
        if (details == null) {
            log.error("etherCATStatus details unavailable, " + etherCATStatus);
            return prefix + "?";
        }
        switch (etherCATStatus.getDetails()) {
            case BOOTSTRAP:
                return prefix + "Bootstrap";
            case INIT:
                return prefix + "Init";
            case OP:
                return prefix + "Op";
            case PRE_OP:
                return prefix + "Pre-Op";
            case SAVE_OP:
                return prefix + "Save-Op";
            default:
                log.error("unexpected etherCATStatus details "+ etherCATStatus );
                return prefix + "?";
        }
    }
}
