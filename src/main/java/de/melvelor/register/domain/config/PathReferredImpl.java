/*
 * Package-private holder of the path per revolution in micrometres, set once in the constructor
 * and returned unchanged by the interface getter.
 */
package de.melvelor.register.domain.config;

/**
 * Clock of an encoder whose signals depict an absolute position; carries the path per revolution.
 */
class PathReferredImpl implements IncrementalEncoderConfiguration.PathReferred {

    private final int pathPerRevolutionMicrometer;

    PathReferredImpl(int pathPerRevolutionMicrometer)
    {
        this.pathPerRevolutionMicrometer = pathPerRevolutionMicrometer;
    }

    @Override
    public int getPathPerRevolutionMicrometer()
    {
        return this.pathPerRevolutionMicrometer;
    }

}
