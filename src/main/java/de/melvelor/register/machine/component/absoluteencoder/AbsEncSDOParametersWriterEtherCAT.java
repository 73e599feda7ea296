package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868StoreParametersSDOTransferObject;

/**
 * Writes the EtherCAT SDOs of the K5868 EL parameters which can only be written via EtherCAT.
 */
class AbsEncSDOParametersWriterEtherCAT extends AbsEncSDOParametersWriterImpl {

    /**
     * This is the same proxy instance the base class holds.
     */
    private final AbsEncSDOWriteProxyEtherCAT etherCATSDOWriteProxyImpl;

    /**
     * ASCII Code in hex for command to save parameters
     */
    private static final long SAVE = 0x6576_6173L;

    AbsEncSDOParametersWriterEtherCAT(AbsEncSDOWriteProxyEtherCAT etherCATSDOWriteProxyImpl) {
        super(etherCATSDOWriteProxyImpl);
        this.etherCATSDOWriteProxyImpl = etherCATSDOWriteProxyImpl;
    }

    /**
     * Adds the store command to the shared parameter set. Unlike the CANopen variant, no event
     * timer is set.
     */
    @Override
    public void setParameterTransferObjects(
            AbsoluteEncoderConfiguration absEncConfiguration,
            AbsoluteEncoderConstants absoluteEncoderConstants) {
        K5868StoreParametersSDOTransferObject storeParametersTransferObject =
                etherCATSDOWriteProxyImpl.getStoreParametersTransferObject();
        storeParametersTransferObject.setSaveAllParameters(SAVE);

        super.setParameterTransferObjects(absEncConfiguration, absoluteEncoderConstants);
    }
}
