/*
 * Declares the key colour distance and the minimum and maximum length a mark must have to count as
 * valid, each as a readable and writable double.
 */
package de.melvelor.register.domain.partialmarkfields.api.amr;

import java.io.Serializable;

/**
 * The symmetric markfield used for automatic mark recognition, in mm.
 */
public interface DomainPartialMarkFieldAmrSymmectricMarkfield extends Serializable {

	double getDistanceKeyColourMm();

	void setDistanceKeyColourMm(double distanceKeyColourMm);

	double getValidMarkLengthMinMm();

	void setValidMarkLengthMinMm(double validMarkLengthMinMm);

	double getValidMarkLengthMaxMm();

	void setValidMarkLengthMaxMm(double validMarkLengthMaxMm);
}
