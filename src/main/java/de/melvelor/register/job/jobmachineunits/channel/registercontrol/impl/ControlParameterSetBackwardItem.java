/*
 * Options item for choosing the backward control parameter set, written through to the domain
 * parameter-set configuration. It keeps the current option set and four nullable flags that
 * listeners fill in. Each flag listener stores its value and recomputes visibility and enablement.
 * The option-set listener replaces the options and reselects the entry equal to the domain's
 * stored set. Visibility and enablement stay as set in the constructor until all four flags have
 * been received at least once.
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

public class ControlParameterSetBackwardItem extends ItemOptionsImpl<ControlParameterSet>
{
    private static final Logger log = Logger.getLogger(ControlParameterSetBackwardItem.class);

    private final DomainPrintUnitConfigurationRegisterControlParameterSet domainRegisterControl;
    private Set<ControlParameterSet> optionsSet;
    /**
     * Null means not yet reported; actualizeActivation ignores calls until every flag is non-null.
     */
    private Boolean isRegisterActive;
    private Boolean isRunningDirectionEnabled;
    private Boolean isMachineInterfaceEnabled;
    private Boolean isExternReversePrintingEnabled;
    private Listenable.Listener<Set<ControlParameterSet>> parameterSetsListener = new Listenable.Listener<Set<ControlParameterSet>>()
    {
        @Override
        public void changed(Set<ControlParameterSet> options)
        {
            // optionsSet is assigned before the lookup, because getDomainControlParameterSet
            // searches that field. When no option matches, the selection becomes null.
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
            isRegisterActive = isActive;
            actualizeActivation();
        }
    };
    private Listenable.Listener<Boolean> runningDirectionEnabledListener = new Listenable.Listener<Boolean>()
    {
        @Override
        public void changed(Boolean isEnabled)
        {
            isRunningDirectionEnabled = isEnabled;
            actualizeActivation();
        }
    };
    private Listenable.Listener<Boolean> machineInterfaceEnabledListener = new Listenable.Listener<Boolean>()
    {
        @Override
        public void changed(Boolean isEnabled)
        {
            isMachineInterfaceEnabled = isEnabled;
            actualizeActivation();
        }
    };
    private Listenable.Listener<Boolean> externReversePrintingSignalEnabledListener = new Listenable.Listener<Boolean>()
    {
        @Override
        public void changed(Boolean isEnabled)
        {
            isExternReversePrintingEnabled = isEnabled;
            actualizeActivation();
        }
    };

    ControlParameterSetBackwardItem(String id,
                                    DomainPrintUnitConfigurationRegisterControlParameterSet domainConfigurationRegisterControl,
                                    Set<ControlParameterSet> optionsSet)
    {
        super(id);
        super.setVisible(true);
        super.setEnable(true);

        this.domainRegisterControl = domainConfigurationRegisterControl;
        // The field must be assigned before the initial value is computed, because the lookup
        // iterates it. The set passed in must therefore be non-null.
        this.optionsSet = optionsSet;

        this.setValueDelegate((value) -> { domainConfigurationRegisterControl.setParameterSet(value); });

        super.setInitialValue(getDomainControlParameterSet());
        super.setOptions(optionsSet);
    }

    /**
     * Returns the matching instance from the option set rather than the domain's own object, or
     * null if nothing matches or the set is empty.
     */
    private ControlParameterSet getDomainControlParameterSet()
    {
        Iterator<ControlParameterSet> iterator = this.optionsSet.iterator();
        while (iterator.hasNext())
        {
            ControlParameterSet controlParameterSet = iterator.next();
            if (controlParameterSet.equals(domainRegisterControl.getParameterSet()))
                return controlParameterSet;
        }
        return null;
    }

    /**
     * A BusinessException from setValue is logged rather than passed up to the listener's caller.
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

    private void actualizeActivation()
    {
        if(isRegisterActive == null || 
           isRunningDirectionEnabled == null || 
           isMachineInterfaceEnabled == null || 
           isExternReversePrintingEnabled == null)
            return;

        // When running direction, machine interface and extern reverse printing are all disabled,
        // the item is hidden and disabled regardless of activation.
        if(!isRunningDirectionEnabled && !isMachineInterfaceEnabled && !isExternReversePrintingEnabled)
        {
            setEnable(false);
            setVisible(false);
            return;
        }
        // Otherwise the item is shown, and enabled only while register control is active. For
        // example, direction enabled with interface and reverse off and activation false gives a
        // visible but disabled item.
        setVisible(true);

        if(isRegisterActive)
        {
            setEnable(true);
        }
        else
        {
            setEnable(false);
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

    public Listenable.Listener<Boolean> getRunningDirectionEnabledListener()
    {
        return this.runningDirectionEnabledListener;
    }

    public Listenable.Listener<Boolean> getMachineInterfaceEnabledListener()
    {
        return this.machineInterfaceEnabledListener;
    }

    public Listenable.Listener<Boolean> getExternReversePrintingSignalEnabledListener()
    {
        return this.externReversePrintingSignalEnabledListener;
    }
}
