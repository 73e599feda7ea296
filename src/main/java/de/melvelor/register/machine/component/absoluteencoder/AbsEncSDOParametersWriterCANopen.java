/*
 * Fills in the two CANopen-only transfer objects, the event timer and the save-all-parameters
 * command, and then lets the base class fill in the operating mode and ranges on the same proxy.
 * Only values are set here. Nothing reaches the device until writeParameter is called, and the
 * CANopen proxy then writes the communication parameter object ahead of the shared set.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868CANopenCommunicationParameterSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868StoreParametersSDOTransferObject;

/**
 * Writes the CANopen SDOs of the K5868 EL parameters which can only be written via CANopen.
 */
class AbsEncSDOParametersWriterCANopen extends AbsEncSDOParametersWriterImpl {

    private static final int EVENT_TIMER = 20;

    /**
     * ASCII Code in hex for command to save parameters
     */
    private static final long SAVE = 0x6576_6173L;

    /**
     * Same object as the base class's proxy, kept with its CANopen type so the communication
     * parameter object can be reached.
     */
    private final AbsEncSDOWriteProxyCANopen canOpenSDOWriteProxy;

    AbsEncSDOParametersWriterCANopen(AbsEncSDOWriteProxyCANopen canOpenSDOWriteProxy) {
        super(canOpenSDOWriteProxy);
        this.canOpenSDOWriteProxy = canOpenSDOWriteProxy;
    }

    @Override
    public void setParameterTransferObjects(
            AbsoluteEncoderConfiguration absEncConfiguration,
            AbsoluteEncoderConstants absoluteEncoderConstants) {
        K5868CANopenCommunicationParameterSDOTransferObject communicationParameterSDOTransferObject =
                canOpenSDOWriteProxy.getCANOpenCommunicationParameterTransferObject();
        communicationParameterSDOTransferObject.setEventTimer(EVENT_TIMER);

        K5868StoreParametersSDOTransferObject storeParametersTransferObject =
                canOpenSDOWriteProxy.getStoreParametersTransferObject();
        storeParametersTransferObject.setSaveAllParameters(SAVE);

        super.setParameterTransferObjects(absEncConfiguration, absoluteEncoderConstants);
    }
}
