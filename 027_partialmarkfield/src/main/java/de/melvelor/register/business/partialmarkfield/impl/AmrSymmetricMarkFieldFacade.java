/*
 * Wraps a domain symmetric mark field and keeps its key-colour distance and valid mark-length
 * window in step with the mark length and cut length held by MarkDetailsFacadeDelegate. Reads pass
 * through to the domain object. Each setter stores the new value and then fires a named
 * property-change event with the old and new values through the notification delegate.
 * propertyChange reacts to mark-length and cut-length events by recomputing the derived limits
 * through the calc helpers and applying them with those same setters, so the derived changes are
 * announced as well.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.amr.symmetricmarkfield.DomainPartialMarkFieldAmrSymmectricMarkfield;

class AmrSymmetricMarkFieldFacade implements IAmrSymmetricMarkField,
		IBusinessFacadeProperyChangeListener {

	/**
	 * Fixed upper limit of the key-colour distance range returned by getDistanceKeyColourMm; the
	 * lower limit is computed.
	 */
	private final static double DIST_KEY_COLOUR_MAX_MM = 100d;

	/**
	 * Margin in mm added on top of mark length plus cut length when computing the minimum
	 * key-colour distance.
	 */
	private final static double SOME_SPACE = 1d;

	/**
	 * Floor for the valid minimum mark length, so a small cut length minus tolerance cannot go
	 * below 1 mm.
	 */
	private final static double VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM = 1d;

	/**
	 * Ceiling for the valid maximum mark length, so mark length plus tolerance cannot exceed 50
	 * mm.
	 */
	private final static double VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM = 50d;

	private final DomainPartialMarkFieldAmrSymmectricMarkfield facadedSymmetricMarkField;

	private final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;

	private final INotificationDelegate notificationDelegate;

	/**
	 * Amount in mm by which the valid mark-length window is widened around cut length (lower side)
	 * and mark length (upper side).
	 */
	private final double tolerance;

	AmrSymmetricMarkFieldFacade(
			DomainPartialMarkFieldAmrSymmectricMarkfield aSymmetricMarkField,
			MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
			INotificationDelegate aNotificationDelegate, double aTolerance) {
		this.facadedSymmetricMarkField = aSymmetricMarkField;
		this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
		this.notificationDelegate = aNotificationDelegate;
		this.tolerance = aTolerance;
		// The listener is registered only when a domain field is given; without a registration,
		// mark-length and cut-length changes would not update this field.
		if (this.facadedSymmetricMarkField != null) {
			this.notificationDelegate.addListener(this);
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public IDoubleUnitValueObject getDistanceKeyColourMm() {
		// The minimum is recomputed on every call from the current mark details; for example,
		// length 10 and cut length 5 give a range of 16 to 100 mm. The unit string is empty.
		return new DoubleUnitValueObject(this.facadedSymmetricMarkField
				.getDistanceKeyColourMm(),
				"",
				calcDistKeyColourMinMm(
						this.markDetailsFacadeDelegate.getLengthMm()
								.getValue(),
						this.markDetailsFacadeDelegate.getCutLengthMm()
								.getValue()),
				DIST_KEY_COLOUR_MAX_MM);
	}

	@Override
	public void setDistanceKeyColourMm(double distanceKeyColourMm) {
		// The old value is read before the domain setter runs so that the event carries the
		// correct previous value.
		double oldValue = this.facadedSymmetricMarkField
				.getDistanceKeyColourMm();
		this.facadedSymmetricMarkField
				.setDistanceKeyColourMm(distanceKeyColourMm);
		this.notificationDelegate.firePropertyChanged(this,
				"partialmarkfield.amr-smf-distance-key-colour-mm",
				oldValue, distanceKeyColourMm);
	}

	@Override
	public double getValidMarkLengthMinMm() {
		return this.facadedSymmetricMarkField.getValidMarkLengthMinMm();
	}

	/**
	 * Package-private; inside this class it is only called from propertyChange when the cut length
	 * changes.
	 */
	void setValidMarkLengthMinMm(double validMarkLengthMinMm) {
		double oldValue = this.facadedSymmetricMarkField
				.getValidMarkLengthMinMm();
		this.facadedSymmetricMarkField
				.setValidMarkLengthMinMm(validMarkLengthMinMm);
		this.notificationDelegate.firePropertyChanged(this,
				"partialmarkfield.amr-smf-valid-mark-length-min-mm",
				oldValue, validMarkLengthMinMm);
	}

	@Override
	public double getValidMarkLengthMaxMm() {
		return this.facadedSymmetricMarkField.getValidMarkLengthMaxMm();
	}

	void setValidMarkLengthMaxMm(double validMarkLengthMaxMm) {
		double oldValue = this.facadedSymmetricMarkField
				.getValidMarkLengthMaxMm();
		this.facadedSymmetricMarkField
				.setValidMarkLengthMaxMm(validMarkLengthMaxMm);
		this.notificationDelegate.firePropertyChanged(this,
				"partialmarkfield.amr-smf-valid-mark-length-max-mm",
				oldValue, validMarkLengthMaxMm);
	}

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		// Both length and cut length feed the minimum distance, so either event can push the
		// stored distance up. The distance is only raised to the new minimum and never lowered.
		// With length 10 and cut 5, a stored 12 becomes 16, and a stored 30 stays 30.
		if (event
				.getPropertyName()
				.equals("partialmarkfield.mark-length-mm")
				|| event.getPropertyName().equals(
						"partialmarkfield.mark-cut-length-mm")) {

			double newDistKeyColourMinMm = calcDistKeyColourMinMm(
					this.markDetailsFacadeDelegate.getLengthMm().getValue(),
					this.markDetailsFacadeDelegate.getCutLengthMm().getValue());

			if (this.facadedSymmetricMarkField.getDistanceKeyColourMm() < newDistKeyColourMinMm) {
				// Goes through the setter rather than the domain object so that the raised
				// distance is also published as a change event.
				setDistanceKeyColourMm(newDistKeyColourMinMm);
			}
		}

		// The event names fired by this class differ from the names tested here, so if such an
		// event reaches this listener, it falls through every branch.
		if (event
				.getPropertyName()
				.equals("partialmarkfield.mark-length-mm")) {
			// With tolerance 2, length 30 gives a maximum of 32, and length 49 gives min(50, 51) =
			// 50.
			setValidMarkLengthMaxMm(calcValidMarkLengthMaxMm(this.markDetailsFacadeDelegate
					.getLengthMm().getValue()));
		}

		if (event
				.getPropertyName()
				.equals("partialmarkfield.mark-cut-length-mm")) {
			// With tolerance 2, cut length 6 gives a minimum of 4, and cut length 2 gives max(1,
			// 0) = 1.
			setValidMarkLengthMinMm(calcValidMarkLengthMinMm(this.markDetailsFacadeDelegate
					.getCutLengthMm().getValue()));
		}
	}

	private double calcDistKeyColourMinMm(double length, double cutLength) {
		return length + cutLength + SOME_SPACE;
	}

	private double calcValidMarkLengthMinMm(double cutLength) {
		return Math.max(VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM, cutLength
				- this.tolerance);
	}

	private double calcValidMarkLengthMaxMm(double length) {
		return Math.min(VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM, length
				+ this.tolerance);
	}
}
