/*
 * Declares how the encoder configuration for a sensor is chosen, given the facade of the print
 * units that contain it.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

interface IncrementalEncoderAssignmentStrategy {

    IncrementalEncoderConfiguration getIncrementalEncoderConfiguration(final Sensor sensor, final IPrintUnitContainerFacade printUnitContainerFacade);
}
