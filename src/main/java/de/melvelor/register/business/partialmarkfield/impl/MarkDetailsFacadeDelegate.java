/*
 * Holds the rules shared by mark-details facades of a partial mark field. It reads and writes the
 * mark details domain object, works out the allowed range of each value from the current geometry,
 * length, cut length and width, and pulls dependent values back into range when one of them
 * changes. Setters store their value unchecked and then publish an event through the notification
 * delegate. propertyChange, registered in the constructor, reacts to those events by adjusting
 * in-web distance, cut length, across-web distance or orientation, and each adjustment fires a
 * further event. The general facade supplies the field direction that decides which distance
 * getDistanceMm uses.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;

import org.apache.log4j.Logger;

class MarkDetailsFacadeDelegate implements IBusinessFacadeProperyChangeListener {

	/**
	 * Clearance in millimetres added once to every minimum in-web distance, a second time for
	 * geometry 3, and once to the total length of geometry 3.
	 */
	private static final double SOME_SPACE = 3;
	private static final double LENGTH_MIN_MM = 1;
	private static final double LENGTH_MAX_MM = 50;
	private static final double WIDTH_MIN_MM = 3;
	private static final double WIDTH_MAX_MM = 50;
	private static final double DISTANCE_ACROSS_WEB_DIR_MIN_MM = 10;
	private static final double DISTANCE_ACROSS_WEB_DIR_MAX_MM = 100;
	private static final double DISTANCE_IN_WEB_DIR_MAX_MM = 300;
	private static final double CUT_LENGTH_MIN_MM = 0;
	/**
	 * Cut length is kept at least this far below the mark length, so its maximum is the length
	 * minus 1 mm.
	 */
	private static final double CUT_LENGTH_MIN_DIFF_TO_LENGTH = 1;

	private static final Logger LOG = Logger.getLogger(MarkDetailsFacadeDelegate.class);

	private final DomainPartialMarkfieldMarkDetails facadedMarkDetails;
	private final IGeneral generalFacade;
	private final INotificationDelegate notificationDelegate;

	MarkDetailsFacadeDelegate(final DomainPartialMarkfieldMarkDetails facadedMarkDetails, final IGeneral generalFacade,
			final INotificationDelegate aNotificationDelegate) {
		this.facadedMarkDetails = facadedMarkDetails;
		this.generalFacade = generalFacade;
		this.notificationDelegate = aNotificationDelegate;
		// Registering here lets propertyChange see the events published through the shared
		// delegate, which this class's own setters also use.
		aNotificationDelegate.addListener(this);
	}

	IDoubleUnitValueObject getDistanceMm() {
		// The general facade must also implement IGeneralOneDimensional, or this cast throws
		// ClassCastException. getFieldDirection is read again for each comparison.
		final IGeneralOneDimensional god = (IGeneralOneDimensional) generalFacade;
		// field direction 2: across web, 1: in web
		if (god.getFieldDirection() == 2) {
			return getDistanceAcrossWebDirMm();
		} else if (god.getFieldDirection() == 1) {
			return getDistanceInWebDirMm();
		} else {
			// Any direction other than 1 or 2 is logged as a warning and falls back to the in-web
			// distance; setDistanceMm follows the same rule.
			LOG.warn("Unknown field direction '" + god.getFieldDirection()
					+ "' detected. Returning distance in web dir.");
			return getDistanceInWebDirMm();
		}
	}

	void setDistanceMm(final double distanceMm) {
		final IGeneralOneDimensional god = (IGeneralOneDimensional) generalFacade;
		if (god.getFieldDirection() == 2) {
			setDistanceAcrossWebDirMm(distanceMm);
		} else if (god.getFieldDirection() == 1) {
			setDistanceInWebDirMm(distanceMm);
		} else {
			LOG.warn("Unknown field direction '" + god.getFieldDirection()
					+ "' detected. Setting distance in web dir.");
			setDistanceInWebDirMm(distanceMm);
		}
	}

	IDoubleUnitValueObject getDistanceAcrossWebDirMm() {
		// The minimum follows the current width: width 5 gives max(6, 10) = 10, and width 12 gives
		// 13. The maximum is fixed at 100.
		return new DoubleUnitValueObject(facadedMarkDetails.getDistanceAcrossWebDirMm(), "",
				calcDistAcrossWebDirMinMm(facadedMarkDetails.getWidthMm()), DISTANCE_ACROSS_WEB_DIR_MAX_MM);
	}

	void setDistanceAcrossWebDirMm(final double distanceAcrossWebDirMm) {
		final double oldValue = facadedMarkDetails.getDistanceAcrossWebDirMm();
		facadedMarkDetails.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-distance-across-web-dir-mm", oldValue,
				distanceAcrossWebDirMm);
	}

	IDoubleUnitValueObject getDistanceInWebDirMm() {
		// Both bounds are recomputed on every call, so the range moves as geometry, length or cut
		// length change. The stored value is not clamped here.
		return new DoubleUnitValueObject(facadedMarkDetails.getDistanceInWebDirMm(), "", calcDistWebDirMinMm(
				(int) facadedMarkDetails.getGeometry(), facadedMarkDetails.getLengthMm(),
				facadedMarkDetails.getCutLengthMm()), calcDistWebDirMaxMm());
	}

	void setDistanceInWebDirMm(final double distanceInWebDirMm) {
		final double oldValue = facadedMarkDetails.getDistanceInWebDirMm();
		facadedMarkDetails.setDistanceInWebDirMm(distanceInWebDirMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-distance-in-web-dir-mm", oldValue,
				distanceInWebDirMm);
	}

	int getOrientation() {
		return (int) facadedMarkDetails.getOrientation();
	}

	void setOrientation(final int orientation) {
		final int oldValue = (int) facadedMarkDetails.getOrientation();
		facadedMarkDetails.setOrientation(orientation);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-orientation", oldValue, orientation);
	}

	boolean isCutLengthAdmissible() {
		// Only geometry 1 rules out a cut length; every other code, including unknown ones, allows
		// it.
		return getGeometry() != 1;
	}

	IDoubleUnitValueObject getCutLengthMm() {
		// The maximum is the length minus 1 mm, for example 9 for a 10 mm mark. At the 1 mm
		// minimum length it equals the minimum of 0.
		return new DoubleUnitValueObject(facadedMarkDetails.getCutLengthMm(), "", CUT_LENGTH_MIN_MM,
				calcCutLengthMaxMm(facadedMarkDetails.getLengthMm()));
	}

	void setCutLengthMm(final double cutLengthMm) {
		final double oldValue = facadedMarkDetails.getCutLengthMm();
		facadedMarkDetails.setCutLengthMm(cutLengthMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-cut-length-mm", oldValue, cutLengthMm);
	}

	int getGeometry() {
		return (int) facadedMarkDetails.getGeometry();
	}

	void setGeometry(final int geometry) {
		// The old geometry is read as an int, so the event's old and new values are both ints;
		// propertyChange casts the new value to Integer.
		final int oldValue = (int) facadedMarkDetails.getGeometry();
		facadedMarkDetails.setGeometry(geometry);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-geometry", oldValue, geometry);
	}

	IDoubleUnitValueObject getLengthMm() {
		return new DoubleUnitValueObject(facadedMarkDetails.getLengthMm(), "", LENGTH_MIN_MM, calcLengthMaxMm());
	}

	/**
	 * @return lengthMm + whatever spaces around markGeo
	 */
	double getTotalLengthMm() {
		double length = facadedMarkDetails.getLengthMm();
		// Geometry 2 adds 4 mm and geometry 3 adds SOME_SPACE, so a 10 mm mark totals 14 mm and 13
		// mm. Codes 0, 1, 4 and 5 add nothing. Unknown codes log an error and return the bare
		// length.
		switch ((int) facadedMarkDetails.getGeometry()) {
		case 0:
		case 1:
		case 4:
		case 5:
			break;
		case 2:
			length += 4.0;
			break;
		case 3:
			length += SOME_SPACE;
			break;
		default:
			LOG.error("getTotalLengthMm: Unknown geometry " + facadedMarkDetails.getGeometry());
		}
		return length;
	}

	void setLengthMm(final double lengthMm) {
		final double oldValue = facadedMarkDetails.getLengthMm();
		facadedMarkDetails.setLengthMm(lengthMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-length-mm", oldValue, lengthMm);
	}

	IDoubleUnitValueObject getWidthMm() {
		return new DoubleUnitValueObject(facadedMarkDetails.getWidthMm(), "", WIDTH_MIN_MM, WIDTH_MAX_MM);
	}

	void setWidthMm(final double widthMm) {
		final double oldValue = facadedMarkDetails.getWidthMm();
		facadedMarkDetails.setWidthMm(widthMm);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-width-mm", oldValue, widthMm);
	}

	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
		// Geometry, cut length and length all feed the in-web minimum, so a change to any of them
		// can leave the stored in-web distance too small. The check reads the domain object, which
		// the setter has already updated before it fired the event.
		if (event.getPropertyName().equals("partialmarkfield.mark-geometry")
				|| event.getPropertyName().equals("partialmarkfield.mark-cut-length-mm")
				|| event.getPropertyName().equals("partialmarkfield.mark-length-mm")) {
			// check the distance in web direction input for min/max
			final double newDistWebDirMin = calcDistWebDirMinMm((int) facadedMarkDetails.getGeometry(),
					facadedMarkDetails.getLengthMm(), facadedMarkDetails.getCutLengthMm());
			// Example: geometry 3, length 10 and cut 2 give a minimum of 18, so a stored distance
			// of 15 is raised to 18. Raising it fires an in-web event, which none of these
			// branches handle.
			if (facadedMarkDetails.getDistanceInWebDirMm() < newDistWebDirMin) {
				// We can't correct the new value, beacause it's not
				// available, so correct the current value
				setDistanceInWebDirMm(newDistWebDirMin);
			}
		}
		if (event.getPropertyName().equals("partialmarkfield.mark-geometry")) {
			// The new value must arrive boxed as an Integer, as setGeometry supplies it; any other
			// type throws ClassCastException here.
			final int newGeometry = ((Integer) event.getNewValue()).intValue();
			if (newGeometry == 3) {
				// reset orientation if previous orientation wasn't considerable
				// admissible.
				final int oldOrientation = getOrientation();
				// Under geometry 3 only orientations 0 and 3 are kept; any other is reset to 0.
				// The reset fires an orientation event, which this method ignores.
				if (oldOrientation != 0
						&& oldOrientation != 3) {
					setOrientation(0);
				}
			}
		}
		if (event.getPropertyName().equals("partialmarkfield.mark-length-mm")) {
			// Length events must carry a Double, as setLengthMm supplies.
			final double newLength = ((Double) event.getNewValue()).doubleValue();
			final double oldCutLength = facadedMarkDetails.getCutLengthMm();
			// The in-web check above ran with the cut length before this clamp. Clamping fires a
			// cut-length event, and if that event reaches this listener it runs the in-web check
			// again with the new cut length. Example: a cut length of 9 with a new length of 8 is
			// lowered to 7.
			if (oldCutLength > calcCutLengthMaxMm(newLength)) {
				// We can't correct the new value, beacause it's not
				// available, so correct the current value
				setCutLengthMm(calcCutLengthMaxMm(newLength));
			}
		}
		if (event.getPropertyName().equals("partialmarkfield.mark-width-mm")) {
			final double newWidth = ((Double) event.getNewValue()).doubleValue();
			final double oldDistAcrossWebDir = facadedMarkDetails.getDistanceAcrossWebDirMm();
			// Example: a stored across-web distance of 10 with a new width of 12 is raised to 13.
			// A width of 5 leaves it at 10, the fixed floor.
			if (oldDistAcrossWebDir < calcDistAcrossWebDirMinMm(newWidth)) {
				// We can't correct the new value, beacause it's not
				// available, so correct the current value
				setDistanceAcrossWebDirMm(calcDistAcrossWebDirMinMm(newWidth));
			}
		}
	}

	private double calcLengthMaxMm() {
		return LENGTH_MAX_MM; // TODO always the same?
	}

	/**
	 * Codes 0, 1, 4 and 5 need length + 3, code 2 needs length + 7, and code 3 needs length + cut
	 * + 6; length 10 with cut 2 gives 13, 17 and 18. Unknown codes log an error and return 0, so
	 * no stored distance is raised for them.
	 */
	private double calcDistWebDirMinMm(final int geometry, final double lengthMm, final double cutLengthMm) {
		switch (geometry) {
		case 0:
		case 1:
		case 4:
		case 5:
			return lengthMm + SOME_SPACE;
		case 2:
			return lengthMm + 4.0 + SOME_SPACE;
		case 3:
			return lengthMm + cutLengthMm + SOME_SPACE + SOME_SPACE;
		default:
			LOG.error("calcDistWebDirMinMm: Unknown geometry " + geometry);
			return 0;
		}
	}

	private double calcDistWebDirMaxMm() {
		return DISTANCE_IN_WEB_DIR_MAX_MM; // TODO always the same?
	}

	private double calcDistAcrossWebDirMinMm(final double width) {
		// The result is the width plus 1 mm, but never less than 10 mm.
		return Math.max(width + 1.0, DISTANCE_ACROSS_WEB_DIR_MIN_MM);
	}

	private double calcCutLengthMaxMm(final double length) {
		return length - CUT_LENGTH_MIN_DIFF_TO_LENGTH;
	}

	/**
	 * Scales the width by the length over the uncut length: width 5, length 10 and cut 2 give 5 ×
	 * 10 / 8 = 6.25. With no cut the result equals the width. If the cut length equals the length,
	 * the divisor is zero and the double division gives no finite result.
	 */
	double getVirtualWidthMm() {
		double width = getWidthMm().getValue();
		double lenght = getLengthMm().getValue();
		double cutLength = getCutLengthMm().getValue();
		return width * lenght / (lenght - cutLength);
	}

}
