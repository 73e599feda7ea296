/*
 * Computes the covered web length from the chill-roller flag, the web guidance component and the
 * dryer choice, using path lengths taken from the machine's print unit configuration. The three
 * inputs arrive only through the listeners this item hands out; each listener stores its value and
 * triggers a recalculation. The result is written through the base class setter, since the public
 * setValue is overridden to reject outside writes. The value delegate does nothing, so the
 * computed length is never written to any domain object.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemIntegerImpl;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;

import org.apache.log4j.Logger;

/**
 * Item that calculates the covered webLength with the selected options of
 * PrintUnitWebGuidance and the configuration of the machine
 */
class CoveredWebLengthMmItem extends ItemIntegerImpl {
    private static final Logger log = Logger.getLogger(CoveredWebLengthMmItem.class);

    /**
     * Cached inputs; each stays null until its listener has fired.
     */
    private Boolean chillRollerInUse;
    private WebGuidance component;
    private Dryers dryer;

    private final IPrintUnitConfiguration configuration;

    CoveredWebLengthMmItem(String identifier, IPrintUnitConfiguration configuration) {
        super(identifier);

        super.setVisible(true);
        super.setEnable(true);

        this.configuration = configuration;

        //Value Delegate
        super.setValueDelegate(value -> {
            // Deliberately a no-op delegate: the computed length has no domain field to persist
            // into.
            ValueDelegate.doNothing(value);});

        //Initial Value
        super.setInitialValue(0);
    }

    /**
     * Sums up to three configuration path lengths. Example: chill roller true, RIDE_UNDER and FULL
     * give getPathLengthChillRoll() + getPathLengthUnder() + getPathLengthFullDryer(), so lengths
     * of 200, 500 and 900 yield 1600; with chill roller false, RIDE_THROUGH and NONE only the
     * through and no-dryer lengths are added.
     */
    private void updateCoveredWebLength() {
        // Until all three inputs are non-null the previous value, initially 0, is kept; this also
        // keeps the switches below from receiving null.
        if (chillRollerInUse == null ||
                component == null ||
                dryer == null) {
            return;
        }

        int result = 0;
        if (chillRollerInUse) {
            result += configuration.getPathLengthChillRoll();
        }
        // A constant not matched by a case adds nothing for the component; the dryer switch below
        // works the same way.
        switch (component) {
            case RIDE_THROUGH:
                result += configuration.getPathLengthThrough();
                break;
            case RIDE_OVER:
                result += configuration.getPathLengthOver();
                break;
            case RIDE_UNDER:
                result += configuration.getPathLengthUnder();
                break;
        }
        switch (dryer) {
            case NONE:
                result += configuration.getPathLengthNoDryer();
                break;
            case HALF:
                result += configuration.getPathLengthHalfDryer();
                break;
            case FULL:
                result += configuration.getPathLengthFullDryer();
                break;
        }
        try {
            // Calling super bypasses the overriding setValue below, which would otherwise always
            // throw.
            super.setValue(result);
        } catch (BusinessException ex) {
            // A rejected value is only logged; the item keeps whatever value it had before.
            log.error(ex);
        }
    }

    /**
     * Not allowed to use, because of the automatic calculation.
     * @throws BusinessException
     */
    @Override
    public void setValue(Integer value) throws BusinessException {
        // Unconditional, so every outside write fails and the value changes only through the
        // listeners.
        throw new BusinessException("setValue() is not allowed for CoveredWebLengthItem!");
    }


    /**
     * The listener getters are package-private and return final instances, so the entity can
     * attach and later detach the very same objects.
     */
    Listenable.Listener<Boolean> getChillRollerInUseListener() {
        return chillRollerInUseListener;
    }

    Listenable.Listener<WebGuidance> getComponentListener() {
        return componentListener;
    }

    Listenable.Listener<Dryers> getDryerListener() {
        return dryerListener;
    }

    /**
     * Each listener overwrites one cached input with the new value, which may be null, then
     * recalculates.
     */
    private final Listenable.Listener<Boolean> chillRollerInUseListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean chillRoller) {
            CoveredWebLengthMmItem.this.chillRollerInUse = chillRoller;
            updateCoveredWebLength();
        }

    };

    private final Listenable.Listener<WebGuidance> componentListener = new Listenable.Listener<WebGuidance>() {

        @Override
        public void changed(WebGuidance webGuidance) {
            CoveredWebLengthMmItem.this.component = webGuidance;
            updateCoveredWebLength();
        }
    };

    private final Listenable.Listener<Dryers> dryerListener = new Listenable.Listener<Dryers>() {
        @Override
        public void changed(Dryers dryers) {
            CoveredWebLengthMmItem.this.dryer = dryers;
            updateCoveredWebLength();
        }
    };

}
