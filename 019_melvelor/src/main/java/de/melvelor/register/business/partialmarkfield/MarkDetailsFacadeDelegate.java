/*
 * Holds the mark geometry of one persisted MarkDetails record for all the mark field facades that
 * share it. Each getter wraps a stored value with its allowed minimum and maximum in a
 * DoubleUnitValueObject, with an empty unit string. Each setter reads the old value, writes the
 * new one and fires a named property change with both values. The constructor registers this
 * object on the same notification delegate its setters fire through. propertyChange then pulls
 * dependent values back into range, and those corrective setters fire further events, so one
 * change can cascade.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.MarkDetails;

import org.apache.log4j.Logger;

/**
 * Class for holding some common mark field data between the mark field facades
 */
class MarkDetailsFacadeDelegate implements IBusinessFacadeProperyChangeListener {
	// Magic number for separating cut length and distance in web dir
	private static final double SOME_SPACE = 3;
	
	private static final double LENGTH_MIN_MM = 1;
	private static final double LENGTH_MAX_MM = 50;
	private static final double WIDTH_MIN_MM = 3;
	private static final double WIDTH_MAX_MM = 50;
	/**
	 * Floor for the distance across web direction. calcDistAcrossWebDirMinMm raises it to width +
	 * 1 when that is larger, so width 12 gives a minimum of 13.
	 */
	private static final double DISTANCE_ACROSS_WEB_DIR_MIN_MM = 10;
	private static final double DISTANCE_ACROSS_WEB_DIR_MAX_MM = 100;
	/**
	 * Only the upper bound of the distance in web direction is fixed; its lower bound is computed
	 * from geometry, length and cut length.
	 */
	private static final double DISTANCE_IN_WEB_DIR_MAX_MM = 300;
	private static final double CUT_LENGTH_MIN_MM = 0;
	/**
	 * Cut length must stay at least this far below length: with length 20 the maximum cut length
	 * is 19.
	 */
	private static final double CUT_LENGTH_MIN_DIFF_TO_LENGTH = 1;

	private static final Logger LOG = Logger.getLogger(MarkDetailsFacadeDelegate.class);
	
	private final MarkDetails facadedMarkDetails;
	private final IGeneral generalFacade;
	private final INotificationDelegate notificationDelegate;
	
	/**
	 * Constructor
	 * @param facadedMarkDetails
	 * @param generalFacade
	 * @param aNotificationDelegate
	 */
	MarkDetailsFacadeDelegate(MarkDetails facadedMarkDetails, IGeneral generalFacade, INotificationDelegate aNotificationDelegate) {
		this.facadedMarkDetails = facadedMarkDetails;
		this.generalFacade = generalFacade;
		this.notificationDelegate = aNotificationDelegate;
		// Listening on the delegate it fires through lets its own setter events reach
		// propertyChange and trigger the range corrections there.
		this.notificationDelegate.addListener(this);
	}

	/**
	 * generalFacade must implement IGeneralOneDimensional or the cast throws. Field direction 1
	 * selects the distance in web direction and 2 the distance across it. Any other value logs a
	 * warning and falls back to the in-web distance.
	 */
	IDoubleUnitValueObject getDistanceMm() {
		IGeneralOneDimensional generalOneDimensional = (IGeneralOneDimensional) generalFacade;
		if (generalOneDimensional.getFieldDirection() == 1) {
			return getDistanceInWebDirMm();
		}
		else if (generalOneDimensional.getFieldDirection() == 2) {
			return getDistanceAcrossWebDirMm();
		}
		else {
			LOG.warn("Unknown field direction '"+generalOneDimensional.getFieldDirection()+"' detected. Returning distance in web dir.");
			return getDistanceInWebDirMm();
		}
	}
	
	/**
	 * Uses the same direction choice as getDistanceMm, so a value set here is the one read back
	 * there.
	 */
	void setDistanceMm(double distanceMm) {
		IGeneralOneDimensional generalOneDimensional = (IGeneralOneDimensional) generalFacade;
		if (generalOneDimensional.getFieldDirection() == 1) {
			setDistanceInWebDirMm(distanceMm);
		}
		else if (generalOneDimensional.getFieldDirection() == 2) {
			setDistanceAcrossWebDirMm(distanceMm);
		}
		else {
			LOG.warn("Unknown field direction '"+generalOneDimensional.getFieldDirection()+"' detected. Setting distance in web dir.");
			setDistanceInWebDirMm(distanceMm);
		}
	}

