package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * {@link LiveImageVariant} provided by sensor.<br/>
 */
public enum SensorLiveImageVariant {
    /**
     * A new constant also needs a branch in LiveImageVariantAdmin, which throws
     * IllegalArgumentException for any constant it does not handle.
     */
    RGB, BMP
}
