/*
 * Declares what a job context sensor reports: its permitted measuring methods, whether supplying
 * several units with data is enabled, and which mark field types it measures.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

import java.util.Set;

public interface JobContextSensor {

    Set<SensorMeasuringMethod> getValidMeasuringMethods();

    boolean isEnabledSupplySeveralUnitsWithData();

    boolean canMeasureMarkFieldType(MarkFieldType markFieldType);
}
