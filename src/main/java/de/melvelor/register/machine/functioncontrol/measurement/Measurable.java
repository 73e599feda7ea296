/*
 * Holder of measurements, reachable all at once or by index.
 */
package de.melvelor.register.machine.functioncontrol.measurement;

import java.util.Collection;

public interface Measurable {

	Collection<Measurement> getMeasurements();

	Measurement getMeasurement(int index);

}
