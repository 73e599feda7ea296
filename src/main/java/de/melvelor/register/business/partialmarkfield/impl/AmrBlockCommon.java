package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockCommon;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldProperties;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockCommon;

/**
 * Base facade over the domain register block. It returns values in mm with limits, fires a change
 * event on every set, and pulls the distance to the markfield back into its limits when the
 * markfield changes.
 */
abstract class AmrBlockCommon implements IAmrBlockCommon, IBusinessFacadeProperyChangeListener {
	protected final static double WIDTH_MIN_MM = 3.0;
	protected final static double WIDTH_MAX_MM = 50.0;
	protected final static double LENGTH_1_MIN_MM = 1.0;
	/**
	 * This distance is signed because its sign encodes getOrder(), hence the symmetric range.
	 */
	protected final static double DIST_FIRST_MARK_MIN_MM = -6000.0;
	protected final static double DIST_FIRST_MARK_MAX_MM = 6000.0;
	/**
	 * Limits for the unsigned distance to the nearest markfield mark, as returned by
	 * getDistanceToMarkfieldMm().
	 */
	protected final static double DIST_MARKFIELD_MIN_MM = 2.0;
	protected final static double DIST_MARKFIELD_MAX_MM = 6000.0;

	protected final DomainPartialMarkFieldAmrBlockCommon amrBlockCommon;
	/** Object to read the number of marks of the markfield. */
	protected final IGeneral general;
	/** Object to read the mark distance in web direction and the total length of the markfield. */
	protected final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
	/** Object to fire change events. Take care to call {@link INotificationDelegate#firePropertyChanged} with proper parameters. */
	protected final INotificationDelegate notificationDelegate;
	protected final AmrSettings amrSettings;

	AmrBlockCommon(DomainPartialMarkFieldAmrBlockCommon amrBlockCommon, AmrSettings anAmrSettings, IGeneral general, MarkDetailsFacadeDelegate markDetailsFacadeDelegate, INotificationDelegate aNotificationDelegate) {
		this.amrBlockCommon = amrBlockCommon;
		this.general = general;
		this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
		this.notificationDelegate = aNotificationDelegate;
		this.amrSettings = anAmrSettings;
		// listen on property changes, to handle changes of mark geometry, mark length and markfield property (number of marks, distance between marks, distance (of markfield) to block mark)
		if (amrBlockCommon != null)
			this.notificationDelegate.addListener(this);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public IDoubleUnitValueObject getWidthMm() {
		// The limits only come with the returned object; setWidthMm stores any value.
		return new DoubleUnitValueObject(amrBlockCommon.getWidthMm(), "", WIDTH_MIN_MM, WIDTH_MAX_MM);
	}

	@Override
	public void setWidthMm(double widthMm) {
		// The old value is read before the set so the event carries both values.
		double oldValue = amrBlockCommon.getWidthMm();
		amrBlockCommon.setWidthMm(widthMm);
		this.notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_BLOCK_WIDTH_MM, oldValue, widthMm);
	}

