/*
 * Shared base for the mark-details facades. It holds the geometry code, the admissible
 * orientations and the delegate through which every distance and orientation value passes. The
 * distance getters and setters forward to the delegate unchanged. setOrientation checks the value
 * against the admissible orientations before anything is written.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.Collection;
import java.util.Collections;

abstract class MarkDetailsCommon {
	private final Collection<Integer> orientations;
	private final int geometry;
	protected final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;

	MarkDetailsCommon(
		MarkDetailsFacadeDelegate markDetailsFacadeDelegate, 
		int geometry, 
		Collection<Integer> orientations) {

		this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
		this.geometry = geometry;
		// The collection reference is stored as given, so later changes made by the caller also
		// change which orientations setOrientation accepts.
		this.orientations = orientations;
	}
	
	public int getGeometry() {
		return this.geometry;
	}
	
	public void setOrientation(int orientation) {
		// The check happens before the delegate write, so a rejected orientation leaves the stored
		// value untouched.
		if (!this.orientations.contains(orientation)) {
			throw new IllegalArgumentException("Orientation " + orientation + " not allowed.");
		}
		markDetailsFacadeDelegate.setOrientation(orientation);
	}
	
	@SuppressWarnings("unused") 
	public int getOrientation() {
		return markDetailsFacadeDelegate.getOrientation();
	}
	
	@SuppressWarnings("unused") 
	public Collection<Integer> getAdmissableOrientations() {
		// Callers get a read-only view and cannot change the admissible set through it.
		return Collections.unmodifiableCollection(orientations);
	}
	
	public IDoubleUnitValueObject getDistanceAcrossWebDirMm() {
		return markDetailsFacadeDelegate.getDistanceAcrossWebDirMm();
	}

	public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm) {
		markDetailsFacadeDelegate.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
	}
	
	public IDoubleUnitValueObject getDistanceInWebDirMm() {
		return markDetailsFacadeDelegate.getDistanceInWebDirMm();
	}
	
	public void setDistanceInWebDirMm(double distanceInWebDirMm) {
		markDetailsFacadeDelegate.setDistanceInWebDirMm(distanceInWebDirMm);
	}
	
	public IDoubleUnitValueObject getDistanceMm() {
		return markDetailsFacadeDelegate.getDistanceMm();
	}
	
	public void setDistanceMm(double distanceMm) {
		markDetailsFacadeDelegate.setDistanceMm(distanceMm);
	}		
}
