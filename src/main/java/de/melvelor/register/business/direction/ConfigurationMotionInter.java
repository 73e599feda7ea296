/*
 * Read-only access to the target position in millimetres.
 */
package de.melvelor.register.business.direction;

public interface ConfigurationMotionInter {

	public abstract double getTargetPositionMm();

}
