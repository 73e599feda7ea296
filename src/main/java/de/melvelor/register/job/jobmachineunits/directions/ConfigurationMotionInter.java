/*
 * Reads and writes one direction's target position in millimetres.
 */
package de.melvelor.register.job.jobmachineunits.directions;

public interface ConfigurationMotionInter {
    
    double getTargetPositionMm();
    
    void setTargetPositionMm(double targetPositionMm);
    
}
