/*
 * Read-only access to an insetter level as an int.
 */
package de.melvelor.register.job.jobmachineunits.directions;

public interface InsetterLevelInter {
    int getValue();
}
