/*
 * Options item for the forward control parameter set, stored in the domain parameter-set
 * configuration. It has two listeners. One replaces the options and reselects the matching entry.
 * The other enables or disables the item with register activation. This class never hides it.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class ControlParameterSetForewardItem extends ItemOptionsImpl<ControlParameterSet>
{
    private static final Logger log = Logger.getLogger(ControlParameterSetForewardItem.class);

    private final DomainPrintUnitConfigurationRegisterControlParameterSet domainRegisterControl;
    private Set<ControlParameterSet> optionsSet;
    private Listenable.Listener<Set<ControlParameterSet>> parameterSetsListener = new Listenable.Listener<Set<ControlParameterSet>>()
    {
        @Override
        public void changed(Set<ControlParameterSet> options)
        {
            // Stores the new options before the lookup, since getDomainControlParameterSet
            // searches the field. With no match, the selection becomes null.
            optionsSet = options;
            setOptions(optionsSet);
            setParameterSet(getDomainControlParameterSet());
        }
    };
    private Listenable.Listener<Boolean> registerActivationListener = new Listenable.Listener<Boolean>()
    {
        @Override
        public void changed(Boolean isActive)
        {
        	// Enablement follows activation directly, with none of the extra flags the backward
        	// item waits for.
        	setEnable(isActive);
        }
    };
    
    ControlParameterSetForewardItem(String id, DomainPrintUnitConfigurationRegisterControlParameterSet domainConfigurationRegisterControl, Set<ControlParameterSet> optionsSet)
    {
        super(id);
        super.setVisible(true);
        super.setEnable(true);

        this.domainRegisterControl = domainConfigurationRegisterControl;
        // optionsSet must be assigned before the initial value is computed, because the lookup
        // iterates it.
        this.optionsSet = optionsSet;

        this.setValueDelegate((value) -> {domainConfigurationRegisterControl.setParameterSet( value); });
    	
        super.setInitialValue(getDomainControlParameterSet());
        super.setOptions(optionsSet);
    }

    /**
     * Equality with the domain's stored set decides which option instance becomes the value. For
     * example, with options {A, B} and stored B, it returns the B from the options.
     */
    private ControlParameterSet getDomainControlParameterSet()
    {
        Iterator<ControlParameterSet> iterator = this.optionsSet.iterator();
        while(iterator.hasNext())
        {
            ControlParameterSet controlParameterSet = iterator.next();
            if(controlParameterSet.equals(domainRegisterControl.getParameterSet()))
                return controlParameterSet;
        }
        return null;
    }

    /**
     * Errors from setValue are logged, so the listener call itself does not fail.
     */
    private void setParameterSet(ControlParameterSet controlParameterSet)
    {
        try
        {
            this.setValue(controlParameterSet);
        }
        catch (BusinessException ex)
        {
            log.error(ex);
        }
    }
	
	public Listenable.Listener<Set<ControlParameterSet>> getControlParameterSetsListener()
    {
        return this.parameterSetsListener;
    }

	public Listenable.Listener<Boolean> getRegisterActivationListener()
    {
        return this.registerActivationListener;
    }
	
}
