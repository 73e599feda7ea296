package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.AbstractCommand;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class for commands whose enabled state depends on the current mode of the sensor.
 */
public abstract class AbstractModeCommand extends AbstractCommand implements Listenable.Listener<Mode> {

	private static final Logger logger = Logger.getLogger(ZeroToPosXSetSavedToRef.class);

	/** The modes requested for this command to be enabled. */
	protected final List<Mode> targetModes;

	/**
	 * The list is stored as given, not copied.
	 */
	AbstractModeCommand(List<Mode> targetModes) {
		this.targetModes = targetModes;
	}

	/**
	 * Called with a boolean flag that indicates whether the current mode is within the set of requested modes for this
	 * command to be enabled.
	 *
	 * @param isTargetMode
	 *            Denotes whether the command may be enabled or not.
	 */
	protected abstract void updateMode(boolean isTargetMode);

	@Override
	public void changed(Mode mode) {
		// Membership is decided by Mode.equals. Any mode not in the list disables the command.
		boolean isTargetMode = targetModes.contains(mode);
		logger.debug(this + ": isTargetMode " + isTargetMode);
		updateMode(isTargetMode);
	}
}
