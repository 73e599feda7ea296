/*
 * Declares three optional dot sizes, clipping width, clipping height and diameter, each with set,
 * get, has and delete methods; callers test has before trusting get.
 */
package de.melvelor.register.domain.partialmarkfields.api.details;

import java.io.Serializable;

/**
 * Geometry of the dots of a dot markfield, in mm. A value is only meaningful when its has method answers true.
 */
public interface DomainPartialDotMarkFieldDotMarkDetails extends Serializable {

	void deleteClippingSizeXMm();

	void deleteClippingSizeYMm();

	void deleteDiameterMm();

	boolean hasClippingSizeXMm();

	boolean hasClippingSizeYMm();

	boolean hasDiameterMm();

	double getClippingSizeXMm();

	void setClippingSizeXMm(double clippingSizeXMm);

	double getClippingSizeYMm();

	void setClippingSizeYMm(double clippingSizeYMm);

	double getDiameterMm();

	void setDiameterMm(double diameterMm);
}
