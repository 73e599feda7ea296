/*
 * Integer item for the control tuning factor, visible and enabled, that starts from and writes
 * back to the domain register-control configuration.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.register.business.common.item.impl.ItemIntegerImpl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;

public class ControlTuningFactorItem extends ItemIntegerImpl
{
	ControlTuningFactorItem(String id, DomainPrintUnitConfigurationRegisterControl domainConfigurationRegisterControl)
    {
    	super(id);
        super.setVisible(true);
        super.setEnable(true);
        
        this.setValueDelegate((value) -> { domainConfigurationRegisterControl.setControlTuningFactor(value);});
    	
    	// Seeded with the domain's stored factor after the delegate is attached.
    	super.setInitialValue(domainConfigurationRegisterControl.getControlTuningFactor());
    }
}
