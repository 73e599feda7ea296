package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldProperties;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;

/**
 * Facade for the three-part register block. It repeats the order, distance conversion and clamping
 * logic of AmrBlockCommon, so a change to that logic has to go into both classes to keep them
 * consistent.
 */
class AmrBlockFacade extends AmrBlockCommon implements IAmrBlock, IBusinessFacadeProperyChangeListener {
	/**
	 * Length 1 of a triple block is capped at 20 mm, while a single block allows 50 mm.
	 */
	private final static double LENGTH_1_MAX_MM = 20.0;
	private final static double LENGTH_2_MIN_MM = 1.0;
	private final static double LENGTH_2_MAX_MM = 20.0;
	private final static double LENGTH_3_MIN_MM = 1.0;
	private final static double LENGTH_3_MAX_MM = 20.0;
	/**
	 * The gaps between the three marks range from 1 to 10 mm each.
	 */
	private final static double DIST_1_2_MIN_MM = 1.0;
	private final static double DIST_1_2_MAX_MM = 10.0;
	private final static double DIST_2_3_MIN_MM = 1.0;
	private final static double DIST_2_3_MAX_MM = 10.0;

	private DomainPartialMarkFieldAmrBlock amrBlock;

	AmrBlockFacade(DomainPartialMarkFieldAmrBlock amrBlock, AmrSettings amrSettings, IGeneral general, MarkDetailsFacadeDelegate markDetailsFacadeDelegate, INotificationDelegate notificationDelegate) {
		super(amrBlock, amrSettings, general, markDetailsFacadeDelegate, notificationDelegate);

		// store reference to domain object for type safe access
		this.amrBlock = amrBlock;
	}

	@Override
	public IDoubleUnitValueObject getLength1Mm() {
		return new DoubleUnitValueObject(amrBlockCommon.getLength1Mm(), "", LENGTH_1_MIN_MM, LENGTH_1_MAX_MM);
	}

	@Override
	public IDoubleUnitValueObject getLength2Mm() {
		return new DoubleUnitValueObject(amrBlock.getLength2Mm(), "", LENGTH_2_MIN_MM, LENGTH_2_MAX_MM);
	}

	@Override
	public void setLength2Mm(double length2Mm) {
		// As in the base setters, the old value is read first, the new one is stored unchecked,
		// and then the event fires.
		double oldValue = amrBlock.getLength2Mm();
		amrBlock.setLength2Mm(length2Mm);
		this.notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_BLOCK_LENGTH_2_MM, oldValue, length2Mm);
	}

	@Override
	public IDoubleUnitValueObject getLength3Mm() {
		return new DoubleUnitValueObject(amrBlock.getLength3Mm(), "", LENGTH_3_MIN_MM, LENGTH_3_MAX_MM);
	}

	@Override
	public void setLength3Mm(double length3Mm) {
		double oldValue = amrBlock.getLength3Mm();
		amrBlock.setLength3Mm(length3Mm);
		this.notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_BLOCK_LENGTH_3_MM, oldValue, length3Mm);
	}

	@Override
	public IDoubleUnitValueObject getDistance1To2Mm() {
		return new DoubleUnitValueObject(amrBlock.getDistance12Mm(), "", DIST_1_2_MIN_MM, DIST_1_2_MAX_MM);
	}

	@Override
	public void setDistance1To2Mm(double distance1To2Mm) {
		double oldValue = amrBlock.getDistance12Mm();
		amrBlock.setDistance12Mm(distance1To2Mm);
		this.notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_BLOCK_DISTANCE_1_2_MM, oldValue, distance1To2Mm);
	}

	@Override
	public IDoubleUnitValueObject getDistance2To3Mm() {
		return new DoubleUnitValueObject(amrBlock.getDistance23Mm(), "", DIST_2_3_MIN_MM, DIST_2_3_MAX_MM);
	}

	@Override
	public void setDistance2To3Mm(double distance2To3Mm) {
		double oldValue = amrBlock.getDistance23Mm();
		amrBlock.setDistance23Mm(distance2To3Mm);
		this.notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_BLOCK_DISTANCE_2_3_MM, oldValue, distance2To3Mm);

	}

	@Override
	public double getRegisterBlockMarkLength() {
		// Example: marks of 5 mm each with gaps of 2 and 3 mm give 5 + 2 + 5 + 3 + 5 = 20 mm. That
		// sum is the base of the trailing offset.
		return this.getDistance1To2Mm().getValue() + this.getDistance2To3Mm().getValue() + this.getLength1Mm().getValue() + this.getLength2Mm().getValue() + this.getLength3Mm().getValue();
	}

	@Override
	public int getOrder() {
		// A zero or positive distance to first mark means leading.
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
			// With one mark only the register block length counts; 4 marks 10 mm apart add 3 * 10
			// = 30 mm.
			double diff = registerBlockMarkLength + (nMarks - 1) * dMarks;

			// return new IDoubleUnitValueObject and substract diff;
			result = new DoubleUnitValueObject(-dist - diff, value.getUnitKey(), DIST_MARKFIELD_MIN_MM + this.markDetailsFacadeDelegate.getTotalLengthMm(), DIST_MARKFIELD_MAX_MM - diff);
		}
		return result;
	}

	/** Sets the distance between the register block mark and the nearest mark of the markfield. In the end, this method sets the 'distance-to-first-mark-Mm' property on the underlying domain class, so accordingly the distance between the first markfield mark and the register block mark changes. In case the distance value is changed, the firePropertyChanged of the NotificationDelegate is also called. */
	@Override
	public void setDistanceToMarkfieldMm(double distance, int order) {
		// Leading stores the distance as given. Trailing stores -distance - diff, which is
		// negative for any positive distance and so keeps the order trailing.
		if (order == IAmrBlock.ORDER_LEADING_AME_BLOCK)
			this.setDistanceToFirstMarkMm(distance);
		else {
			// offset = length of register block + (number of markfield marks - 1) * distance betweeen markfield marks
			double lengthRegisterBlockMark = this.getRegisterBlockMarkLength();
			int nMarks = this.general.getNumberOfMarks().getValue();
			double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue();
			double diff = lengthRegisterBlockMark + (nMarks - 1) * dMarks;

			// set result = -distance - diff as new distance to first mark
			this.setDistanceToFirstMarkMm(-distance - diff);
		}
	}

	/** Gets informed about property changes and fixes value of distance to markfield, if required. */
	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		if (event.getPropertyName().equals(IPartialMarkFieldProperties.MARK_GEOMETRY)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.MARK_LENGTH_MM)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.NUMBER_OF_MARKS)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.AMR_BLOCK_DISTANCE_FIRST_MARK_MM)
				|| event.getPropertyName().equals(IPartialMarkFieldProperties.MARK_DISTANCE_IN_WEB_DIR_MM)) {

			IDoubleUnitValueObject value = this.getDistanceToMarkfieldMm();
			// check minimum and maximum
			double oldDist = value.getValue();
			// Min and max depend on the current order, because for a trailing block they are
			// derived from the markfield length and diff.
			if (value.getValue() < value.getMin())
				value.setValue(value.getMin());
			if (value.getValue() > value.getMax())
				value.setValue(value.getMax());
			// check, if value was changed by previous lines. This may be the case of changing the geometry, mark length or number of marks
			if (oldDist != value.getValue()) {
				// This write fires AMR_BLOCK_DISTANCE_FIRST_MARK_MM and re-enters this method;
				// only a value still out of limits writes again.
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
