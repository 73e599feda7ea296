/*
 * One measurement identified by an index, bundling the commands that act on it with the feedback
 * it reports.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement;

import de.melvelor.register.machinestate.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machinestate.functioncontrol.measurement.feedback.MeasurementFeedback;

public interface Measurement {

  int getIndex();

  MeasurementCommands getCommands();

  MeasurementFeedback getFeedback();

}
