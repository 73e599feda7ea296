package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * AMR made of up to three blocks. Every length and distance is in mm and comes back with its
 * bounds as a value object.
 */
public interface IAmrBlock extends IAmr {

	public IDoubleUnitValueObject getWidthMm();

	/**
	 * @param ap_widthMm in [mm]
	 */
	public void setWidthMm(double ap_widthMm);

	public IDoubleUnitValueObject getLength1Mm();

	/**
	 * @param ap_length1Mm in [mm]
	 */
	public void setLength1Mm(double ap_length1Mm);

	public IDoubleUnitValueObject getLength2Mm();

	/**
	 * @param ap_length2Mm in [mm]
	 */
	public void setLength2Mm(double ap_length2Mm);

	public IDoubleUnitValueObject getLength3Mm();

	/**
	 * @param ap_length3Mm in [mm]
	 */
	public void setLength3Mm(double ap_length3Mm);

	public IDoubleUnitValueObject getDistance1To2Mm();

	/**
	 * @param ap_distance1To2Mm in [mm]
	 */
	public void setDistance1To2Mm(double ap_distance1To2Mm);

	public IDoubleUnitValueObject getDistance2To3Mm();

	/**
	 * @param ap_distance2To3Mm in [mm]
	 */
	public void setDistance2To3Mm(double ap_distance2To3Mm);

	public IDoubleUnitValueObject getDistanceToFirstMarkMm();

	/**
	 * @param ap_distanceToFirstMarkMm in [mm]
	 */
	public void setDistanceToFirstMarkMm(double ap_distanceToFirstMarkMm);

	/**
	 * Read only here. It is set together with the distance in setDistanceToMarkfieldMm.
	 */
	public int getOrder();

	public IDoubleUnitValueObject getDistanceToMarkfieldMm();

	/**
	 * @param ap_distanceToMarkfieldMm in [mm]
	 */
	public void setDistanceToMarkfieldMm(double ap_distanceToMarkfieldMm, int order);
	
	/**
	 * Returns the length in [mm] which is printing free at the amr block before the markfield.
	 */
	double getPrintFreeSpaceBeforeMm();
	
	/**
	 * Returns the length in [mm] which is printing free at the amr block after the markfield.
	 */
	double getPrintFreeSpaceBehindMm();
	
	/**
	 * Returns the amr tolerance in printing direction in [mm]
	 * 
	 */
	double getSizeToleranceYMm();

	/**
	 * Order codes: 0 is the trailing block, 1 the leading block.
	 */
	static final int ORDER_TRAILING_AME_BLOCK = 0;
	static final int ORDER_LEADING_AME_BLOCK = 1;
}
