/*
 * Two-valued feedback telling whether automatic brightness is running.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public enum BrightnessAutomaticState {
    ACTIVE,
    INACTIVE
}
