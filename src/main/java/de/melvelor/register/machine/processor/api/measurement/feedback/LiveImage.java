package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * Base for {@link LiveImage} feedback.<br/>
 */
public interface LiveImage {

}
