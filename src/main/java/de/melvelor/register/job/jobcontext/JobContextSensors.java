/*
 * Queries sensor variants, either all of them or those at or first behind a machine position, and
 * the job context sensors for a position.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.List;

public interface JobContextSensors {

    List<SensorVariantRepository.SensorVariant> getSensorVariants();

    List<SensorVariantRepository.SensorVariant> getSensorVariantsAtOrFirstBehindMachinePosition(int position);

    List<JobContextSensor> getJobContextSensors(int position);
}
