package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;

import org.apache.log4j.Logger;

/**
 * Boolean item for whether length register control is active. Its value is written to the domain
 * register control, and it is enabled or disabled from three inputs that arrive through the
 * listeners below.
 */
public class IsLengthActiveItem extends ItemBooleanImpl {
    private static final Logger log = Logger.getLogger(IsLengthActiveItem.class);

    /**
     * Stays false until onInitializingEnd(). Until then, listener calls only store their input and
     * change nothing.
     */
    private boolean startup = false;

    /**
     * Flag which is written in actualizeActivation().
     * <p/>
     * true: the item was disabled and the value false was set.
     * false: the item was enabled again and the value true was set.
     */
    private boolean disabledSet;

    /**
     * Each field stays null until its listener first fires. actualizeActivation() does nothing
     * until all three are set.
     */
    private Boolean unitParticipate;
    private Boolean isActiveConfigured;
    private Boolean isFixColorPrintUnit;

    /**
     * Constructor.
     *
     * @param identifier          String. Unambiguous identifier of the item
     * @param domainRegisterControl
     *                            The domain register control the active state is read from and written to.
     */
    IsLengthActiveItem(String identifier, DomainPrintUnitConfigurationRegisterControl domainRegisterControl) {
        super(identifier);

        super.setVisible(true);
        super.setEnable(true);
        // Each value set on the item goes to domainRegisterControl.setActive, including the false
        // forced by actualizeActivation().
        super.setValueDelegate(value -> domainRegisterControl.setActive(value));

        super.setInitialValue(domainRegisterControl.getActive());
    }

    /**
     * Does nothing before the end of initialization or while one of the variables isActiveConfigured,
     * unitParticipate or isFixColorPrintUnit is null.
     * <p/>
     * If the item is not activatable, setEnable(false) is called and the value false is set. If it is
     * activatable again, setEnable(true) is called and the value true is set only if <code>disabledSet</code>
     * is true.
     */
    private void actualizeActivation() {
        if (!startup) {
            return;
        }
        if ((unitParticipate == null) || (isActiveConfigured == null) || (isFixColorPrintUnit == null)) {
            return;
        }

        // Re-enabling sets true only after this method forced false itself. Example: a user value
        // of false, then not activatable, then activatable again, ends as true.
        if (!isActivateable()) {
            super.setEnable(false);
            this.setValue(false);
            this.disabledSet = true;
        } else if (this.disabledSet) {
            super.setEnable(true);
            this.setValue(true);
            this.disabledSet = false;
        }
    }

    /**
     * Only called after the null guard, so unboxing the three fields cannot throw.
     */
    private boolean isActivateable() {
        // Unit participates
        if (!unitParticipate) {
            return false;
        }
        // For this color no register control is configured (only e.g. for color position)
        if (!isActiveConfigured) {
            return false;
        }
        // Fix-colored print unit
        if (isFixColorPrintUnit) {
            return false;
        }
        return true;
    }


    /**
     * A BusinessException is logged and swallowed, so the caller still updates disabledSet when
     * the set fails.
     */
    private void setValue(boolean value) {
        try {
            super.setValue(value);
        } catch (BusinessException ex) {
            log.error(ex);
        }
    }

    private Listenable.Listener<Boolean> unitParticipationListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean participate) {
            unitParticipate = participate;
            actualizeActivation();
        }
    };

    public Listenable.Listener<Boolean> getUnitParticipationListener() {
        return unitParticipationListener;
    }

    private Listenable.Listener<Boolean> isActiveConfiguredListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isActive) {
            isActiveConfigured = isActive;
            actualizeActivation();
        }

    };

    public Listenable.Listener<Boolean> getIsActiveConfiguredListener() {
        return isActiveConfiguredListener;
    }

    private Listenable.Listener<Boolean> isFixColorPrintUnitListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isFixColor) {
            isFixColorPrintUnit = isFixColor;
            actualizeActivation();
        }

    };

    public Listenable.Listener<Boolean> getIsFixColorPrintUnitListener() {
        return isFixColorPrintUnitListener;
    }

    /**
     * Evaluates once with the inputs received so far. If any is still null, the first evaluation
     * happens when the last one arrives.
     */
    public void onInitializingEnd() {
        startup = true;
        actualizeActivation();
    }
}
