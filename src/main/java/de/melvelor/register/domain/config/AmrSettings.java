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

    private IAmrConfigurationSettings amrConfigurationSettings;

    AmrSettings()
    {
    }

    /**
     * Keeps the settings object, so the getters read its values as a restore updates them. With
     * AmrConfigurationSettings as the source, the tolerance arrives already divided by 1000.
     */
    void init(IAmrConfigurationSettings amrConfigurationSettings)
    {
        this.amrConfigurationSettings = amrConfigurationSettings;
    }

    public double getToleranceSymmetricMarkFieldMm()
    {
        return TOLERANCE_SYMETRIC_MARKFIELD_MM;
    }

    public double getToleranceForBlockMarkSizeMm()
    {
        return this.amrConfigurationSettings.getBlockToleranceY();
    }

    public double getPrintFreeSpaceBeforeBlockMarkMm()
    {
        return this.amrConfigurationSettings.getBlockPreSizeY();
    }

    public double getPrintFreeSpaceBehindBlockMarkMm()
    {
        return this.amrConfigurationSettings.getBlockPostSizeY();
    }

}
