package de.melvelor.register.machine.processor.api.functions.speed;

/**
 * {@link Speed} is not available
 */
public interface SpeedNotAvailable extends Speed {

}
