/*
 * Declares the width, first bar length and distance to the first mark shared by both block kinds,
 * each as a readable and writable double.
 */
package de.melvelor.register.domain.partialmarkfields.api.amr;

import java.io.Serializable;

/**
 * What the register block mark (three bars) and the single block mark have in common, in mm.
 */
public interface DomainPartialMarkFieldAmrBlockCommon extends Serializable {

	double getWidthMm();

	void setWidthMm(double widthMm);

	double getLength1Mm();

	void setLength1Mm(double length1Mm);

	double getDistanceFirstMarkMm();

	void setDistanceFirstMarkMm(double distanceFirstMarkMm);
}
