/*
 * Pushes waste-processing parameters to the PLC in one acknowledged mass write. changed tracks the
 * connection state as a listener, keeping the current PlcConnected, or null when the state is not
 * connected. parametrize needs a non-null connection: it reads the PLC channel maximum, fills
 * per-channel and global transfer objects from the given parameters, queues the global object
 * first and then the channels, and writes them together. Connectivity failures surface as
 * WasteProcessingException.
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

    /**
     * PLC symbol names resolved by the read and write services; parametrize addresses the channel
     * array variable by index.
     */
    private static final String PARAMETER_GLOBAL_VARIABLE = ".WASTE_PROCESSING_PARAMETER_GLOBAL";
    private static final String PARAMETER_CHANNEL_ARRAY_VARIABLE = ".WASTE_PROCESSING_PARAMETERS_CHANNEL";
    private static final String MAX_CHANNELS_CONSTANT = ".CHN_MAX";

    private static final Logger log = Logger.getLogger(WasteProcessingImpl.class);

    /**
     * Volatile so that a value set by changed is visible to any thread that later calls
     * parametrize.
     */
    private volatile PlcConnected connected;

    @Override
    public void parametrize(GlobalParameter globalParameter, Collection<ChannelParameter> enabledChannelParameters)
            throws WasteProcessingException {
        // Read once into a local, so a disconnect during the call cannot turn the field null
        // between the check and its later uses.
        PlcConnected localConnected = this.connected;
        if (localConnected == null) {
            String errMsg = "No connection to PLC";
            log.error(errMsg);
            throw new WasteProcessingException(errMsg);
        }
        try {
            int channelMax = ((ReadableUInt)localConnected.getReadService()
                    .doRead(ReadableUInt.class, MAX_CHANNELS_CONSTANT))
                    .getValue();

            MassWriter mw = localConnected.getWriteService().newMassWriter();

            ParameterChannelTransferObject[] channelTOs = new ParameterChannelTransferObject[channelMax];
            // Only slots 1 to channelMax-1 get a write variable, and slot 0 stays null; with
            // channelMax 8, indices 1 to 7 are usable, so each enabled channel index must fall in
            // that range.
            for (int i = 1; i < channelMax; i++) {
                channelTOs[i] = localConnected.getWriteService().newWriteVariable(ParameterChannelTransferObject.class,
                        PARAMETER_CHANNEL_ARRAY_VARIABLE, i);
            }

            // Starts at 0, so an empty collection reports 0 as the highest enabled channel; for
            // enabled indices 3 and 5 it ends at 5.
            int highestEnabledChannelIndex = 0;
            for (ChannelParameter channelParameter : enabledChannelParameters) {
                if (channelParameter.getChannelIndex() > highestEnabledChannelIndex) {
                    highestEnabledChannelIndex = channelParameter.getChannelIndex();
                }
                ParameterChannelTransferObject channelTO = channelTOs[channelParameter.getChannelIndex()];
                channelTO.setEnabled(true);
                channelTO.setChannelToWasteFormats(channelParameter.getChannelToWasteFormats());
                channelTO.setDetectWhenControllerDisabled(channelParameter.isDetectWhenControllerDisabled());
                channelTO.setDetectWhenNoData(channelParameter.isDetectWhenNoData());
                channelTO.setManuWasteToWasteFormats(channelParameter.getManuWasteToWasteFormats());
                channelTO.setSpliceToWasteFormats(channelParameter.getSpliceToWasteFormats());
                channelTO.setThreshold(channelParameter.getThresholdMicrometer());
            }

            ParameterGlobalTransferObject globalTO = localConnected.getWriteService()
                    .newWriteVariable(ParameterGlobalTransferObject.class, PARAMETER_GLOBAL_VARIABLE);
            globalTO.setHighestEnabledChannelIndex(highestEnabledChannelIndex);
            globalTO.setReferenceChannelIndex(globalParameter.getReferenceChannelIndex());
            globalTO.setThresholdRegisterWasteDamping(globalParameter.getThresholdRegisterWasteDamping());
            mw.addToMassWriter(globalTO);

            // Every prepared channel slot is queued after the global object, not only the enabled
            // ones.
            for (int i = 1; i < channelMax; i++) {
                mw.addToMassWriter(channelTOs[i]);
            }

            mw.doAcknowledgedMassWrite();

        } catch (ConnectivityException e) {
            throw new WasteProcessingException(e);
        }
    }

    @Override
    public void changed(PlcConnectionState connectionState) {
        if (connectionState instanceof PlcConnected) {
            this.connected = (PlcConnected)connectionState;
        } else {
            this.connected = null;
        }
    }
}
