/*
 * One measurement identified by an index, pairing the commands that drive it with the feedback it
 * reports back.
 */
package de.melvelor.register.machine.functioncontrol.measurement;

import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.MeasurementFeedback;

public interface Measurement {

	int getIndex();

	MeasurementCommands getCommands();

	MeasurementFeedback getFeedback();

}
