/*
 * Integer item for a cylinder's impression count, bounded by the print unit configuration. It
 * starts detached from the domain and writes nothing there. It decides visibility and binding only
 * after all three flags have arrived through its listeners. actualizeActivation enables it when
 * the unit's own impression ratio is on, or when it is a fix colour unit and any machine unit has
 * the ratio on. Otherwise it shows 1 without touching the domain.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemIntegerImpl;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;

import org.apache.log4j.Logger;

public class NumberOfImpressionsItem extends ItemIntegerImpl {

    private static final Logger logger = Logger.getLogger(NumberOfImpressionsItem.class);
    private final DomainPrintUnitPropertiesCylinder domainPrintUnitPropertiesCylinder;
    /**
     * Configured default impression count, written to the domain only when the domain holds 0.
     */
    private final int defaultValue;
    /**
     * All three flags are null until their first notification.
     */
    private Boolean isImpressionRatioEnabled;
    private Boolean isAnyMachineUnitImpressionRatioEnabled;
    private Boolean isFixColorPrintUnit;

    NumberOfImpressionsItem(String identifier, DomainPrintUnitPropertiesCylinder domainPrintUnitPropertiesCylinder,
            IPrintUnitConfiguration printUnitConfiguration) {
        super(identifier);

        super.setVisible(true);
        super.setEnable(true);

        super.setMin(printUnitConfiguration.getImpressionsDefaultMin());
        super.setMax(printUnitConfiguration.getImpressionsDefaultMax());
        super.setInitialValue(domainPrintUnitPropertiesCylinder.getNumberOfImpressions());
        this.domainPrintUnitPropertiesCylinder = domainPrintUnitPropertiesCylinder;
        this.defaultValue = printUnitConfiguration.getImpressionsDefault();

        // Detached until activation, so values set before then stay local to the item.
        super.setValueDelegate(value -> ValueDelegate.doNothing(value));
    }

    private Listenable.Listener<Boolean> impressionRatioEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isEnabled) {
            NumberOfImpressionsItem.this.isImpressionRatioEnabled = isEnabled;
            actualizeActivation();
        }
    };

    private Listenable.Listener<Boolean> anyMachineUnitImpressionRatioEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isEnabled) {
            NumberOfImpressionsItem.this.isAnyMachineUnitImpressionRatioEnabled = isEnabled;
            actualizeActivation();
        }
    };

    private Listenable.Listener<Boolean> isFixColorPrintUnitListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isFixColor) {
            NumberOfImpressionsItem.this.isFixColorPrintUnit = isFixColor;
            actualizeActivation();
        }
    };

    private void actualizeActivation() {
        if ((isFixColorPrintUnit == null) || (isAnyMachineUnitImpressionRatioEnabled == null)
                || (isImpressionRatioEnabled == null)) {
            return;
        }

        // write the default to the domain once, then detach the item from the domain again
        if (domainPrintUnitPropertiesCylinder.getNumberOfImpressions() == 0) {
            // Example: the domain holds 0 and the configured default is 4. The temporary delegate
            // stores 4 in the domain, and the enabled branch below then reads 4 back.
            super.setValueDelegate(value -> domainPrintUnitPropertiesCylinder.setNumberOfImpressions(value));
            setValue(defaultValue);
            super.setValueDelegate(value -> ValueDelegate.doNothing(value));
        }

        // Examples: own ratio false, fix colour true and any ratio true gives true. Own ratio
        // false with fix colour false gives false, whatever the others are.
        boolean isLocalImpressionRatioEnabled = isImpressionRatioEnabled
                || (isFixColorPrintUnit && isAnyMachineUnitImpressionRatioEnabled);

        super.setVisible(isLocalImpressionRatioEnabled);
        super.setEnable(isLocalImpressionRatioEnabled);

        if (isLocalImpressionRatioEnabled) {
            // The delegate is attached before setValue so the reread domain value passes through
            // it; the domain count is rewritten unchanged.
            super.setValueDelegate(value -> domainPrintUnitPropertiesCylinder.setNumberOfImpressions(value));
            setValue(domainPrintUnitPropertiesCylinder.getNumberOfImpressions());
        }
        else {
            // Detaching first keeps the placeholder 1 out of the domain. The stored count survives
            // and comes back when the item is enabled again.
            super.setValueDelegate(value -> ValueDelegate.doNothing(value));
            setValue(1);
        }

        // Guarded so the message string is only built when debug logging is on.
        if (logger.isDebugEnabled()) {
            logger.debug(super.getIdentifier() + " fixColor:" + isFixColorPrintUnit + ", impressionRatioEnabled:"
                    + isImpressionRatioEnabled + ", anyImpressionRatioEnabled:" + isAnyMachineUnitImpressionRatioEnabled
                    + ", impressions:" + super.getValue());
        }
    }

    /**
     * Wraps the inherited setter. A BusinessException is logged and swallowed, so activation
     * continues with its next step.
     */
    private void setValue(int value) {
        try {
            super.setValue(value);
        }
        catch (BusinessException e) {
            logger.error(e);
        }
    }

    public Listenable.Listener<Boolean> getImpressionRatioEnabledListener() {
        return impressionRatioEnabledListener;
    }

    public Listenable.Listener<Boolean> getAnyMachineUnitImpressionRatioEnabledListener() {
        return anyMachineUnitImpressionRatioEnabledListener;
    }

    public Listenable.Listener<Boolean> getIsFixColorPrintUnitListener() {
        return isFixColorPrintUnitListener;
    }
}
