package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;

/**
 * Facade over the domain symmetric mark field. It keeps the distance key colour and the valid mark
 * length range in step with mark length and cut length events.
 */
class AmrSymmetricMarkFieldFacade implements IAmrSymmetricMarkField, IBusinessFacadeProperyChangeListener {

	/**
	 * Upper bound handed to the value object returned by getDistanceKeyColourMm. The setters do
	 * not enforce it.
	 */
	private static final double DIST_KEY_COLOUR_MAX_MM = 100;

	/** Marginal extra space when computing values like the minimum 'dist key colour'. */
	private static final double SOME_SPACE = 1.0;

	/**
	 * These bounds clamp the valid mark length range: the minimum never drops below 1 mm and the
	 * maximum never exceeds 50 mm.
	 */
	private static final double VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM = 1.0;
	private static final double VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM = 50.0;

	/** Das symmetrische Markenfeld, das gefacadet wird. */
	private final DomainPartialMarkFieldAmrSymmectricMarkfield facadedSymmetricMarkField;
	/** Zentrales Mark-Details Delegate. */
	private final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
	/** Notification Delegate. */
	private final INotificationDelegate notificationDelegate;
	/** Entfernungstoleranz. */
	private final double tolerance;

	/**
	 * Konstruktor.
	 * 
	 * @param aSymmetricMarkField
	 *            Zu kapselndes Objekt.
	 * @param aMarkDetailsFacadeDelegate
	 *            Zentrales Mark Details Facade-Delegate
	 * @param aNotificationDelegate
	 * @param aTolerance
	 */
	AmrSymmetricMarkFieldFacade(final DomainPartialMarkFieldAmrSymmectricMarkfield aSymmetricMarkField,
			final MarkDetailsFacadeDelegate aMarkDetailsFacadeDelegate,
			final INotificationDelegate aNotificationDelegate, final double aTolerance) {
		facadedSymmetricMarkField = aSymmetricMarkField;
		markDetailsFacadeDelegate = aMarkDetailsFacadeDelegate;
		notificationDelegate = aNotificationDelegate;
		tolerance = aTolerance;

		// Every getter and setter except isEnabled dereferences the domain object. With null, no
		// listener is registered and only isEnabled may be called.
		if (facadedSymmetricMarkField != null) {
			notificationDelegate.addListener(this);
		}
	}

	@Override
	public boolean isEnabled() {
		// Immer aktiv.
		return true;
	}

	@Override
	public IDoubleUnitValueObject getDistanceKeyColourMm() {

		// The minimum is length + cut length + 1 mm, so 10 mm and 5 mm give 16 mm. The maximum is
		// fixed at 100 mm.
		final IDoubleUnitValueObject distanceKeyColourMm = new DoubleUnitValueObject(
				facadedSymmetricMarkField.getDistanceKeyColourMm(), "", calcDistKeyColourMinMm(
						markDetailsFacadeDelegate.getLengthMm().getValue(),
						markDetailsFacadeDelegate.getCutLengthMm().getValue()), DIST_KEY_COLOUR_MAX_MM);

		return distanceKeyColourMm;
	}

	@Override
	public void setDistanceKeyColourMm(final double distanceKeyColourMm) {
		// The old value is read before the write so the event carries the previous value. No range
		// check is made.
		final double oldValue = facadedSymmetricMarkField.getDistanceKeyColourMm();
		facadedSymmetricMarkField.setDistanceKeyColourMm(distanceKeyColourMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-smf-distance-key-colour-mm",
				oldValue, distanceKeyColourMm);
	}

	@Override
	public double getValidMarkLengthMinMm() {
		return facadedSymmetricMarkField.getValidMarkLengthMinMm();
	}

	/**
	 * Set method: We need it internally. It is bound to getCutLengthMm().
	 * 
	 * @param validMarkLengthMinMm
	 *            the new minimum valid mark length
	 */
	void setValidMarkLengthMinMm(final double validMarkLengthMinMm) {
		final double oldValue = facadedSymmetricMarkField.getValidMarkLengthMinMm();
		facadedSymmetricMarkField.setValidMarkLengthMinMm(validMarkLengthMinMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-smf-valid-mark-length-min-mm",
				oldValue, validMarkLengthMinMm);
	}

