/*
 * Sends a stop command for a motor through a preconfigured transfer object and publishes when
 * cancelling is possible. Its enabled logic is the inverse of the move commands: it is enabled
 * only while feedback reports a motion command in progress and not-enabled otherwise, while
 * unsupported stays NOT_SUPPORTED.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.functioncontrol.AbstractCommand;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Motion;

public class CancelMotionImpl extends AbstractCommand implements CancelMotion, Listenable.Listener<Motion> {

	private final WriteService writeService;

	private final MotorCommandTransferObject transferObject;
	private final boolean isSupported;

	public CancelMotionImpl(WriteService writeService, MotorCommandTransferObject transferObject, boolean isSupported) {
		this.writeService = writeService;
		this.transferObject = transferObject;
		this.isSupported = isSupported;
		// Before any feedback arrives the state starts as ENABLED when supported, even though no
		// motion is known to be running yet.
		this.changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	@Override
	public void cancelMotion() throws MachineException {
		try {
			// Nothing is set on the transfer object here, so each cancel sends the same preset
			// command again.
			writeService.doUnacknowledgedWrite(transferObject);
		} catch (ConnectivityException e) {
			throw new MachineException(e);
		}
	}

	@Override
	public void changed(Motion property) {
		// Inverse of the move commands: processing true with support gives ENABLED, and processing
		// false gives NOT_ENABLED.
		if (property.isProcessingMotionCommand()) {
			changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
		} else {
			changeableEnabledSupported.change(isSupported ? EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
		}
	}
}
