/*
 * Two-valued feedback telling whether gate tracking is enabled.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public enum GateTrackingState {
    ENABLED,
    DISABLED
}
