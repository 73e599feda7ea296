/*
 * Wraps a persisted symmetric AMR mark field, exposing its key-colour distance and valid mark
 * length limits and firing a property-change event through the notification delegate on every
 * write. It also listens on that delegate: when the mark length or cut length changes, it reads
 * both from the mark-details delegate, raises the key-colour distance to its new minimum if needed
 * and recomputes the matching valid length limit. Listening starts in the constructor, and only
 * when a persisted field is given.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;

class AmrSymmetricMarkFieldFacade implements IAmrSymmetricMarkField, 
	IBusinessFacadeProperyChangeListener {
	
	/**
	 * Upper bound reported for the key-colour distance; its lower bound is computed from the
	 * current mark geometry instead.
	 */
	private static final double DIST_KEY_COLOUR_MAX_MM = 100;
	private static final double SOME_SPACE = 1;
	/**
	 * Clamp limits for the derived valid mark length range: the minimum never drops below 1 mm and
	 * the maximum never exceeds 50 mm.
	 */
	private static final double VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM = 1;
	private static final double VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM = 50;
	
	private final AmrSymmetricMarkField facadedSymmetricMarkField;
	private final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
	private final INotificationDelegate notificationDelegate;
	/**
	 * Added to the mark length and subtracted from the cut length to widen the valid mark length
	 * range.
	 */
	private final double tolerance;
	
	AmrSymmetricMarkFieldFacade(final AmrSymmetricMarkField aSymmetricMarkField,
			final MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
			final INotificationDelegate aNotificationDelegate,
			final double aTolerance) {
		
		facadedSymmetricMarkField = aSymmetricMarkField;
		this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
		notificationDelegate = aNotificationDelegate;
		tolerance = aTolerance;
		
		// Registers only for a non-null field, so a facade built without one never reacts to
		// mark-detail changes.
		if (facadedSymmetricMarkField != null) { 
			notificationDelegate.addListener(this);
		}
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public IDoubleUnitValueObject getDistanceKeyColourMm() {
		// The lower bound follows the current mark geometry: for example, length 10 mm and cut
		// length 5 mm give 10 + 5 + 1 = 16 mm. The upper bound is fixed at DIST_KEY_COLOUR_MAX_MM.
		return new DoubleUnitValueObject(
				facadedSymmetricMarkField.getDistanceKeyColourMm(), 
				"", 
				calcDistKeyColourMinMm(markDetailsFacadeDelegate.getLengthMm().getValue(), markDetailsFacadeDelegate.getCutLengthMm().getValue()), 
				DIST_KEY_COLOUR_MAX_MM);
	}
	
	@Override
	public void setDistanceKeyColourMm(final double distanceKeyColourMm) {
		// The old value is read before writing so the event carries both values; the event is
		// fired even when the value does not change.
		final double oldValue = facadedSymmetricMarkField.getDistanceKeyColourMm();
		facadedSymmetricMarkField.setDistanceKeyColourMm(distanceKeyColourMm);
		notificationDelegate.firePropertyChanged(
				this, 
				"partialmarkfield.amr-smf-distance-key-colour-mm", 
				new Double(oldValue), 
				new Double(distanceKeyColourMm));
	}
	
	@Override
	public double getValidMarkLengthMinMm() {
		return facadedSymmetricMarkField.getValidMarkLengthMinMm();
	}
	
	void setValidMarkLengthMinMm(final double validMarkLengthMinMm) {
		final double oldValue = facadedSymmetricMarkField.getValidMarkLengthMinMm();
		facadedSymmetricMarkField.setValidMarkLengthMinMm(validMarkLengthMinMm);
		notificationDelegate.firePropertyChanged(
				this, 
				"partialmarkfield.amr-smf-valid-mark-length-min-mm", 
				new Double(oldValue), 
				new Double(validMarkLengthMinMm));
	}
	
	@Override
	public double getValidMarkLengthMaxMm() {
		return facadedSymmetricMarkField.getValidMarkLengthMaxMm();
	}
	
	void setValidMarkLengthMaxMm(final double validMarkLengthMaxMm) {
		final double oldValue = facadedSymmetricMarkField.getValidMarkLengthMaxMm();
		facadedSymmetricMarkField.setValidMarkLengthMaxMm(validMarkLengthMaxMm);
		notificationDelegate.firePropertyChanged(
				this, 
				"partialmarkfield.amr-smf-valid-mark-length-max-mm", 
				new Double(oldValue), 
				new Double(validMarkLengthMaxMm));
	}
	
	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent aEvent) {
		// Only these two property names trigger recalculation. The names fired by this class's own
		// setters match none of the branches, so those events end here.
		if (aEvent.getPropertyName().equals("partialmarkfield.mark-length-mm")
				|| aEvent.getPropertyName().equals("partialmarkfield.mark-cut-length-mm")) {
			final double newDistKeyColourMinMm = calcDistKeyColourMinMm(
					markDetailsFacadeDelegate.getLengthMm().getValue(), 
					markDetailsFacadeDelegate.getCutLengthMm().getValue());
			// The distance is only ever raised, never lowered: with length 10 and cut length 5 the
			// minimum is 16, so a stored 12 becomes 16 while a stored 20 stays.
			if (facadedSymmetricMarkField.getDistanceKeyColourMm() < newDistKeyColourMinMm) {
				setDistanceKeyColourMm(newDistKeyColourMinMm);
			}
		}
		if (aEvent.getPropertyName().equals("partialmarkfield.mark-length-mm")) {
			// With tolerance 2, a length of 10 gives a maximum of 12, while a length of 49 is
			// capped at 50.
			setValidMarkLengthMaxMm(calcValidMarkLengthMaxMm(markDetailsFacadeDelegate.getLengthMm().getValue()));
		}
		if (aEvent.getPropertyName().equals("partialmarkfield.mark-cut-length-mm")) {
			// With tolerance 2, a cut length of 8 gives a minimum of 6, while a cut length of 2
			// gives 1 because the result is raised to the 1 mm floor.
			setValidMarkLengthMinMm(calcValidMarkLengthMinMm(markDetailsFacadeDelegate.getCutLengthMm().getValue()));
		}
	}
	
	private double calcDistKeyColourMinMm(final double length, final double cutLength) {
		return length + cutLength + SOME_SPACE;
	}
	
	private double calcValidMarkLengthMinMm(final double cutLength) {
		return Math.max(VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM, cutLength - tolerance);
	}
	
	private double calcValidMarkLengthMaxMm(final double length) {
		return Math.min(VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM, length + tolerance);
	}
}
