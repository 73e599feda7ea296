package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * A command usable only in certain sensor modes. Register an instance as a Mode listener so that
 * every mode change reaches updateMode.
 */
abstract class AbstractModeCommand extends AbstractCommand implements Listenable.Listener<Mode>
{
	private final static Logger logger = Logger.getLogger(ZeroToPosXSetSavedToRef.class);

	protected final List<Mode> targetModes;

	AbstractModeCommand(List<Mode> targetModes)
	{
		this.targetModes = targetModes;

	}

	/**
	 * This method is called from within this class. It is called with the determination being made
	 * whether the sensors current mode is one of the target modes or not. Implementing classes
	 * should override this method and change their state accordingly.
	 * 
	 * @param isTargetMode true if the sensors current mode is one of the target modes, false
	 *            otherwise.
	 */
	protected abstract void updateMode(boolean isTargetMode);

	@Override
	public void changed(Mode newMode)
	{
		// A null mode counts as a target mode only if the list itself holds null.
		boolean isTargetMode = targetModes.contains(newMode);
		logger.debug(this + ": isTargetMode " + isTargetMode);
		updateMode(isTargetMode);
	}
}
