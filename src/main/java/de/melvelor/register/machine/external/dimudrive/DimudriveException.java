/*
 * Carries the DimudriveEvent that made a parametrization handshake fail, such as a switch to
 * non-operational or a reported error cause; its text becomes the message.
 */
package de.melvelor.register.machine.external.dimudrive;

import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;

class DimudriveException extends Exception {

    private static final long serialVersionUID = 1L;

    private final DimudriveEvent notSuccessfulCause;

    DimudriveException(DimudriveEvent notSuccessfulCause) {
        super(notSuccessfulCause.toString());
        this.notSuccessfulCause = notSuccessfulCause;
    }

    DimudriveEvent getNotSuccessfulCause() {
        return notSuccessfulCause;
    }

}
