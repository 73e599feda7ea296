package de.melvelor.register.job.jobmachineunits.directions;

/**
 * Gives read-only access to a direction's motion target position in millimetres.
 */
public interface ConfigurationMotionInter {

	double getTargetPositionMm();

}
