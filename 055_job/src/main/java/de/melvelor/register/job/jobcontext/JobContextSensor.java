package de.melvelor.register.job.jobcontext;

import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

import java.util.Set;

/**
 * A sensor / position sensor of the machine used by the job context.
 */
public interface JobContextSensor {
    Set<SensorMeasuringMethod> getValidMeasuringMethods();

    boolean isEnabledSupplySeveralUnitsWithData();
}
