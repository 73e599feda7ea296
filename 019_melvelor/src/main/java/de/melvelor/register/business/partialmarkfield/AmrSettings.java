/*
 * Holds four millimetre values fixed at construction. The symmetric mark field tolerance is passed
 * by AmrFacadeFactory to the symmetric facade. The block mark size tolerance and the print-free
 * spaces before and behind are returned unchanged by AmrBlockFacade's getters.
 */
package de.melvelor.register.business.partialmarkfield;

public class AmrSettings {

  private final double toleranceSymmetricMarkFieldMm;
  private final double toleranceForBlockMarkSizeMm;
  private final double printFreeSpaceBeforeBlockMarkMm;
  private final double printFreeSpaceBehindBlockMarkMm;

  /**
   * The constructor is package-private, so instances are created inside this package; the values
   * are stored without any range check.
   */
  AmrSettings(double toleranceSymmetricMarkFieldMm,
      double toleranceForBlockMarkSizeMm,
      double printFreeSpaceBeforeBlockMarkMm,
      double printFreeSpaceBehindBlockMarkMm) {
    this.toleranceSymmetricMarkFieldMm = toleranceSymmetricMarkFieldMm;
    this.toleranceForBlockMarkSizeMm = toleranceForBlockMarkSizeMm;
    this.printFreeSpaceBeforeBlockMarkMm = printFreeSpaceBeforeBlockMarkMm;
    this.printFreeSpaceBehindBlockMarkMm = printFreeSpaceBehindBlockMarkMm;
  }

  public double getToleranceSymmetricMarkFieldMm() {
    return toleranceSymmetricMarkFieldMm;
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