	@Override
	public double getValidMarkLengthMaxMm() {
		return facadedSymmetricMarkField.getValidMarkLengthMaxMm();
	}

	/**
	 * Set method: We need it internally. It is bound to getLengthMm().
	 * 
	 * @param validMarkLengthMaxMm
	 *            the new maximum valid mark length
	 */
	void setValidMarkLengthMaxMm(final double validMarkLengthMaxMm) {
		final double oldValue = facadedSymmetricMarkField.getValidMarkLengthMaxMm();
		facadedSymmetricMarkField.setValidMarkLengthMaxMm(validMarkLengthMaxMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-smf-valid-mark-length-max-mm",
				oldValue, validMarkLengthMaxMm);
	}

	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent anEvent) {

		// Ändert sich Länge oder Cut-Länge der Marke, wird die Distance Key Colour auf das neue
		// Minimum "Länge + Cutlänge + 1mm" angehoben, falls sie darunter liegt.
		if (anEvent.getPropertyName().equals("partialmarkfield.mark-length-mm")
				|| anEvent.getPropertyName().equals("partialmarkfield.mark-cut-length-mm")) {

			final double newDistKeyColourMinMm = calcDistKeyColourMinMm(
					markDetailsFacadeDelegate.getLengthMm().getValue(),
					markDetailsFacadeDelegate.getCutLengthMm().getValue());

			// Only raises the distance, never lowers it, so a larger stored distance stays as is.
			if ((facadedSymmetricMarkField.getDistanceKeyColourMm() < newDistKeyColourMinMm)) {
				setDistanceKeyColourMm(newDistKeyColourMinMm);
			}
		}

		// Sobald die Länge einer Marke neu bekannt gemacht wird, aktualisiere das Maximum des
		// validen Bereichs.
		if (anEvent.getPropertyName().equals("partialmarkfield.mark-length-mm")) {
			// Set and fired on every length event, even if the result is unchanged. A length of 48
			// mm with tolerance 3 mm gives min(50, 51) = 50 mm.
			this.setValidMarkLengthMaxMm(calcValidMarkLengthMaxMm(markDetailsFacadeDelegate.getLengthMm().getValue()));
		}

		// Ähnlich ging es hier mit dem Cut Length. Dessen Änderung betrifft den min. validen
		// Bereich.
		if (anEvent.getPropertyName().equals("partialmarkfield.mark-cut-length-mm")) {
			// A cut length of 2 mm with tolerance 1.5 mm gives max(1, 0.5) = 1 mm.
			this.setValidMarkLengthMinMm(calcValidMarkLengthMinMm(markDetailsFacadeDelegate.getCutLengthMm().getValue()));
		}
	}

	/**
	 * Computes the absolute Distance Key Colour so that the Distance Key Colour does not overlap with
	 * the mark field.
	 * 
	 * @param length
	 *            The mark length
	 * @param cutLength
	 *            The mark cut length
	 * @return New value. No min bound enforced.
	 */
	private double calcDistKeyColourMinMm(final double length, final double cutLength) {
		// Not clamped against DIST_KEY_COLOUR_MAX_MM.
		return length + cutLength + SOME_SPACE;
	}

	/**
	 * Value changed -> Possibly update valid range minimum.
	 * 
	 * @param cutLength
	 *            The mark cut length
	 * @return New value. Bound against <code>VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM</code>.
	 */
	private double calcValidMarkLengthMinMm(final double cutLength) {
		return Math.max(VALID_MARK_LENGTH_MIN_LOWER_BOUND_MM, cutLength - tolerance);
	}

	/**
	 * Value changed -> Possibly update valid range maximum.
	 * 
	 * @param markLength
	 *            The mark length
	 * @return New value. Bound against <code>VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM</code>.
	 */
	private double calcValidMarkLengthMaxMm(final double markLength) {
		return Math.min(VALID_MARK_LENGTH_MAX_UPPER_BOUND_MM, markLength + tolerance);
	}

}
