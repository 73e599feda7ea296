/*
 * Sends relative-move commands through a write service and keeps the command's enabled state in
 * step with motion feedback. The constructor fixes the allowed range and the starting state. Each
 * trigger writes the distance into one shared transfer object and sends it with an acknowledged
 * write. As a Motion listener, it disables the command while a motion command runs and re-enables
 * it afterwards, except when the command is unsupported.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.register.machine.functioncontrol.motion.commands.RelativeMotion;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

import org.apache.log4j.Logger;

public class RelativeMotionImpl 
	extends AbstractCommand
	implements RelativeMotion, Listenable.Listener<Motion> {
	
	private static final Logger log = Logger.getLogger(RelativeMotionImpl.class);
	
	
	/**
	 * Owns the allowed distance range; callers only see it read-only through getIntRange.
	 */
	private final DefaultPropertyManager<IntRange> intRangePropertyManager = 
			new DefaultPropertyManager<IntRange>(RelativeMotionImpl.class.getSimpleName());
	
	
	private final WriteService writeService;
	
	private final MotorCommandTransferObject transferObject;
	
	private final boolean isSupported;
	
	public RelativeMotionImpl(
			WriteService writeService,
			MotorCommandTransferObject transferObject,
			boolean isSupported,
			int minRange, int maxRange) {
		
		this.writeService = writeService;
		this.transferObject = transferObject;
		this.isSupported = isSupported;
		// changeableEnabledSupported is inherited. An unsupported command starts as NOT_SUPPORTED
		// and stays that way whatever feedback arrives.
		this.changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
		
		this.intRangePropertyManager.getChangeable().change(new IntRange(minRange, maxRange));
		
	}


	@Override
	public void triggerMoveRelative(int relativeDistanceMm) throws MachineException {

		log.debug("Triggering relative command, distance "+relativeDistanceMm);

		// The same transfer object is reused for every call, so this distance replaces the
		// previous one before the write.
		transferObject.setRelativeDistance(relativeDistanceMm);
		
		try {
		
			writeService.doAcknowledgedWrite(transferObject);

		} catch (ConnectivityException e) {
			// Connectivity failures reach the caller wrapped in MachineException, the only checked
			// exception this method declares.
			throw new MachineException(e);
		}
		
		
	}


	@Override
	public Listenable<IntRange> getIntRange() {
		return intRangePropertyManager.getListenable();
	}


	@Override
	public void changed(Motion property) {
		
		if(property.isProcessingMotionCommand()){
			changeableEnabledSupported.change(isSupported ? EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
		}else{
			changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
		}
		
		
	}

}
