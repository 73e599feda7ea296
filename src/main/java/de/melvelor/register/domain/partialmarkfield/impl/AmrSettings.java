/*
 * Immutable holder of four millimetre values set once by the package-private constructor: the
 * symmetric mark field tolerance, the block-mark size tolerance, and the print-free space before
 * and behind block marks.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

/**
 * AMR related settings of a partial markfield.
 */

public class AmrSettings
{
	/**
	 * AmrFacadeFactory passes this value alone to the symmetric mark field facade; AmrBlockFacade
	 * reads the other three.
	 */
	private final double toleranceSymmetricMarkFieldMm;
	private final double toleranceForBlockMarkSizeMm;
	private final double printFreeSpaceBeforeBlockMarkMm;
	private final double printFreeSpaceBehindBlockMarkMm;
	
	AmrSettings(final double aToleranceSymmetricMarkFieldMm, 
			    final double aToleranceForBlockMarkSizeMm,
			    final double aPrintFreeSpaceBeforeBlockMarkMm,
			    final double aPrintFreeSpaceBehindBlockMarkMm)
	{
		this.toleranceSymmetricMarkFieldMm  = aToleranceSymmetricMarkFieldMm;
		this.toleranceForBlockMarkSizeMm    = aToleranceForBlockMarkSizeMm;
		this.printFreeSpaceBeforeBlockMarkMm = aPrintFreeSpaceBeforeBlockMarkMm;
		this.printFreeSpaceBehindBlockMarkMm = aPrintFreeSpaceBehindBlockMarkMm;
	}
	
	public double getToleranceSymmetricMarkFieldMm() {
		return this.toleranceSymmetricMarkFieldMm;
	}
	
	public double getToleranceForBlockMarkSizeMm() {
		return this.toleranceForBlockMarkSizeMm;
	}
	
	public double getPrintFreeSpaceBeforeBlockMarkMm() {
		return this.printFreeSpaceBeforeBlockMarkMm;
	}
	
	public double getPrintFreeSpaceBehindBlockMarkMm() {
		return this.printFreeSpaceBehindBlockMarkMm;
	}
}
