/*
 * Adds a CANopen communication parameter transfer object, whose value the CANopen parameters
 * writer sets, and writes it before the shared parameter set. The preset write is inherited
 * unchanged.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderException;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868CANopenCommunicationParameterSDOTransferObject;

/**
 * CANopen specific variant of writing SDOs for the K5868 module.
 */
class AbsEncSDOWriteProxyCANopen extends AbsEncSDOWriteProxy {

    /**
     * Created from the same write service in the constructor, after the base class has created the
     * shared objects.
     */
    private K5868CANopenCommunicationParameterSDOTransferObject canOpenCommunicationParameterTransferObject;

    AbsEncSDOWriteProxyCANopen(
            WriteServiceSDO writeServiceSDO) {
        super(writeServiceSDO);
        canOpenCommunicationParameterTransferObject =

                        writeServiceSDO.newWriteSDO(K5868CANopenCommunicationParameterSDOTransferObject.class);
    }

    K5868CANopenCommunicationParameterSDOTransferObject getCANOpenCommunicationParameterTransferObject() {
        return canOpenCommunicationParameterTransferObject;
    }

    @Override
    public void writeParameter() throws AbsoluteEncoderException {
        try {
            // Written first, and if it fails the shared set is not written. Only this write's
            // ConnectivityException is caught here, since the base call already rethrows its own
            // failures as AbsoluteEncoderException.
            super.getWriteServiceSDO().doWrite(canOpenCommunicationParameterTransferObject);
            super.writeParameter();
        } catch (ConnectivityException e) {
            throw new AbsoluteEncoderException(e);
        }
    }
}
