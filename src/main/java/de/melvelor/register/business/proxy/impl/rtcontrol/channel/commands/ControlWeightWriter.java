/*
 * Sends a channel's customer controller weight to the device as acknowledged writes of one shared
 * transfer object. parametrize turns writing on or off and stores a default weight. While writing
 * is on, each later parametrize call first writes that stored default back before taking the new
 * settings. writeControlWeightCustomer rejects every call until parametrize has turned writing on.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.ControllerWeightTransferObject;
import de.melvelor.register.machine.processor.api.MachineException;

import org.apache.log4j.Logger;

/**
 * Writes the customer controller weight of a channel.
 */
class ControlWeightWriter {
	
	private static final Logger logger = Logger.getLogger(ControlWeightWriter.class);
	private final int channelIndex;
	private final WriteService writeService;
	private final ControllerWeightTransferObject transferObject;
	/**
	 * Starts false, so writes fail until parametrize(true, ...) has run.
	 */
	private boolean enabled;
	private int defaultControllerWeight;
	
	
	
	ControlWeightWriter(int channelIndex, WriteService writeService, ControllerWeightTransferObject transferObject)
	{
		this.channelIndex = channelIndex;
		this.writeService = writeService;
		this.transferObject = transferObject;
	}
	
	void writeControlWeightCustomer(int controlWeightCustomer) throws ConnectivityException, MachineException
	{
		if (!enabled)
		{
			throw new MachineException(this + " is disabled.");
		}
		
		logger.debug(this + " start to write control weight customer:" + controlWeightCustomer);
		// The cast keeps only the low 16 bits of the int, so values outside the short range wrap.
		transferObject.setWeigthCustomer((short) controlWeightCustomer);
		writeService.doAcknowledgedWrite(transferObject);
		logger.debug(this + " control weight customer written");
	}
	
	/**
	 * Restores the previous default weight if enabled, then takes the new settings.
	 */
	void parametrize(boolean enable, int defaultControllerWeight)
	{
		if (enabled)
		{
			// Reads the stored default before it is overwritten below. A failed write is only
			// logged, so the new settings are still taken.
			transferObject.setWeigthCustomer((short) this.defaultControllerWeight);
			try {
				writeService.doAcknowledgedWrite(transferObject);
				logger.debug(this + " unparametrized with a default 'control weight customer':" + this.defaultControllerWeight);
			} catch (ConnectivityException exception) {
				logger.error("", exception);
			}
		}
		this.defaultControllerWeight = defaultControllerWeight;
		this.enabled = enable;
	}
	
	@Override
	public String toString()
	{
		return ControlWeightWriter.class.getSimpleName() + "[" + channelIndex + "]";
	}
}
