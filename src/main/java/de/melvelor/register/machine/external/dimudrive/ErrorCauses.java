/*
 * Holds the bit masks the parametrizer tests in the final feedback to report why the dimudrive
 * refused a parametrization.
 */
package de.melvelor.register.machine.external.dimudrive;

class ErrorCauses {

    private final int changeNotAllowed;
    private final int formatNotAccepted;
    private final int creaserNotAccepted;

    /**
     * Argument order is change-not-allowed, creaser, format, unlike the field order.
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
