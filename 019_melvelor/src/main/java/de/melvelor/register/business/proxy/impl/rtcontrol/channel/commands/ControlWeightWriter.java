/*
 * Writes a per-channel customer control weight to the controller with acknowledged writes on one
 * shared transfer object. It also keeps the enabled flag and the default weight that guard and
 * restore those writes. The writer starts disabled, so parametrize must run before any write
 * succeeds. Each later parametrize first writes the old default back if the writer was enabled,
 * and then stores the new settings.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.ControllerWeightTransferObject;
import de.melvelor.register.machine.MachineException;

import org.apache.log4j.Logger;

class ControlWeightWriter {

	private static final Logger logger = Logger.getLogger(ControlWeightWriter.class);
	
	private final int channelIndex;
	private final WriteService writeService;
	private final ControllerWeightTransferObject transferObject;
	private boolean enabled;
	private int defaultControllerWeight;
	
	ControlWeightWriter(int channelIndex, 
			WriteService writeService, 
			ControllerWeightTransferObject transferObject) {
		this.channelIndex = channelIndex;
		this.writeService = writeService;
		this.transferObject = transferObject;
	}

	
	/**
	 * Throws until parametrize has enabled the writer. The int is narrowed to short before the
	 * write, so values outside -32768..32767 wrap; for example, 40000 becomes -25536.
	 */
	void writeControlWeightCustomer(int ctrlWeightCustomer) throws ConnectivityException, MachineException {
		if (!enabled) {
			throw new MachineException(this + " is disabled.");
		}
		logger.debug(this + " start to write control weight customer:" + ctrlWeightCustomer);
		transferObject.setWeigthCustomer((short)ctrlWeightCustomer);
		writeService.doAcknowledgedWrite(transferObject);
		logger.debug(this + " control weight customer written");
	}
	
	void parametrize(boolean enabled, int defaultControllerWeight) {
		// The restore uses the old default and the old enabled state, so it must happen before the
		// fields below are overwritten. A failed restore is only logged, and the new parameters
		// are stored anyway.
		if (this.enabled) {
			transferObject.setWeigthCustomer((short) this.defaultControllerWeight);
			try {
				writeService.doAcknowledgedWrite(transferObject);
				logger.debug(this + " unparametrized with a default 'control weight customer':"+this.defaultControllerWeight);
			} catch (ConnectivityException e) {
				logger.error("", e);
			}
		}
		
		this.defaultControllerWeight = defaultControllerWeight;
		this.enabled = enabled;
		
	}

	
	@Override
	public String toString() {
		return ControlWeightWriter.class.getSimpleName() + "["+channelIndex+"]";
	}
}
