/*
 * Wraps one AmrBlock job record, handing out each block dimension as a DoubleUnitValueObject
 * bounded by the min/max constants, and firing a named property-changed event through the shared
 * notification delegate after each write. The signed distance to the first mark is the only stored
 * position. Zero or more means the mark field lies before the block marks (order 1). A negative
 * value means it lies behind them, and the distance to the mark field is then derived by removing
 * the block and mark run lengths. As a listener it re-clamps that derived distance when mark
 * geometry, length, count, spacing or the first-mark distance change.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.domain.partialmarkfield.api.IGeneral;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.AmrBlock;

/**
 * Facade for the automatic matching process block marks. 
 */
class AmrBlockFacade implements IAmrBlock,
	 					    IBusinessFacadeProperyChangeListener
{
	/** Constants */
	private final static double WIDTH_MIN_MM = 3.0;
	/**
	 * Each min/max pair only sets the range of the value object a getter returns; the setters
	 * store any value without checking it.
	 */
	private final static double WIDTH_MAX_MM = 50.0;
	private final static double LENGTH_1_MIN_MM = 1.0;
	private final static double LENGTH_1_MAX_MM = 20.0;
	private final static double LENGTH_2_MIN_MM = 1.0;
	private final static double LENGTH_2_MAX_MM = 20.0;
	private final static double LENGTH_3_MIN_MM = 1.0;
	private final static double LENGTH_3_MAX_MM = 20.0;
	private final static double DIST_1_2_MIN_MM = 1.0;
	private final static double DIST_1_2_MAX_MM = 10.0;
	private final static double DIST_2_3_MIN_MM = 1.0;
	private final static double DIST_2_3_MAX_MM = 10.0;
	/**
	 * The first-mark distance is signed, and its sign decides the order reported by getOrder, so
	 * its range reaches below zero.
	 */
	private final static double DIST_FIRST_MARK_MIN_MM =  -6000.0;
	private final static double DIST_FIRST_MARK_MAX_MM = 6000.0;
	/**
	 * Base range of the derived mark-field distance; for a negative first-mark distance
	 * getDistanceToMarkfieldMm raises the minimum and lowers the maximum.
	 */
	private final static double DIST_MARKFIELD_MIN_MM =  2.0;
	private final static double DIST_MARKFIELD_MAX_MM = 6000.0;
	
	/** the linked amr block in the job tree */
	private final AmrBlock facadedAmrBlock;
	
	/** the general and mark details facade */
	private final IGeneral                 general;
	/**
	 * Provides mark length, geometry, web-direction spacing and total length for the derived
	 * lengths and ranges below.
	 */
	private final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
	
	/** allows firing of property changed events */
	private final INotificationDelegate notificationDelegate;
	
	/** further amr related settings */
	private final AmrSettings amrSettings;
	
	/**
	 * C'tor.
	 * 
	 * @param anAmrBlock the facaded amr block
	 * @param anAmrSettings further amr related settings
	 * @param general 
	 * @param theMarkDetailsFacadeDelegate
	 * @param aNotificationDelegate allows firing of property changed events
	 */
	AmrBlockFacade(final AmrBlock            anAmrBlock,
			   	   final AmrSettings         anAmrSettings,
			   	   final IGeneral            general,
				   final MarkDetailsFacadeDelegate theMarkDetailsFacadeDelegate,
				   final INotificationDelegate       aNotificationDelegate)
	{
		this.facadedAmrBlock     = anAmrBlock;
		this.general             = general;
		this.markDetailsFacadeDelegate = theMarkDetailsFacadeDelegate;
		
		this.notificationDelegate = aNotificationDelegate;
		
		this.amrSettings = anAmrSettings;
		
		// Only a facade with a block record joins the listeners, so propertyChange never reads or
		// clamps through a null block.
		if (this.facadedAmrBlock != null) {
			this.notificationDelegate.addListener(this);
		}
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#isEnabled()
	 */
	public boolean isEnabled()
	{
		// Reports enabled regardless of the record, unlike AmrNoneFacade, which always answers
		// false.
		return true;
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getWidthMm()
	 */
	public IDoubleUnitValueObject getWidthMm() {
		// The value object is built fresh from the stored double with an empty unit key, so
		// changing it does not touch the record; propertyChange relies on that and writes back
		// through a setter.
		return new DoubleUnitValueObject(this.facadedAmrBlock.getWidthMm(), "", WIDTH_MIN_MM, WIDTH_MAX_MM);
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setWidthMm(double)
	 */
	public void setWidthMm(final double widthMm) 
	{
		// The old value is read before storing so the event carries both old and new; each setter
		// uses its own property name.
		final double oldValue = this.facadedAmrBlock.getWidthMm();
		this.facadedAmrBlock.setWidthMm(widthMm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-width-mm", new Double(oldValue), new Double(widthMm));
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getLength1Mm()
	 */
	public IDoubleUnitValueObject getLength1Mm() {
		return new DoubleUnitValueObject(this.facadedAmrBlock.getLength1Mm(), "", LENGTH_1_MIN_MM, LENGTH_1_MAX_MM);
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setLength1Mm(double)
	 */
	public void setLength1Mm(final double length1Mm)
	{
		final double oldValue = this.facadedAmrBlock.getLength1Mm();
		this.facadedAmrBlock.setLength1Mm(length1Mm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-1-mm", new Double(oldValue), new Double(length1Mm));
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getLength2Mm()
	 */
	public IDoubleUnitValueObject getLength2Mm() {
		return new DoubleUnitValueObject(this.facadedAmrBlock.getLength2Mm(), "", LENGTH_2_MIN_MM, LENGTH_2_MAX_MM);
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setLength2Mm(double)
	 */
	public void setLength2Mm(final double length2Mm) {
		final double oldValue = this.facadedAmrBlock.getLength2Mm();
		this.facadedAmrBlock.setLength2Mm(length2Mm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-2-mm", new Double(oldValue), new Double(length2Mm));
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getLength3Mm()
	 */
	public IDoubleUnitValueObject getLength3Mm() {
		return new DoubleUnitValueObject(this.facadedAmrBlock.getLength3Mm(), "", LENGTH_3_MIN_MM, LENGTH_3_MAX_MM);
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setLength3Mm(double)
	 */
	public void setLength3Mm(final double length3Mm)
	{
		final double oldValue = this.facadedAmrBlock.getLength3Mm();
		this.facadedAmrBlock.setLength3Mm(length3Mm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-3-mm", new Double(oldValue), new Double(length3Mm));
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getDistance1To2Mm()
	 */
	public IDoubleUnitValueObject getDistance1To2Mm() {
		return new DoubleUnitValueObject(this.facadedAmrBlock.getDistance12Mm(), "", DIST_1_2_MIN_MM, DIST_1_2_MAX_MM);
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setDistance1To2Mm(double)
	 */
	public void setDistance1To2Mm(final double distance1To2Mm) {
		final double oldValue = this.facadedAmrBlock.getDistance12Mm();
		this.facadedAmrBlock.setDistance12Mm(distance1To2Mm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-1-2-mm", new Double(oldValue), new Double(distance1To2Mm));
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getDistance2To3Mm()
	 */
	public IDoubleUnitValueObject getDistance2To3Mm() {
		return new DoubleUnitValueObject(this.facadedAmrBlock.getDistance23Mm(), "", DIST_2_3_MIN_MM, DIST_2_3_MAX_MM);
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setDistance2To3Mm(double)
	 */
	public void setDistance2To3Mm(final double distance2To3Mm)
	{
		final double oldValue = this.facadedAmrBlock.getDistance23Mm();
		this.facadedAmrBlock.setDistance23Mm(distance2To3Mm);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-2-3-mm", new Double(oldValue), new Double(distance2To3Mm));
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getDistanceToFirstMarkMm()
	 */
	public IDoubleUnitValueObject getDistanceToFirstMarkMm() {
		return new DoubleUnitValueObject(this.facadedAmrBlock.getDistanceFirstMarkMm(), "", DIST_FIRST_MARK_MIN_MM, DIST_FIRST_MARK_MAX_MM);
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setDistanceToFirstMarkMm(double)
	 */
	public void setDistanceToFirstMarkMm(final double distanceToFirstMarkMm)
	{
		final double oldValue = this.facadedAmrBlock.getDistanceFirstMarkMm();
		this.facadedAmrBlock.setDistanceFirstMarkMm(distanceToFirstMarkMm);
		// This name is among those propertyChange reacts to, so when the delegate delivers it back
		// here, setting the first-mark distance also triggers the mark-field clamp.
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-first-mark-mm", new Double(oldValue), new Double(distanceToFirstMarkMm));
	}
	
	/**
	 * Returns the mark length of a register block mark
	 * 
	 * @return the length of a register block mark
	 */
	public double getRegisterBlockMarkLength() {
		// Sums the three mark lengths and the two gaps between them; for example, lengths 5, 5 and
		// 5 with gaps 2 and 2 give 19 mm.
		return this.getDistance1To2Mm().getValue() + this.getDistance2To3Mm().getValue() +
               this.getLength1Mm().getValue() + this.getLength2Mm().getValue() + this.getLength3Mm().getValue();
	}
	
	/**
	 * Returns the total length of a mark, including the additional
	 * length of some mark geometries.
	 * 
	 * @return the whole predicated mark length
	 */
	public double getTotalMarkLength() 
	{
		// Starts from the mark length of the mark details; geometry 2 adds 4 mm, geometry 3 adds 3
		// mm and any other geometry adds nothing, so length 10 with geometry 2 gives 14.
		double length = this.markDetailsFacadeDelegate.getLengthMm().getValue();
		
		switch (this.markDetailsFacadeDelegate.getGeometry()) 
		{
			case 2:
				length += 4.0;
				break;
			case 3:
				length += 3.0;
				break;
		}
		
		return length;
	}	

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getOrder()
	 */
	public int getOrder() {
		// Zero counts as order 1, so a first-mark distance of 0 is treated as a mark field before
		// the block marks.
		return this.getDistanceToFirstMarkMm().getValue() >= 0.0 ? 1 : 0;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getDistanceToMarkfieldMm()
	 */
	public IDoubleUnitValueObject getDistanceToMarkfieldMm() 
	{
		IDoubleUnitValueObject result = null;
		
		IDoubleUnitValueObject value = this.getDistanceToFirstMarkMm();
		double dist = value.getValue();
		// For a non-negative value the stored distance is returned as is, only with the mark-field
		// range of 2 to 6000 mm.
		if (dist >= 0) {
			/* dist >= 0: the mark field lies before all register block marks */
			result = new DoubleUnitValueObject(dist, value.getUnitKey(), DIST_MARKFIELD_MIN_MM, DIST_MARKFIELD_MAX_MM);
		}
		else 
		{
			/* we have to take the whole length of all mark blocks into account */
			double registerBlockMarkLength = this.getRegisterBlockMarkLength();
			int nMarks = this.general.getNumberOfMarks().getValue();
			double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue();

			// The offset covers the block marks plus the run of marks: block length 19 and 4 marks
			// spaced 10 give 19 + 3 * 10 = 49.
			double diff = registerBlockMarkLength + (nMarks-1) * dMarks;
			// A stored first-mark distance of -100 with that offset of 49 yields 51; the maximum
			// drops to 6000 - 49 = 5951 and the minimum rises by the total length from the mark
			// details.
			result = new DoubleUnitValueObject(-dist - diff, value.getUnitKey(), DIST_MARKFIELD_MIN_MM + this.markDetailsFacadeDelegate.getTotalLengthMm(), DIST_MARKFIELD_MAX_MM - diff);
		}
		return result;
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#setDistanceToMarkfieldMm(double, int)
	 */
	public void setDistanceToMarkfieldMm(final double distance, final int order) 
	{
		// The order argument, not the sign of distance, picks the branch; any order other than 1
		// takes the subtracting path.
		if (order == 1) {
			/* distance (and the order) results from a mark field before */
			this.setDistanceToFirstMarkMm(distance);
		}
		else 
		{
			double lengthRegisterBlockMark = this.getRegisterBlockMarkLength();
			int nMarks = this.general.getNumberOfMarks().getValue();
			double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue();
			
			double diff = lengthRegisterBlockMark + (nMarks-1) * dMarks;
			
			// Inverse of getDistanceToMarkfieldMm: distance 51 with offset 49 is stored as -51 -
			// 49 = -100, so reading it back gives 51 again.
			this.setDistanceToFirstMarkMm(-distance - diff);
		}
	}
	
	/**
	 * @see de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener#propertyChange(de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent)
	 */
	public void propertyChange(final BusinessFacadePropertyChangedEvent event)
	{
		// Only these five names trigger the clamp and any other event is ignored; they cover the
		// mark count and spacing that enter the offset, and direct writes of the first-mark
		// distance.
		if (event.getPropertyName().equals("partialmarkfield.mark-geometry")         ||
			event.getPropertyName().equals("partialmarkfield.mark-length-mm")        ||
			event.getPropertyName().equals("partialmarkfield.number-of-marks")       ||
			event.getPropertyName().equals("partialmarkfield.amr-block-distance-first-mark-mm") ||
			event.getPropertyName().equals("partialmarkfield.mark-distance-in-web-dir-mm")) 
		{
			IDoubleUnitValueObject value = this.getDistanceToMarkfieldMm();
			
			double oldDist = value.getValue();
			
			// Clamps into the range computed for the current side; for example, a derived distance
			// of 1 against a minimum of 2 becomes 2.
			if (value.getValue() < value.getMin()) {
				value.setValue(value.getMin());
			}
			if (value.getValue() > value.getMax()) {
				value.setValue(value.getMax());
			}
			
			// Writes back only when clamping changed the value; the write fires the first-mark
			// event again, and that nested pass stops writing once the value lies in range.
			if (oldDist != value.getValue()) {
				// Passing getOrder keeps the mark field on the same side, since the order comes
				// from the current sign of the stored distance.
				this.setDistanceToMarkfieldMm(value.getValue(), this.getOrder());
			}
		}
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getPrintFreeSpaceBeforeMm()
	 */
	public double getPrintFreeSpaceBeforeMm() {
		// The print-free spaces and the size tolerance come from the shared AmrSettings, not from
		// the block record.
		return this.amrSettings.getPrintFreeSpaceBeforeBlockMarkMm();
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getPrintFreeSpaceBehindMm()
	 */
	public double getPrintFreeSpaceBehindMm() {
		return this.amrSettings.getPrintFreeSpaceBehindBlockMarkMm();
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrBlock#getSizeToleranceYMm()
	 */
	public double getSizeToleranceYMm() {
		return amrSettings.getToleranceForBlockMarkSizeMm();
	}
}
