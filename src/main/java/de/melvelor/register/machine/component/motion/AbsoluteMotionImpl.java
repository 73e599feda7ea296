/*
 * Sends absolute-position motor commands over the write service and keeps the command's enabled
 * state in step with motion feedback. The transfer object is prepared by its creator and kept for
 * the object's whole lifetime. Each trigger only overwrites the absolute position in that object
 * and writes it. As a motion listener, the command is NOT_ENABLED while a motion command is being
 * processed and ENABLED otherwise. If it was created unsupported, it stays NOT_SUPPORTED whatever
 * the feedback says. The allowed position range is published once, at construction, as a
 * listenable property.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

import org.apache.log4j.Logger;

public class AbsoluteMotionImpl extends AbstractCommand implements
		AbsoluteMotion, Listenable.Listener<Motion> {

	private static final Logger log = Logger
			.getLogger(AbsoluteMotionImpl.class);
	private final WriteService writeService;
	private final DefaultPropertyManager<IntRange> intRangePropertyManager = new DefaultPropertyManager<IntRange>(
			AbsoluteMotionImpl.class.getSimpleName());

	/**
	 * Reused by every trigger call, so the command type and velocity set before construction are
	 * resent with each write; only the position changes.
	 */
	private final MotorCommandTransferObject transferObject;

	// Values used for controlling entry of "isProcessingMotionCommand" state by calling service functions,
	// also needed for changes of this state not calling a service function
	private final boolean isSupported;
	
	
	public AbsoluteMotionImpl(WriteService writeService, MotorCommandTransferObject transferObject, boolean isSupported, int minRange,
			int maxRange) {
		super();

		this.writeService = writeService;
		this.transferObject = transferObject;
		
		this.isSupported = isSupported;

		// make it enabled (since only usable over isProcessingMotionCommand):
		this.changeableEnabledSupported.change(isSupported ? 
				EnabledSupported.ENABLED
				: EnabledSupported.NOT_SUPPORTED);
		// The range is only published here; triggerMoveAbsolute does not read it, so callers check
		// positions against it themselves.
		this.intRangePropertyManager.getChangeable().change(new IntRange(minRange, maxRange));
	}

	public void triggerMoveAbsolute(short absolutePositionMm)
			throws MachineException {

		log.debug("Triggering absolute command to position " + absolutePositionMm);
		
		// The short position is passed to an int setter, so it is widened without loss.
		transferObject.setAbsolutePosition(absolutePositionMm);

		try {
			// Connectivity failures are rethrown wrapped in MachineException, so callers only see
			// the machine API's exception type.
			writeService.doUnacknowledgedWrite(transferObject);
		} catch (ConnectivityException e) {
			throw new MachineException(e);
		}
	}

	public Listenable<IntRange> getIntRange() {
		return this.intRangePropertyManager.getListenable();
	}

	@Override
	public void changed(Motion property) {
		// Absolute moves are the inverse of cancel: they are blocked while a motion command runs
		// and become usable again once it ends.
		if (property.isProcessingMotionCommand()) {
			this.changeableEnabledSupported.change(isSupported ?
					EnabledSupported.NOT_ENABLED
					: EnabledSupported.NOT_SUPPORTED);
		}
		else {
			this.changeableEnabledSupported.change(isSupported ?
					EnabledSupported.ENABLED
					: EnabledSupported.NOT_SUPPORTED);
		}
	}
}
