/*
 * Declares two web distance values, both given as whole millimetres.
 */
package de.melvelor.register.job.jobmachineunits;

public interface Web {

	int getViewpointToWasteMarkingMm();

	int getSpliceToFirstPrintUnitMm();
}
