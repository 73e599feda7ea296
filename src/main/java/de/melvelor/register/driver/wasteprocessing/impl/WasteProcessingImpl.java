/*
 * Sends waste-processing parameters to a PLC in one acknowledged mass write. changed() records
 * whether the connection state it is notified of is a live connection. parametrize reads the
 * channel count from the PLC and creates a writable view for each channel array element. It fills
 * the elements named by the channel parameters and derives the highest enabled channel index for
 * the global block. It then queues the global block followed by every channel element.
 * Connectivity failures are rethrown as WasteProcessingException.
 */
package de.melvelor.register.driver.wasteprocessing.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.wasteprocessing.api.ChannelParameter;
import de.melvelor.register.driver.wasteprocessing.api.GlobalParameter;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessingException;

import java.util.Collection;

import org.apache.log4j.Logger;

public class WasteProcessingImpl implements WasteProcessing, Listenable.Listener<PlcConnectionState> {
    private static final String PARAMETER_GLOBAL_VARIABLE = ".WASTE_PROCESSING_PARAMETER_GLOBAL";
    private static final String PARAMETER_CHANNEL_ARRAY_VARIABLE = ".WASTE_PROCESSING_PARAMETERS_CHANNEL";
    private static final String MAX_CHANNELS_CONSTANT = ".CHN_MAX";

    private static final Logger log = Logger.getLogger(WasteProcessingImpl.class);

    /**
     * Volatile so that a value set by changed() on the notifying thread is visible to callers of
     * parametrize; null means not connected.
     */
    private volatile PlcConnected connected;

    @Override
    public void parametrize(GlobalParameter globalParameter, Collection<ChannelParameter> channelParameters)
            throws WasteProcessingException
    {
        // Read the volatile field once, so the rest of the call keeps this connection even if
        // changed() clears the field meanwhile.
        PlcConnected localConnected = this.connected;
        if (localConnected==null) {
            String errMsg = "No connection to PLC";
            log.error(errMsg);
            throw new WasteProcessingException(errMsg);
        }
        try {
            // The array size comes from the controller's constant, not from the size of the
            // supplied collection.
            int channelMax = localConnected.getReadService().doRead(ReadableUInt.class, MAX_CHANNELS_CONSTANT).getValue();
            MassWriter mw = localConnected.getWriteService().newMassWriter();
            ParameterChannelTransferObject[] channelTOs = new ParameterChannelTransferObject[channelMax];
            // PLC channel array is 1-based
            for (int i = 0; i<channelMax; i++)
                channelTOs[i] = localConnected.getWriteService().newWriteVariable(ParameterChannelTransferObject.class, PARAMETER_CHANNEL_ARRAY_VARIABLE, i+1);
            // Starts at 0, so the PLC receives 0 when no channel is enabled; for example, enabled
            // channels 2 and 5 with disabled channel 7 give 5.
            int highestEnabledChannelIndex = 0;
            for (ChannelParameter ch : channelParameters) {
                if (ch.isEnabled() && ch.getChannelIndex() > highestEnabledChannelIndex)
                    highestEnabledChannelIndex = ch.getChannelIndex();
                // Expects getChannelIndex() in 1..channelMax; outside that range this throws
                // ArrayIndexOutOfBoundsException, which is not wrapped below. If the collection
                // holds the same index twice, the later entry's values overwrite the earlier ones.
                ParameterChannelTransferObject channelTO = channelTOs[ch.getChannelIndex() - 1];
                channelTO.setEnabled(ch.isEnabled());
                channelTO.setDetectWhenControllerDisabled(ch.isDetectWhenControllerDisabled());
                channelTO.setDetectWhenNoData(ch.isDetectWhenNoData());
                channelTO.setThresholdWaste(ch.getThresholdWasteMicrometer());
                channelTO.setThresholdWarning(ch.getThresholdWarningMicrometer());
                channelTO.setChannelToWasteFormats(ch.getChannelToWasteFormats());
                channelTO.setManuWasteToWasteFormats(ch.getManuWasteToWasteFormats());
                channelTO.setSpliceToWasteFormats(ch.getSpliceToWasteFormats());
            }
            ParameterGlobalTransferObject globalTO = localConnected.getWriteService().newWriteVariable(ParameterGlobalTransferObject.class, PARAMETER_GLOBAL_VARIABLE);
            globalTO.setHighestEnabledChannelIndex(highestEnabledChannelIndex);
            globalTO.setReferenceChannelIndex(globalParameter.getReferenceChannelIndex());
            globalTO.setThresholdRegisterWasteDamping(globalParameter.getThresholdRegisterWasteDamping());
            mw.addToMassWriter(globalTO);
            // Every element is queued, including channels absent from channelParameters, which
            // carry whatever values newWriteVariable gave them.
            for (int i = 0; i<channelMax; i++)
                mw.addToMassWriter(channelTOs[i]);
            // Writes all queued variables together and waits for acknowledgment; a
            // ConnectivityException from here or from the reads above is wrapped.
            mw.doAcknowledgedMassWrite();
        } catch (ConnectivityException e) {
            throw new WasteProcessingException(e);
        }
    }

    @Override
    public void changed(PlcConnectionState connectionState) {
        // Any other state clears the field, so parametrize then fails with "No connection to PLC".
        if (connectionState instanceof PlcConnected) this.connected = (PlcConnected) connectionState;
        else this.connected = null;
    }
}
