/*
 * Mark details common to all geometries: a fixed geometry code, a settable orientation together
 * with the collection of allowed orientations, an alignment flag that can be listened to, and
 * three distances read as unit value objects but set as millimetre doubles.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.Collection;

public interface IMarkDetails {

	Listenable<Boolean> getAlignmentEnabled();
	int getGeometry();

	int getOrientation();
	void setOrientation(int orientation);
	Collection<Integer> getAdmissableOrientations();

	IDoubleUnitValueObject getDistanceAcrossWebDirMm();
	void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm);

	IDoubleUnitValueObject getDistanceInWebDirMm();
	void setDistanceInWebDirMm(double distanceInWebDirMm);

	IDoubleUnitValueObject getDistanceMm();
	void setDistanceMm(double distanceMm);
}
