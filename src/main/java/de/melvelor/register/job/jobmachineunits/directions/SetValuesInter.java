/*
 * Reads and writes one direction's sequential and fix set values in millimetres.
 */
package de.melvelor.register.job.jobmachineunits.directions;

public interface SetValuesInter {
    double getSequentialMm();
    void setSequentialMm(double sequentialMm);

    double getFixMm();
    void setFixMm(double fixMm);
}
