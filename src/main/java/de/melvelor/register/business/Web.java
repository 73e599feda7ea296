/*
 * Exposes two web distances in whole millimetres as int values.
 */
package de.melvelor.register.business;

public interface Web {

	int getSpliceToFirstPrintUnitMm();

	int getViewpointToWasteMarkingMm();

}
