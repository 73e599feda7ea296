/*
 * Command that sets the gate size in Y in millimetres, with the allowed range published as a
 * listenable DoubleRange.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

public interface SetGateSizeY extends Command {

	Listenable<DoubleRange> getRangeMm();

	/**
	 * Takes the minimum as an int together with an allowed flag, unlike the double range and size.
	 */
	void setMinRangeMm(boolean allowed, int minGateSizeY);
	
	void setGateSizeY(double valueGateSizeYMm) throws MachineException;

}