	@Override
	public void setLength1Mm(double length1Mm) {
		double oldValue = amrBlockCommon.getLength1Mm();
		amrBlockCommon.setLength1Mm(length1Mm);
		this.notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_BLOCK_LENGTH_1_MM, oldValue, length1Mm);
	}

	@Override
	public IDoubleUnitValueObject getDistanceToFirstMarkMm() {
		return new DoubleUnitValueObject(amrBlockCommon.getDistanceFirstMarkMm(), "", DIST_FIRST_MARK_MIN_MM, DIST_FIRST_MARK_MAX_MM);
	}

	@Override
	public void setDistanceToFirstMarkMm(double distanceToFirstMarkMm) {
		double oldValue = amrBlockCommon.getDistanceFirstMarkMm();
		amrBlockCommon.setDistanceFirstMarkMm(distanceToFirstMarkMm);
		this.notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_BLOCK_DISTANCE_FIRST_MARK_MM, oldValue, distanceToFirstMarkMm);
	}

	/** Gets the length of the register block mark, independent of the register block mark type. */
	public abstract double getRegisterBlockMarkLength();

	@Override
	public int getOrder() {
		// A distance of exactly zero counts as leading.
		return this.getDistanceToFirstMarkMm().getValue() >= 0 ? ORDER_LEADING_AME_BLOCK : ORDER_TRAILING_AME_BLOCK;
	}

	/** Returns a IDoubleUnitValueObject that allows change the distance value between the register block mark and the closest markfield mark. In the end this is wraps the 'distance-to-first-mark-Mm' property of the underlying domain class. Note that this method distinguishes negative and positive distance to first mark.
	 * Minimum and maximum limits are also calculated properly. */
	@Override
	public IDoubleUnitValueObject getDistanceToMarkfieldMm() {
		IDoubleUnitValueObject result = null;

		// distinguish, whether distance is positive or negative
		IDoubleUnitValueObject value = this.getDistanceToFirstMarkMm();
		double dist = value.getValue();
		if (dist >= 0) {
			result = new DoubleUnitValueObject(dist, value.getUnitKey(), DIST_MARKFIELD_MIN_MM, DIST_MARKFIELD_MAX_MM);
		} else {
			// offset = length of register block + (number of markfield marks - 1) * distance betweeen markfield marks
			double registerBlockMarkLength = this.getRegisterBlockMarkLength();
			int nMarks = this.general.getNumberOfMarks().getValue();
			double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue();
			// Example, trailing: a 20 mm register block and 4 marks 10 mm apart give diff = 20 + 3
			// * 10 = 50, so a stored distance of -60 reads as 10 mm to the markfield.
			double diff = registerBlockMarkLength + (nMarks - 1) * dMarks;

			// return new IDoubleUnitValueObject and substract diff;
			result = new DoubleUnitValueObject(-dist - diff, value.getUnitKey(), DIST_MARKFIELD_MIN_MM + this.markDetailsFacadeDelegate.getTotalLengthMm(), DIST_MARKFIELD_MAX_MM - diff);
		}
		return result;
	}

	/** Sets the distance between the register block mark and the nearest mark of the markfield. In the end, this method sets the 'distance-to-first-mark-Mm' property on the underlying domain class, so accordingly the distance between the first markfield mark and the register block mark changes. In case the distance value is changed, the firePropertyChanged of the NotificationDelegate is also called. */
	@Override
	public void setDistanceToMarkfieldMm(double distance) {

		this.setDistanceToMarkfieldMm(distance, this.getOrder());
	}

	@Override
	public void setDistanceToMarkfieldMm(double distance, int order) {
		if (order == IAmrBlockCommon.ORDER_LEADING_AME_BLOCK)
			this.setDistanceToFirstMarkMm(distance);
		else {
			// offset = length of register block + (number of markfield marks - 1) * distance betweeen markfield marks
			double lengthRegisterBlockMark = this.getRegisterBlockMarkLength();
			int nMarks = this.general.getNumberOfMarks().getValue();
			double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue();
			// Inverse of getDistanceToMarkfieldMm. With diff 50, a distance of 10 is stored as -10
			// - 50 = -60, and reading it back gives 10 again.
			double diff = lengthRegisterBlockMark + (nMarks - 1) * dMarks;

			// set result = -distance - diff as new distance to first mark
			this.setDistanceToFirstMarkMm(-distance - diff);
		}
	}

	/** Gets informed about property changes and fixes value of distance to markfield, if required. */
	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		// Reacts to changes that resize or move the markfield, and to this facade's own distance
		// event.
		if (event.getPropertyName().equals(IPartialMarkFieldProperties.MARK_GEOMETRY)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.MARK_LENGTH_MM)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.NUMBER_OF_MARKS)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.AMR_BLOCK_DISTANCE_FIRST_MARK_MM)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.MARK_DISTANCE_IN_WEB_DIR_MM)) {

			// Clamping works on the derived distance, then writes back through the order-aware
			// setter.
			IDoubleUnitValueObject value = this.getDistanceToMarkfieldMm();
			// check minimum and maximum
			double oldDist = value.getValue();
			if (value.getValue() < value.getMin())
				value.setValue(value.getMin());
			if (value.getValue() > value.getMax())
				value.setValue(value.getMax());
			// check, if value was changed by previous lines. This may be the case of changing the geometry, mark length or number of marks
			if (oldDist != value.getValue()) {
				// This write fires AMR_BLOCK_DISTANCE_FIRST_MARK_MM and calls this method again;
				// another write only follows if the value still lies outside its limits.
				this.setDistanceToMarkfieldMm(value.getValue(), this.getOrder());
			}
		}
	}


	@Override
	public double getPrintFreeSpaceBeforeMm() {
		return amrSettings.getPrintFreeSpaceBeforeBlockMarkMm();
	}


	@Override
	public double getPrintFreeSpaceBehindMm() {
		return amrSettings.getPrintFreeSpaceBehindBlockMarkMm();
	}


	@Override
	public double getSizeToleranceYMm() {
		return amrSettings.getToleranceForBlockMarkSizeMm();
	}
}
