package de.melvelor.register.machine.processor.api.functions.speed;

/**
 * {@link Speed} with a value.
 */
public interface SpeedAvailable extends Speed {

    /**
     * Returns the present value of {@link SpeedAvailable}
     *
     * @return present value of {@link SpeedAvailable}
     */
    int getSpeedValue();

}
