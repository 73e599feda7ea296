/*
 * Writes per-channel printed-web-state parameters to the PLC in one acknowledged mass write, using
 * the connection last reported to the state listener. changed() keeps the connection while the
 * state is PlcConnected and clears it otherwise, and parametrize() throws PrintedWebStateException
 * while none is kept. parametrize() reads the channel count from the PLC, builds one write
 * variable per channel, fills those named in the collection and sends every channel together.
 * Connectivity failures are rethrown wrapped in PrintedWebStateException.
 */
package de.melvelor.register.driver.printedwebstate.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.printedwebstate.api.ChannelParameter;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebStateException;

import java.util.Collection;

import org.apache.log4j.Logger;

public class PrintedWebStateImpl implements PrintedWebState, Listenable.Listener<PlcConnectionState> {
    // Variable and constant names (hardcoded).
    private static final String PARAMETER_CHANNEL_ARRAY_VARIABLE = ".PRINTED_WEB_STATE_PARAMETERS_CHANNEL";
    private static final String MAX_CHANNELS_CONSTANT = ".CHN_MAX";
	
	private static final Logger log = Logger.getLogger(PrintedWebStateImpl.class);
	
	/**
	 * Written by the connection-state callback and read by parametrize(), possibly on other
	 * threads; null means no usable connection.
	 */
	private volatile PlcConnected connected;
			
	@Override
	public void parametrize(Collection<ChannelParameter> enabledChannelParameters) throws PrintedWebStateException 
	{
		// One read of the volatile field, so the null check and all later calls use the same
		// connection even if changed() runs meanwhile.
		PlcConnected localConnected = connected;
		if (localConnected == null) {
			String errMsg = "No connection to PLC";
			log.error(errMsg);
			throw new PrintedWebStateException(errMsg);
		}
		
		try {
			// Get number of channels from PLC.
			int channelMax = localConnected.getReadService().doRead(ReadableUInt.class, MAX_CHANNELS_CONSTANT).getValue();
			
			MassWriter mw = localConnected.getWriteService().newMassWriter();
			
			// Set up an array of channel parameter transfer objects, representing the channels in the PLC.
			// Note channel numbers on the PLC start from 1.
			ParameterChannelTransferObject channelTOs[] = new ParameterChannelTransferObject[channelMax];
			// Every PLC channel gets a write variable, not only the enabled ones, so each channel
			// from 1 to channelMax is part of the write.
			for (int i = 0; i < channelMax; ++i) {
				channelTOs[i] = localConnected.getWriteService().newWriteVariable(
						ParameterChannelTransferObject.class, PARAMETER_CHANNEL_ARRAY_VARIABLE, i + 1);
			}
			
			// Set parameters from the ChannelParameter objects.
			for (ChannelParameter channelParameter : enabledChannelParameters) {
				// Channel index is a 1-based index, array index is 0-based.
				ParameterChannelTransferObject channelTO = channelTOs[channelParameter.getChannelIndex() - 1];
				// For example, channel index 3 uses array slot 2; an index outside 1..channelMax
				// throws ArrayIndexOutOfBoundsException, which the catch below does not wrap. If
				// two parameters share an index, the later one's setters run last.
				channelTO.setEnabled(true);
				channelTO.setNumberOfFormatsOnWeb(channelParameter.getNumberFormatsOnWeb());
				channelTO.setThresholdOutOfRange(channelParameter.getThresholdOutOfRangeMicrometer());
				channelTO.setNoDataThresholdFormats(channelParameter.getNoDataThresholdFormats());
				channelTO.setOutOfRangeThresholdFormats(channelParameter.getOutOfRangeThresholdFormats());
			}
			
			// Add all to mass writer, then send.
			for (int i = 0; i < channelMax; ++i) {
				// Channels absent from the collection are still added, with none of their setters
				// called here.
				mw.addToMassWriter(channelTOs[i]);
			}			
			// One acknowledged write sends all channels; a failure surfaces as
			// ConnectivityException and becomes PrintedWebStateException.
			mw.doAcknowledgedMassWrite();
		} catch (ConnectivityException e) {
			throw new PrintedWebStateException(e);
		}
	}
	
	@Override
	public void changed(PlcConnectionState connectionState) {
		// Any state other than PlcConnected, including null, clears the stored connection.
		if (connectionState instanceof PlcConnected) {
			connected = (PlcConnected) connectionState;
		} else {
			connected = null;
		}
	}
}
