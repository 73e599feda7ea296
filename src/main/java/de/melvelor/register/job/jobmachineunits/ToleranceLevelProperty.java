/*
 * Copies a print unit's configured default warning and alarm tolerances into the warning and alarm
 * items of its length and side register control entities. init must be called with a configuration
 * before setDefaultToleranceLevel, because the configuration field is null until then. The facade
 * is fixed at construction.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;

public class ToleranceLevelProperty
{
    private final IPrintUnitFacade printUnitFacade;
    
    private IPrintUnitConfiguration printUnitConfiguration;
    
    public ToleranceLevelProperty( final IPrintUnitFacade aPrintUnitFacade )
    {
        printUnitFacade = aPrintUnitFacade;
    }
    
    public void init( final IPrintUnitConfiguration aPrintUnitConfiguration )
    {
        this.printUnitConfiguration = aPrintUnitConfiguration;
    }
    
    /**
     * Makes four writes in a fixed order: length warning, length alarm, side warning, side alarm;
     * for example, a configured 150 is written as 0.15.
     */
    public void setDefaultToleranceLevel() throws BusinessException
    {
        // configured defaults are given in micrometers, the items expect millimeters
        printUnitFacade
                .getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity()
                .getWarningItem().setValue( printUnitConfiguration.getToleranceDefaultWarningLength() / 1000.0 );
        // Each setValue may throw BusinessException, and a failure stops the remaining writes; for
        // example, a rejected length alarm leaves both side values unchanged.
        printUnitFacade
                .getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity()
                .getAlarmItem().setValue( printUnitConfiguration.getToleranceDefaultAlarmLength() / 1000.0 );
        printUnitFacade
                .getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity()
                .getWarningItem().setValue( printUnitConfiguration.getToleranceDefaultWarningSide() / 1000.0 );
        printUnitFacade
                .getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity()
                .getAlarmItem().setValue( printUnitConfiguration.getToleranceDefaultAlarmSide() / 1000.0 );
    }
    
}
