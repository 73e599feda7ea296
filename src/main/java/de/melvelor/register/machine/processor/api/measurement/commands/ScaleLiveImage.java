/*
 * Command whose change method switches the live image between the two scale factors, ZERO and ONE.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.Command;

public interface ScaleLiveImage extends Command {
	public static enum ScaleFactor {
		ZERO, ONE;
	}

	public void change(ScaleFactor sf);
}
