/*
 * Sends absolute-position commands for a motor and keeps its own enabled state in step with motion
 * feedback. The constructor stores a preconfigured transfer object and publishes the initial
 * enabled or not-supported state and the allowed position range. Each trigger writes the target
 * into that same transfer object and sends it without acknowledgement. As a Motion listener it
 * becomes not-enabled while a motion command is processed and enabled again when processing ends.
 * When unsupported, the state is NOT_SUPPORTED in every case.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.functioncontrol.AbstractCommand;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.IntRange;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Motion;

import org.apache.log4j.Logger;

public class AbsoluteMotionImpl extends AbstractCommand implements AbsoluteMotion, Listenable.Listener<Motion> {

	private static final Logger log = Logger.getLogger(AbsoluteMotionImpl.class);

	private final WriteService writeService;
	private final DefaultPropertyManager<IntRange> intRangePropertyManager = new DefaultPropertyManager<IntRange>(
			AbsoluteMotionImpl.class.getSimpleName());

	private final MotorCommandTransferObject transferObject;
	private final boolean isSupported;

	public AbsoluteMotionImpl(WriteService writeService, MotorCommandTransferObject transferObject,
			boolean isSupported, int minRange, int maxRange) {
		this.writeService = writeService;
		this.transferObject = transferObject;
		this.isSupported = isSupported;
		this.changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_SUPPORTED);
		// The range is published once and never changed here, and triggerMoveAbsolute does not
		// check positions against it.
		this.intRangePropertyManager.getChangeable().change(new IntRange(minRange, maxRange));
	}

	@Override
	public void triggerMoveAbsolute(short absolutePositionMm) throws MachineException {
		log.debug("Triggering absolute command to position " + absolutePositionMm);
		// The transfer object is reused across calls and only its position field is set here, so
		// every other field keeps whatever the caller configured.
		transferObject.setAbsolutePosition(absolutePositionMm);
		try {
			writeService.doUnacknowledgedWrite(transferObject);
		} catch (ConnectivityException e) {
			// Connectivity failures are wrapped so that callers only have to handle
			// MachineException.
			throw new MachineException(e);
		}
	}

	@Override
	public Listenable<IntRange> getIntRange() {
		return intRangePropertyManager.getListenable();
	}

	@Override
	public void changed(Motion property) {
		// A new absolute move is blocked while any move runs: for a supported command, Motion with
		// isProcessingMotionCommand true gives NOT_ENABLED, and false gives ENABLED.
		if (property.isProcessingMotionCommand()) {
			changeableEnabledSupported.change(isSupported ? EnabledSupported.NOT_ENABLED
					: EnabledSupported.NOT_SUPPORTED);
		} else {
			changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED
					: EnabledSupported.NOT_SUPPORTED);
		}
	}
}
