/*
 * Declares the object at index 0x1800 holding one UInt element named event_timer, bound to the
 * CANopen communication-parameter transfer object class.
 */
package de.melvelor.register.canopen.impl.sdo.absenc.canopen;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.absoluteencoder.api.sdo.K5868CANopenCommunicationParameterSDOTransferObject;

/**
 * SDO definition for K5868 absolute encoder SDO message.
 *
 */
public class AbsEncK5868CANopenCommunicationParameterSDO extends SDOImpl {

    /**
     * Only event_timer is declared here: its second argument is 5, yet its fourth is 0 because no
     * other element precedes it.
     */
    private SDOElementImpl eventTimer = new SDOElementImpl("event_timer", 5, 2, 0, UInt.class);

    public AbsEncK5868CANopenCommunicationParameterSDO() {
        super("abs_enc_k5868_canopen_communication_parameter", 0x1800L, K5868CANopenCommunicationParameterSDOTransferObject.class, true, true, false);
        super.addSDOElement(eventTimer);
    }

}
