package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

/**
 * Stop command for one motor. Its enabled state runs opposite to the move commands: enabled while
 * a motion command is processing, disabled when idle.
 */
public class CancelMotionImpl extends AbstractCommand implements CancelMotion, Listenable.Listener<Motion> {

	private final WriteService writeService;

	private final MotorCommandTransferObject mtOneShot;

	// Values used for controlling entry of "isProcessingMotionCommand" state by calling service functions,
	// also needed for changes of this state not calling a service function
	private final boolean isSupported;
	
	public CancelMotionImpl(WriteService writeService, MotorCommandTransferObject mtOneShot, boolean isSupported) {
		super();
		this.writeService = writeService;
		this.mtOneShot = mtOneShot;
		
		this.isSupported = isSupported;

		// TODO: it shall be made enabled always? even when motor turns and shall be stopped?
		this.changeableEnabledSupported.change(isSupported ?  
				EnabledSupported.ENABLED
				: EnabledSupported.NOT_SUPPORTED);
	}

	/**
	 * Sends the preset stop record unchanged as an unacknowledged write. ConnectivityException is
	 * rethrown as MachineException.
	 */
	@Override
	public void cancelMotion() throws MachineException {
		
		try {
			writeService.doUnacknowledgedWrite(mtOneShot);
		} catch (ConnectivityException e) {
			throw new MachineException(e);
        }
		
	}

	@Override
	public void changed(Motion property) {
		if (property.isProcessingMotionCommand()) {
			this.changeableEnabledSupported.change(isSupported ?
					EnabledSupported.ENABLED
					: EnabledSupported.NOT_SUPPORTED);
		}
		else {
			this.changeableEnabledSupported.change(isSupported ?
					EnabledSupported.NOT_ENABLED
					: EnabledSupported.NOT_SUPPORTED);
		}
		
	}

}
