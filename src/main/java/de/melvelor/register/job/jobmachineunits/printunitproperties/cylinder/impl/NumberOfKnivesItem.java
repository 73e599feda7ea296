/*
 * Integer item for a cylinder's knife count, bounded and defaulted by the print unit configuration
 * and always bound to the domain through its value delegate. A single listener toggles it. Turning
 * the knives ratio off hides it and sets 1; turning it on again after that shows it and sets the
 * configured default.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemIntegerImpl;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;

import org.apache.log4j.Logger;

public class NumberOfKnivesItem extends ItemIntegerImpl {

    private static final Logger log = Logger.getLogger(NumberOfKnivesItem.class);

    private final IPrintUnitConfiguration printUnitConfiguration;
    /**
     * Both flags start false. The first enabled notification therefore finds disabled false and
     * leaves the value loaded from the domain untouched.
     */
    private boolean isKnivesRatioEnabled;
    private boolean disabled;

    NumberOfKnivesItem(String identifier, DomainPrintUnitPropertiesCylinder domainPrintUnitPropertiesCylinder,
            IPrintUnitConfiguration printUnitConfiguration) {
        super(identifier);

        super.setVisible(true);
        super.setEnable(true);

        super.setMin(printUnitConfiguration.getKnivesDefaultMin());
        super.setMax(printUnitConfiguration.getKnivesDefaultMax());
        super.setInitialValue(domainPrintUnitPropertiesCylinder.getNumberOfKnives());
        this.printUnitConfiguration = printUnitConfiguration;
        super.setValueDelegate(value -> domainPrintUnitPropertiesCylinder.setNumberOfKnives(value));
    }

    private Listenable.Listener<Boolean> knivesRatioEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isEnabled) {
            NumberOfKnivesItem.this.isKnivesRatioEnabled = isEnabled;
            actualizeActivation();
        }
    };

    private void actualizeActivation() {
        if (!isKnivesRatioEnabled) {
            super.setVisible(false);
            super.setEnable(false);
            // Because the delegate stays bound, 1 reaches the domain, and a later re-enable writes
            // the configured default rather than the earlier count. Example: 3 knives, switched
            // off, gives 1; switched on again, it gives the default.
            setValue(1);
            disabled = true;
        }
        else if (disabled) {
            super.setVisible(true);
            super.setEnable(true);
            setValue(printUnitConfiguration.getKnivesDefault());
            disabled = false;
        }
    }

    /**
     * A BusinessException is only logged, so a rejected value does not escape the listener.
     */
    private void setValue(int value) {
        try {
            super.setValue(value);
        }
        catch (BusinessException e) {
            log.error(e);
        }
    }

    public Listenable.Listener<Boolean> getKnivesRatioEnabledListener() {
        return knivesRatioEnabledListener;
    }
}
