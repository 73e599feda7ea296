/*
 * Immutable pair of ramp inputs. AccelerationThresholdWriter sends the positive one to
 * getPositiveRamp and the negative one to getNegativeRamp.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

public class AccelerationThresholdParameter {

    private final AccelerationParameter accelerationPositiveRamp;
    private final AccelerationParameter accelerationNegativeRamp;

    /**
     * Both arguments have the same type, so swapping them still compiles; the positive ramp must
     * come first.
     */
    public AccelerationThresholdParameter( AccelerationParameter accelerationPositiveRamp, AccelerationParameter accelerationNegativeRamp ) {
        this.accelerationPositiveRamp = accelerationPositiveRamp;
        this.accelerationNegativeRamp = accelerationNegativeRamp;
    }

    public AccelerationParameter getAccelerationPositiveRamp() {
	return accelerationPositiveRamp;
    }

    public AccelerationParameter getAccelerationNegativeRamp() {
	return accelerationNegativeRamp;
    }
}
