/*
 * Holds the three bit masks that DimudriveParametrizer matches against the feedback value; a cause
 * counts as reported only when all bits of its mask are set.
 */
package de.melvelor.register.business.proxy.impl.dimudrive;

/**
 * Bit masks of the various error causes reported in the dimudrive feedback.
 */
class ErrorCauses
{
    private final int changeNotAllowed;
    private final int formatNotAccepted;
    private final int creaserNotAccepted;

    /**
     * Arguments run change, creaser, format, unlike the field order.
     */
    ErrorCauses(int changeNotAllowed, int creaserNotAccepted, int formatNotAccepted) {
        this.changeNotAllowed = changeNotAllowed;
        this.creaserNotAccepted = creaserNotAccepted;
        this.formatNotAccepted = formatNotAccepted;
    }

    int getChangeNotAllowed() {
        return changeNotAllowed;
    }

    int getFormatNotAccepted() {
        return formatNotAccepted;
    }

    int getCreaserNotAccepted() {
        return creaserNotAccepted;
    }
}
