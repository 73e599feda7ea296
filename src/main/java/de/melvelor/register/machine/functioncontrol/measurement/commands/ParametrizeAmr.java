/*
 * Command that parametrizes AMR for one of two kinds, print area or zero position, and may fail
 * with a SensorException.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machine.functioncontrol.Command;

public interface ParametrizeAmr extends Command {

	enum AmrKind {
		PRINT_AREA, ZERO_POSITION
	};

	public void parametrize(AmrKind amrKind) throws SensorException;

}
