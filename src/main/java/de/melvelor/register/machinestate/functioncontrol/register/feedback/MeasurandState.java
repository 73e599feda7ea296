/*
 * Common measurand state; it only reports whether cylinder-cylinder measurement is active.
 */
package de.melvelor.register.machinestate.functioncontrol.register.feedback;

public interface MeasurandState {

    // *****************
    // Sonstige Zustände
    // *****************

    boolean isCylinderCylinderMeasurementActive();

}
