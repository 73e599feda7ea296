/*
 * Interface handing out the seven parameterless commands of one EKR: three mode selections plus
 * edge one, two, three and midway activation.
 */
package de.melvelor.register.machine.component.ekr.api;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

public interface Commands {
	NoParameterCommand getAutomaticCommand();

	NoParameterCommand getManualCommand();

	NoParameterCommand getServoCenterCommand();

	NoParameterCommand getEdgeOneActiveCommand();

	NoParameterCommand getEdgeTwoActiveCommand();

	NoParameterCommand getEdgeThreeActiveCommand();

	NoParameterCommand getMidwayControllingCommand();
}
