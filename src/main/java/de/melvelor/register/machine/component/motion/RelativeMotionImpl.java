/*
 * Issues relative-move commands to a motor and tracks whether such a command may be issued right
 * now. triggerMoveRelative puts the distance into one shared transfer object and sends it with an
 * unacknowledged write, turning a ConnectivityException into a MachineException. As a listener for
 * Motion feedback, changed() sets the inherited enabled state to NOT_ENABLED while a motion
 * command is being processed and back to ENABLED once it ends. An instance built with isSupported
 * false reports NOT_SUPPORTED in every case. The allowed distance range is set once in the
 * constructor and exposed for listening.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

import org.apache.log4j.Logger;

public class RelativeMotionImpl extends AbstractCommand
		implements RelativeMotion, Listenable.Listener<Motion> {
    
	private static final Logger log = Logger.getLogger(RelativeMotionImpl.class);
	
	private final DefaultPropertyManager<IntRange> intRangePropertyManager =
			new DefaultPropertyManager<IntRange>(RelativeMotionImpl.class.getSimpleName());
	private final WriteService writeService;
	private final MotorCommandTransferObject transferObject;
	private final boolean isSupported;
    
	public RelativeMotionImpl(WriteService writeService,
			MotorCommandTransferObject transferObject, boolean isSupported,
			int minRange, int maxRange) {
		this.writeService = writeService;
		this.transferObject = transferObject;
		this.isSupported = isSupported;
		changeableEnabledSupported.change(isSupported? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
        // The range is published once here and never changed later in this class; getIntRange
        // hands out only the listenable side.
        intRangePropertyManager.getChangeable().change(new IntRange(minRange, maxRange));
	}
    
    public void triggerMoveRelative(int relativeDistanceMm)
			throws MachineException {
    	log.debug("Triggering relative command, distance "+relativeDistanceMm);
    	// The same transfer object is reused for every call, so its distance is overwritten before
    	// each write.
    	transferObject.setRelativeDistance(relativeDistanceMm);
    	try {
			writeService.doUnacknowledgedWrite(transferObject);
		} catch (ConnectivityException e) {
			throw new MachineException(e);
        }
    }
    
    public Listenable<IntRange> getIntRange() {
        return intRangePropertyManager.getListenable();
    }
    
    @Override
	public void changed(Motion property) {
        if (property.isProcessingMotionCommand()) {
			changeableEnabledSupported.change(isSupported? EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
        } else {
			changeableEnabledSupported.change(isSupported? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
        }
    }
    
}
