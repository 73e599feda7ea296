package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * This interface reflects the state of the measurand. The measurand can be
 * available or not available.
 */
public interface MeasurandState {


}
