/*
 * Wraps both base write calls so the slave is switched to pre-operational state before the SDOs
 * are written and back to operational state afterwards. Failures of the state changes are rethrown
 * as AbsoluteEncoderException, like the write failures of the base class.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.api.ethercat.EtherCATStateHandler;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderException;

/**
 * EtherCAT specific variant of writing SDOs for the K5868 module.
 */
class AbsEncSDOWriteProxyEtherCAT extends AbsEncSDOWriteProxy {

    private final EtherCATStateHandler etherCATStateHandler;

    AbsEncSDOWriteProxyEtherCAT(
            WriteServiceSDO writeServiceSDO,
            EtherCATStateHandler etherCATStateHandler) {
        super(writeServiceSDO);
        this.etherCATStateHandler = etherCATStateHandler;
    }

    @Override
    public void writeParameter() throws AbsoluteEncoderException {
        try {
            // If this transition fails, nothing is written and no return to operational state is
            // attempted.
            etherCATStateHandler.goToPreOperationalState();
            try {
                super.writeParameter();
            } finally {
                // Runs even when the write throws; if this call also throws, its exception
                // replaces the one from the write.
                etherCATStateHandler.goToOperationalState();
            }
        } catch (ConnectivityException e) {
            throw new AbsoluteEncoderException(e);
        }
    }

    @Override
    void writePresetValue() throws AbsoluteEncoderException {
        try {
            etherCATStateHandler.goToPreOperationalState();
            try {
                super.writePresetValue();
            } finally {
                etherCATStateHandler.goToOperationalState();
            }
        } catch (ConnectivityException e) {
            throw new AbsoluteEncoderException(e);
        }
    }
}
