package de.melvelor.register.machine.processor.api.functions.speed;

/**
 * A {@link Speed} may be available ({@link SpeedAvailable}) or not ({@link SpeedNotAvailable}).<br/>
 */
public interface Speed {

}
