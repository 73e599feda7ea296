/*
 * Wraps a persisted AMR symmetric mark field and exposes its key-colour distance and its valid
 * mark-length window. It keeps those values consistent with the mark length and cut length that
 * MarkDetailsFacadeDelegate reads. Every setter writes through to the wrapped object and then
 * fires a property-change event with the old and new values through the notification delegate. The
 * facade also listens on that same delegate: when the mark length or cut length changes, it
 * recomputes the dependent values and pushes them through its own setters, which fire events in
 * turn.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.AmrSymmetricMarkField;

class AmrSymmetricMarkFieldFacade implements IAmrSymmetricMarkField, IBusinessFacadeProperyChangeListener {
	/**
	 * Upper bound handed out with the key-colour distance; the matching lower bound is recomputed
	 * on every call.
	 */
	private static final double DIST_KEY_COLOUR_MAX_MM = 100.0;
	/**
	 * Gap added after length plus cut length when the minimum key-colour distance is derived.
	 */
	private static final double SOME_SPACE = 1.0;
	/**
	 * Clamp limits for the derived window: the computed minimum is never below 1 mm and the
	 * computed maximum never above 50 mm.
	 */
	private static final double VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM = 1.0;
	private static final double VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM = 50.0;
	private final AmrSymmetricMarkField facadedSymmetricMarkField;
	private final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
	/**
	 * Margin in mm that is subtracted from the cut length and added to the length when the valid
	 * mark-length window is derived.
	 */
	private final double tolerance;
	private final INotificationDelegate notificationDelegate;

	AmrSymmetricMarkFieldFacade(AmrSymmetricMarkField aSymmetricMarkField, MarkDetailsFacadeDelegate markDetailsFacadeDelegate, INotificationDelegate aNotificationDelegate, double aTolerance) {
		facadedSymmetricMarkField = aSymmetricMarkField;
		this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
		this.notificationDelegate = aNotificationDelegate;
		this.tolerance = aTolerance;
		// Registers for change events only when a field is wrapped; with null, the facade never
		// reacts to length changes.
		if (facadedSymmetricMarkField != null)
			aNotificationDelegate.addListener(this);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public IDoubleUnitValueObject getDistanceKeyColourMm() {
		// Bounds run from length + cut length + 1 mm up to 100 mm and are taken from the current
		// mark details each time; the unit text is empty.
		return new DoubleUnitValueObject(facadedSymmetricMarkField.getDistanceKeyColourMm(), "",
				calcDistKeyColourMinMm(markDetailsFacadeDelegate.getLengthMm().getValue(), markDetailsFacadeDelegate.getCutLengthMm().getValue()), DIST_KEY_COLOUR_MAX_MM); //$NON-NLS-1$

	}

	@Override
	public void setDistanceKeyColourMm(double distanceKeyColourMm) {
		double oldValue = facadedSymmetricMarkField.getDistanceKeyColourMm();
		facadedSymmetricMarkField.setDistanceKeyColourMm(distanceKeyColourMm);
		// The property names this class fires are not among the two that propertyChange reacts to.
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-smf-distance-key-colour-mm", new Double(oldValue), new Double(distanceKeyColourMm)); //$NON-NLS-1$

	}

	@Override
	public double getValidMarkLengthMinMm() {
		return facadedSymmetricMarkField.getValidMarkLengthMinMm();
	}

	void setValidMarkLengthMinMm(double validMarkLengthMinMm) {
		double oldValue = facadedSymmetricMarkField.getValidMarkLengthMinMm();
		facadedSymmetricMarkField.setValidMarkLengthMinMm(validMarkLengthMinMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-smf-valid-mark-length-min-mm", new Double(oldValue), new Double(validMarkLengthMinMm)); //$NON-NLS-1$
	}

	@Override
	public double getValidMarkLengthMaxMm() {
		return facadedSymmetricMarkField.getValidMarkLengthMaxMm();
	}

	void setValidMarkLengthMaxMm(double validMarkLengthMaxMm) {
		double oldValue = facadedSymmetricMarkField.getValidMarkLengthMaxMm();
		facadedSymmetricMarkField.setValidMarkLengthMaxMm(validMarkLengthMaxMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-smf-valid-mark-length-max-mm", new Double(oldValue), new Double(validMarkLengthMaxMm)); //$NON-NLS-1$
	}

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		// Either length change can lift the minimum key-colour distance above the stored value.
		// Example: length 10 and cut length 5 give 16, so a stored 12 is raised to 16 and an event
		// fires. A stored 20 stays as it is, because the value is only raised, never lowered.
		if (event.getPropertyName().equals("partialmarkfield.mark-length-mm") || event.getPropertyName().equals("partialmarkfield.mark-cut-length-mm")) {
			double newDistKeyColourMinMm = calcDistKeyColourMinMm(markDetailsFacadeDelegate.getLengthMm().getValue(), markDetailsFacadeDelegate.getCutLengthMm().getValue());
			if (facadedSymmetricMarkField.getDistanceKeyColourMm() < newDistKeyColourMinMm)
				setDistanceKeyColourMm(newDistKeyColourMinMm);
		}

		// With tolerance 0.25 and length 10, the maximum becomes min(50, 10.25) = 10.25; with
		// length 60 it is capped at 50.
		if (event.getPropertyName().equals("partialmarkfield.mark-length-mm"))
			setValidMarkLengthMaxMm(calcValidMarkLengthMaxMm(markDetailsFacadeDelegate.getLengthMm().getValue()));

		// With tolerance 0.25 and cut length 5, the minimum becomes max(1, 4.75) = 4.75; a cut
		// length of 1 gives 1.
		if (event.getPropertyName().equals("partialmarkfield.mark-cut-length-mm"))
			setValidMarkLengthMinMm(calcValidMarkLengthMinMm(markDetailsFacadeDelegate.getCutLengthMm().getValue()));
	}

	private double calcDistKeyColourMinMm(double length, double cutLength) {
		return length + cutLength + SOME_SPACE;
	}

	private double calcValidMarkLengthMinMm(double cutLength) {
		return Math.max(VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM, (cutLength - tolerance));
	}

	private double calcValidMarkLengthMaxMm(double length) {
		return Math.min(VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM, (length + tolerance));
	}
}
