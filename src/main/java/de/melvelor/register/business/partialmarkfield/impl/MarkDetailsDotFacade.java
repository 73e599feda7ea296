/*
 * Presents the diameter of a dot mark from the dot mark details domain object, and reports changes
 * through the notification delegate it registers with on construction. Only the diameter accessors
 * reach the domain object. Every orientation and distance accessor throws IllegalAccessError, so
 * callers that use them get an error rather than a value.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;

import java.util.ArrayList;

class MarkDetailsDotFacade extends MarkDetailsCommon implements IMarkDetailsDot, IBusinessFacadeProperyChangeListener {

	private final DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails;
	private final INotificationDelegate notificationDelegate;

	MarkDetailsDotFacade(DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails,
			INotificationDelegate notificationDelegate) {
		super(null, 9, new ArrayList<>(), true);
		this.dotMarkDetails = dotMarkDetails;
		this.notificationDelegate = notificationDelegate;
		notificationDelegate.addListener(this);
	}

	@Override
	public IDoubleUnitValueObject getDiameterMm() {
		// The range comes from DIAMETER_MIN_MM and DIAMETER_MAX_MM, which this class does not
		// declare. The stored diameter is returned as is, even when it lies outside that range.
		return new DoubleUnitValueObject(dotMarkDetails.getDiameterMm(), "", DIAMETER_MIN_MM, DIAMETER_MAX_MM);
	}

	@Override
	public void setDiameterMm(double diameterMm) {
		// The old diameter is read before the write so the event can report both values. The new
		// diameter is stored without a range check.
		double oldValue = dotMarkDetails.getDiameterMm();
		dotMarkDetails.setDiameterMm(diameterMm);
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.diameter-mm", oldValue, diameterMm);
	}

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		// no internals
	}

	@Override
	public void setOrientation(int orientation) {
		// IllegalAccessError is an Error, not an Exception, so catch blocks written for Exception
		// do not stop it.
		throw new IllegalAccessError("Method 'public void setOrientation(int orientation)' not supported.");
	}

	@Override
	public int getOrientation() {
		throw new IllegalAccessError("Method 'public int gerOrientation()'.");
	}

	@Override
	public IDoubleUnitValueObject getDistanceAcrossWebDirMm() {
		throw new IllegalAccessError("Method 'public int gerOrientation()'.");
	}

	@Override
	public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm) {
		throw new IllegalAccessError("Method 'public int gerOrientation()'.");
	}

	@Override
	public IDoubleUnitValueObject getDistanceInWebDirMm() {
		throw new IllegalAccessError("Method 'public int gerOrientation()'.");
	}

	@Override
	public void setDistanceInWebDirMm(double distanceInWebDirMm) {
		throw new IllegalAccessError("Method 'public int gerOrientation()'.");
	}

	@Override
	public IDoubleUnitValueObject getDistanceMm() {
		throw new IllegalAccessError("Method 'public int gerOrientation()'.");
	}

	@Override
	public void setDistanceMm(double distanceMm) {
		throw new IllegalAccessError("Method 'public int gerOrientation()'.");
	}

}
