/*
 * Binds a print unit's colour to a selectable item whose options are the machine's print colours,
 * and writes chosen colours back through a value delegate. Three listeners store the option set, a
 * participation flag and a printer flag, and each one then calls actualizeActivation. That method
 * either restores the real options and the domain colour, or locks the item to a one-colour
 * placeholder. The disabled and optionsChanged flags carry state between calls, so repeated
 * notifications redo nothing.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.color.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.domain.business.color.impl.PrintColorImpl;
import de.melvelor.register.domainjob.api.job.printunit.properties.colour.DomainPrintUnitPropertiesColour;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class ColorItem extends ItemOptionsImpl<PrintColor> {

    private static final Logger log = Logger.getLogger(ColorItem.class);
    private final DomainPrintUnitPropertiesColour domainPrintUnitColor;
    /**
     * The print-colours listener replaces this set, and getDomainPrintUnitColor accepts it being
     * null.
     */
    private Set<PrintColor> optionsSet;
    private final Set<PrintColor> noOptionsSet;
    /**
     * Placeholder shown while the item is locked; it is the only member of noOptionsSet.
     */
    private final PrintColor noColor;
    private boolean disabled;
    private boolean optionsChanged;
    /**
     * Both flags stay null until their first notification, which keeps actualizeActivation from
     * acting on half-known state.
     */
    private Boolean isParticipate;
    private Boolean isPrinter;

    ColorItem(String identifier, DomainPrintUnitPropertiesColour domainPrintUnitColor, Set<PrintColor> optionsSet) {
        super(identifier, false);

        super.setVisible(true);
        super.setEnable(true);

        this.domainPrintUnitColor = domainPrintUnitColor;
        this.optionsSet = optionsSet;
        this.noColor = new PrintColorImpl();
        this.noOptionsSet = new HashSet<>();
        this.noOptionsSet.add(this.noColor);

        ValueDelegate<PrintColor> printColorValueDelegate = new ValueDelegate<PrintColor>() {
            @Override
            public void beforeSettingValue(PrintColor color) {
                // Default colours are never written to the domain, so the domain keeps its last
                // real colour.
                if (!color.isDefaultColor()) {
                    domainPrintUnitColor.setPrintColor(color);
                }
            }
        };
        super.setValueDelegate(printColorValueDelegate);

        // When an equal option exists, the initial value is that option instance, not the domain's
        // own object.
        super.setInitialValue(getDomainPrintUnitColor());
        super.setOptions(optionsSet);
    }

    private Listenable.Listener<Set<PrintColor>> printColorsListener = new Listenable.Listener<Set<PrintColor>>() {

        @Override
        public void changed(Set<PrintColor> options) {
            ColorItem.this.optionsSet = options;
            ColorItem.this.optionsChanged = true;
            actualizeActivation();
        }
    };

    private Listenable.Listener<Boolean> participationListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean participate) {
            ColorItem.this.isParticipate = participate;
            actualizeActivation();
        }
    };

    private Listenable.Listener<Boolean> isPrinterListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean printer) {
            ColorItem.this.isPrinter = printer;
            actualizeActivation();
        }
    };

    private void actualizeActivation() {
        if ((isParticipate == null) || (isPrinter == null)) {
            return;
        }

        // Example: participation true with printer false locks the item. A later printer true
        // finds disabled set, so the options and the domain colour come back. With both flags true
        // and nothing changed, nothing is redone.
        if (isParticipate && isPrinter && (disabled || optionsChanged)) {
            super.setEnable(true);
            super.setOptions(optionsSet);
            setColorValue(getDomainPrintUnitColor());
            disabled = false;
            optionsChanged = false;
        }
        else if (!isParticipate || !isPrinter) {
            super.setEnable(false);
            super.setOptions(noOptionsSet);
            setColorValue(noColor);
            disabled = true;
        }
    }

    /**
     * Searches the current options by equals. It returns the domain colour itself when the options
     * are null or hold no equal colour.
     */
    private PrintColor getDomainPrintUnitColor() {
        if (optionsSet == null) {
            return domainPrintUnitColor.getPrintColor();
        }
        for (PrintColor color : optionsSet) {
            if (color.equals(domainPrintUnitColor.getPrintColor())) {
                return color;
            }
        }

        return domainPrintUnitColor.getPrintColor();
    }

    /**
     * A BusinessException is only logged, so a rejected value never escapes a listener callback.
     */
    private void setColorValue(PrintColor color) {
        try {
            super.setValue(color);
        }
        catch (BusinessException e) {
            log.error(e);
        }
    }

    public Listenable.Listener<Set<PrintColor>> getPrintColorsListener() {
        return printColorsListener;
    }

    public Listenable.Listener<Boolean> getParticipationListener() {
        return participationListener;
    }

    public Listenable.Listener<Boolean> getIsPrinterListener() {
        return isPrinterListener;
    }
}
