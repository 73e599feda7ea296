/*
 * Declares the writable properties of a line markfield's marks: geometry and orientation as long
 * codes, and length, width, cut length and the distances in and across web direction as doubles in
 * mm.
 */
package de.melvelor.register.domain.partialmarkfields.api.markdetails;

import java.io.Serializable;

/**
 * Geometry and placement of the marks of a line markfield; lengths in mm.
 */
public interface DomainPartialMarkfieldMarkDetails extends Serializable {

	long getGeometry();

	void setGeometry(long geometry);

	long getOrientation();

	void setOrientation(long orientation);

	double getLengthMm();

	void setLengthMm(double lengthMm);

	double getWidthMm();

	void setWidthMm(double widthMm);

	double getCutLengthMm();

	void setCutLengthMm(double cutLengthMm);

	double getDistanceInWebDirMm();

	void setDistanceInWebDirMm(double distanceInWebDirMm);

	double getDistanceAcrossWebDirMm();

	void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm);
}