	/**
	 * The minimum follows the current width: width 5 gives max(6, 10) = 10, and width 20 gives 21.
	 * The maximum is fixed at 100.
	 */
	IDoubleUnitValueObject getDistanceAcrossWebDirMm() {
		// Lower limit variable.
		return new DoubleUnitValueObject(this.facadedMarkDetails.getDistanceAcrossWebDirMm(), "", calcDistAcrossWebDirMinMm(this.facadedMarkDetails.getWidthMm()), DISTANCE_ACROSS_WEB_DIR_MAX_MM);
	}
	
	/**
	 * Writes without checking the range. The old value is read before the write so the event
	 * carries both values.
	 */
	void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm) {
		double oldValue = this.facadedMarkDetails.getDistanceAcrossWebDirMm();
		this.facadedMarkDetails.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-distance-across-web-dir-mm", new Double(oldValue), new Double(distanceAcrossWebDirMm));
	}

	/**
	 * The minimum depends on geometry, length and cut length. For example, geometry 3 with length
	 * 10 and cut length 2 gives 10 + 2 + 3 + 3 = 18, and the maximum is 300.
	 */
	IDoubleUnitValueObject getDistanceInWebDirMm() {
		// Lower limit variable.
		return new DoubleUnitValueObject(this.facadedMarkDetails.getDistanceInWebDirMm(), "", calcDistWebDirMinMm(
				this.facadedMarkDetails.getGeometry(), this.facadedMarkDetails.getLengthMm(), this.facadedMarkDetails.getCutLengthMm()),
				calcDistWebDirMaxMm());
	}
	
	void setDistanceInWebDirMm(double distanceInWebDirMm) {
		double oldValue = this.facadedMarkDetails.getDistanceInWebDirMm();
		this.facadedMarkDetails.setDistanceInWebDirMm(distanceInWebDirMm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-distance-in-web-dir-mm", new Double(oldValue), new Double(distanceInWebDirMm));
	}

	int getOrientation() {
		return this.facadedMarkDetails.getOrientation();
	}
	
	void setOrientation(int orientation) {
		int oldValue = this.facadedMarkDetails.getOrientation();
		this.facadedMarkDetails.setOrientation(orientation);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-orientation", new Integer(oldValue), new Integer(orientation));
	}

	/**
	 * Cut length applies to every geometry except 1.
	 */
	boolean isCutLengthAdmissible() {
		return getGeometry() != 1;
	}

	/**
	 * The range runs from 0 to length - 1, so length 8 allows cut lengths 0 to 7.
	 */
	IDoubleUnitValueObject getCutLengthMm() {
		return new DoubleUnitValueObject(this.facadedMarkDetails.getCutLengthMm(), "", calcCutLengthMinMm(), 
				calcCutLengthMaxMm(this.facadedMarkDetails.getLengthMm()));
	}
	
	void setCutLengthMm(double cutLengthMm) {
		double oldValue = this.facadedMarkDetails.getCutLengthMm();
		this.facadedMarkDetails.setCutLengthMm(cutLengthMm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-cut-length-mm", new Double(oldValue), new Double(cutLengthMm));
	}
	
	int getGeometry() {
		return this.facadedMarkDetails.getGeometry();
	}
	
	void setGeometry(int geometry) {
		int oldValue = this.facadedMarkDetails.getGeometry();
		this.facadedMarkDetails.setGeometry(geometry);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-geometry", new Integer(oldValue), new Integer(geometry));
	}

	IDoubleUnitValueObject getLengthMm() {
		return new DoubleUnitValueObject(this.facadedMarkDetails.getLengthMm(), "", calcLengthMinMm(), calcLengthMaxMm());
	}
	
	/**
	 * Geometry 2 adds 4 mm and geometry 3 adds SOME_SPACE (3 mm), so length 10 gives 14 or 13.
	 * Geometries 0 and 1 return the bare length. Any other value, including 4 and 5, logs an error
	 * and also returns the bare length.
	 */
	double getTotalLengthMm() {
		double length = this.facadedMarkDetails.getLengthMm();
		switch (this.facadedMarkDetails.getGeometry()) {
		case 0:
		case 1:
			// nothing to be added
			break;
		case 2:
			length += 4;
			break;
		case 3:
			length += SOME_SPACE;
			break;

		default:
			LOG.error("getTotalLengthMm: Unknown geometry "+this.facadedMarkDetails.getGeometry());
			break;
		}
		return length;
	}
	
	void setLengthMm(double lengthMm) {
		double oldValue = this.facadedMarkDetails.getLengthMm();
		this.facadedMarkDetails.setLengthMm(lengthMm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-length-mm", new Double(oldValue), new Double(lengthMm));
	}

	IDoubleUnitValueObject getWidthMm() {
		return new DoubleUnitValueObject(this.facadedMarkDetails.getWidthMm(), "", calcWidthMinMm(), calcWidthMaxMm());
	}

	void setWidthMm(double widthMm) {
		double oldValue = this.facadedMarkDetails.getWidthMm();
		this.facadedMarkDetails.setWidthMm(widthMm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-width-mm", new Double(oldValue), new Double(widthMm));
	}
	
	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		// The check only raises the distance to the new minimum and never lowers it. On a length
		// change this runs before the cut-length clamp further down, so it first uses the old cut
		// length.
		if (event.getPropertyName().equals("partialmarkfield.mark-geometry") || 
				event.getPropertyName().equals("partialmarkfield.mark-cut-length-mm") ||
				event.getPropertyName().equals("partialmarkfield.mark-length-mm")) {
			// mark geometry, cut length or length has changed
			// check distance in web-dir with new values
			double newDistWebDirMin = calcDistWebDirMinMm(facadedMarkDetails.getGeometry(), facadedMarkDetails.getLengthMm(), facadedMarkDetails.getCutLengthMm());
			if (facadedMarkDetails.getDistanceInWebDirMm() < newDistWebDirMin){
				// set to minimum with new geometry
				setDistanceInWebDirMm(newDistWebDirMin);
			}
		}
		if (event.getPropertyName().equals("partialmarkfield.mark-geometry")) {
			Integer newGeometry = (Integer) event.getNewValue();
			// Under geometry 3 only orientations 0 and 3 are kept; any other orientation is reset
			// to 0.
			if (newGeometry == 3) {
				// only some orientations are allowed for this geometry
				int oldOrientation = getOrientation();
				if (oldOrientation != 0 && oldOrientation != 3) {
					setOrientation(0);
				}
			}
		}
		if (event.getPropertyName().equals("partialmarkfield.mark-length-mm")) {
			Double newLength = (Double) event.getNewValue();
			// Length 8 caps cut length at 7. A larger cut length is lowered, and that write fires
			// its own event, which runs the web-direction distance check again.
			if (facadedMarkDetails.getCutLengthMm() > calcCutLengthMaxMm(newLength)) {
				setCutLengthMm(calcCutLengthMaxMm(newLength));
			}
		}
		if (event.getPropertyName().equals("partialmarkfield.mark-width-mm")) {
			double newWidth = ((Double) event.getNewValue()).doubleValue();
			// Width 15 demands at least 16 mm across web direction, so a smaller distance is
			// raised to 16.
			if (facadedMarkDetails.getDistanceAcrossWebDirMm() < calcDistAcrossWebDirMinMm(newWidth)) {
				setDistanceAcrossWebDirMm(calcDistAcrossWebDirMinMm(newWidth));
			}
		}
	}
	
	//////////////////
	// Private methods
	/////////////////

	private double calcLengthMaxMm() {
		return LENGTH_MAX_MM;
	}

	/**
	 * Geometry 2 with length 10 gives 10 + 4 + 3 = 17. An unknown geometry logs an error and
	 * returns 0, so the distance is never raised for it.
	 */
	private double calcDistWebDirMinMm(int geometry, double lengthMm, double cutLengthMm) {
		switch (geometry) {
		case 0:
		case 1:
		case 4:
		case 5:
			return lengthMm + SOME_SPACE;
		case 2:
			return lengthMm + 4 + SOME_SPACE; // some geometry size changes
		case 3:
			return lengthMm + cutLengthMm + SOME_SPACE + SOME_SPACE; // some more because of division
		default:
			LOG.error("calcDistWebDirMinMm: Unknown geometry "+geometry);
		break;
		}
		return 0;
	}	

	private double calcDistWebDirMaxMm() {
		return DISTANCE_IN_WEB_DIR_MAX_MM;
	}

	private double calcWidthMinMm() {
		return WIDTH_MIN_MM;
	}

	private double calcWidthMaxMm() {
		return WIDTH_MAX_MM;
	}

	private double calcDistAcrossWebDirMinMm(double width) {
		return Math.max(width + 1, DISTANCE_ACROSS_WEB_DIR_MIN_MM);
	}

	private double calcLengthMinMm() {
		return LENGTH_MIN_MM;
	}

	private double calcCutLengthMinMm() {
		return CUT_LENGTH_MIN_MM;
	}

	/**
	 * No lower clamp is applied here, so length 0.5 would give -0.5.
	 */
	private double calcCutLengthMaxMm(double length) {
		return length - CUT_LENGTH_MIN_DIFF_TO_LENGTH;
	}

	/**
	 * Stretches the width by length / (length - cutLength): width 4, length 10 and cut length 2
	 * give 4 * 10 / 8 = 5. Cut length equal to length makes the double division yield infinity.
	 */
	double getVirtualWidthMm() {
		double width = getWidthMm().getValue();
		double lenght = getLengthMm().getValue();
		double cutLength = getCutLengthMm().getValue();
		return width * lenght / (lenght - cutLength);
	}

}
