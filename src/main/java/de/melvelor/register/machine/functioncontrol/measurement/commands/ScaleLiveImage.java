/*
 * Command that switches the live image between the two scale factors ZERO and ONE.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.register.machine.functioncontrol.Command;

public interface ScaleLiveImage extends Command {

	public enum SCALE_FACTOR {
		ZERO, ONE
	};

	public void change(SCALE_FACTOR scaleFactor);
}
