/*
 * Mark settings shared by every geometry: geometry and orientation as int codes, the admissible
 * orientations, and three distances, each returned as a unit value object and set as plain
 * millimetres.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.Collection;

public interface IMarkDetails {

	int getGeometry();

	int getOrientation();

	void setOrientation(int ap_orientation);

	Collection<Integer> getAdmissableOrientations();

	IDoubleUnitValueObject getDistanceAcrossWebDirMm();

	void setDistanceAcrossWebDirMm(double ap_distanceMm);

	IDoubleUnitValueObject getDistanceInWebDirMm();

	void setDistanceInWebDirMm(double ap_distanceMm);

	IDoubleUnitValueObject getDistanceMm();

	void setDistanceMm(double ap_distanceMm);
}
