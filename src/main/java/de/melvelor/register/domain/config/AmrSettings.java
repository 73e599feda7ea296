package de.melvelor.register.domain.config;

/**
 * Converted values from internal units for AMR operation.
 */
public class AmrSettings
{
    /**
     * Fixed at 1.0 mm and not read from any configuration.
     */
    private static final double TOLERANCE_SYMETRIC_MARKFIELD_MM = 1.0;

    private double toleranceForBlockMarkSizeMm;

    private double printFreeSpaceBeforeBlockMarkMm;

    private double printFreeSpaceBehindBlockMarkMm;

    AmrSettings()
    {
    }

    /**
     * Copies the values once, so later changes reach these fields only when init runs again. With
     * AmrConfigurationSettings as the source, the tolerance arrives already divided by 1000.
     */
    void init(IAmrConfigurationSettings amrConfigurationSettings)
    {
        toleranceForBlockMarkSizeMm = amrConfigurationSettings.getBlockToleranceY();
        printFreeSpaceBeforeBlockMarkMm = amrConfigurationSettings.getBlockPreSizeY();
        printFreeSpaceBehindBlockMarkMm = amrConfigurationSettings.getBlockPostSizeY();

    }

    public double getToleranceSymmetricMarkFieldMm()
    {
        return TOLERANCE_SYMETRIC_MARKFIELD_MM;
    }

    public double getToleranceForBlockMarkSizeMm()
    {
        return this.toleranceForBlockMarkSizeMm;
    }

    public double getPrintFreeSpaceBeforeBlockMarkMm()
    {
        return this.printFreeSpaceBeforeBlockMarkMm;
    }

    public double getPrintFreeSpaceBehindBlockMarkMm()
    {
        return this.printFreeSpaceBehindBlockMarkMm;
    }

}
