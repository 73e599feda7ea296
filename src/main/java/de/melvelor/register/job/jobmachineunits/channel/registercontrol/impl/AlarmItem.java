/*
 * Double item for the alarm tolerance, in millimetres, bounded by a given min and max and stored
 * in the domain tolerance configuration. It exposes two listeners for wiring elsewhere. One
 * follows register activation to enable or disable the item. The other raises the alarm whenever
 * the warning value exceeds it, so a warning change never leaves the alarm below the warning.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemDoubleImpl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;

import org.apache.log4j.Logger;

public class AlarmItem extends ItemDoubleImpl
{
    private static final Logger log = Logger.getLogger(AlarmItem.class);
    private Listenable.Listener<Boolean> registerActivationListener = new Listenable.Listener<Boolean>()
    {
        @Override
        public void changed(Boolean isActive)
        {
        	setEnable(isActive);
        }
    };
    private Listenable.Listener<Double> warningListener = new Listenable.Listener<Double>()
    {
        @Override
        public void changed(Double warningValue)
        {
            // Only ever raises the alarm. A warning of 3.0 against an alarm of 2.5 sets the alarm
            // to 3.0, while a warning of 2.0 leaves it unchanged. A rejected value is logged, not
            // rethrown.
            if (warningValue > (double) getValue())
            {
                try
                {
					setValue(warningValue);
				}
                catch (BusinessException e)
                {
					log.error(e);
				}
            }
        }
    };
    
    AlarmItem(String id, DomainPrintUnitConfigurationRegisterControlSetTolerances domainConfigurationRegisterControlSetTolerances, double min, double max)
    {
    	super(id);
        super.setVisible(true);
        super.setEnable(true);
        super.setMin(min);
        super.setMax(max);
        super.setUnitType(UnitType.LENGTH);
        super.setUnitId(LengthUnitID.MM);

        this.setValueDelegate((value) -> {domainConfigurationRegisterControlSetTolerances.setAlarm( value);});
    	
    	// Seeds the item from the stored alarm after the delegate is in place.
    	super.setInitialValue(domainConfigurationRegisterControlSetTolerances.getAlarm());
    }
    
    public Listenable.Listener<Boolean> getRegisterActivationListener()
    {
        return this.registerActivationListener;
    }
    
    public Listenable.Listener<Double> getWarningListener()
    {
        return this.warningListener;
    }
}
