/*
 * Two-valued feedback telling whether automatic mark recognition is active.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public enum AmeState {
    ACTIVE,
    INACTIVE
}
