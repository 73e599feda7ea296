package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import org.apache.log4j.Logger;

/**
 * Boolean item for whether side register control is active. It uses the same enable and
 * force-value rules as IsLengthActiveItem, with more inputs.
 */
public class IsSideActiveItem extends ItemBooleanImpl {
    private static final Logger log = Logger.getLogger(IsSideActiveItem.class);

    /**
     * Stays false until onInitializingEnd(). Until then, listener calls only store their input.
     */
    private boolean startup = false;

    /**
     * Flag which is written in actualizeActivation().
     * <p/>
     * true: the item was disabled and the value false was set.
     * false: the item was enabled again and the value true was set.
     */
    private boolean disabledSet;

    private Boolean unitParticipate;
    private Boolean isActiveConfigured;
    private Boolean isFixColorPrintUnit;
    /**
     * Not part of the null guard. While it is null, the web-cylinder check in isActivatable() is
     * skipped.
     */
    private MeasuringMethod measuringMethod;
    private AlgorithmID algorithmID;
    private Boolean isSideAgainstFixValue; //gegen Festwert Regler eingestellt
    // false if the reference mark side cannot be activated
    private Boolean isReferenceMarkSideActivatable;

    /**
     * Constructor.
     *
     * @param identifier          String. Unambiguous identifier of the item
     * @param domainRegisterControl
     *                            The domain register control the active state is read from and written to.
     */
    IsSideActiveItem(String identifier, DomainPrintUnitConfigurationRegisterControl domainRegisterControl) {
        super(identifier);

        super.setVisible(true);
        super.setEnable(true);

        // Each value set on the item goes to domainRegisterControl.setActive, including the false
        // forced by actualizeActivation().
        super.setValueDelegate(value -> domainRegisterControl.setActive(value));

        super.setInitialValue(domainRegisterControl.getActive());
    }

    /**
     * Does nothing before the end of initialization or while one of the variables unitParticipate,
     * isActiveConfigured, algorithmID, isFixColorPrintUnit, isReferenceMarkSideActivatable or
     * isSideAgainstFixValue is null.
     * <p/>
     * If the item is not activatable, setEnable(false) is called and the value false is set. If it is
     * activatable again, setEnable(true) is called and the value true is set only if <code>disabledSet</code>
     * is true.
     */
    private void actualizeActivation() {
        if (!startup) {
            return;
        }
        // measuringMethod is left out on purpose, so evaluation can start before it is known.
        if ((unitParticipate == null) ||
                (isActiveConfigured == null) || (algorithmID == null) || (isFixColorPrintUnit == null) ||
                (isReferenceMarkSideActivatable == null) || (isSideAgainstFixValue == null)) {
            return;
        }

        // Unlike the length item, a BusinessException here skips the disabledSet update, although
        // setEnable has already run. The flag then keeps its old value.
        try {
            if (!isActivatable()) {
                super.setEnable(false);
                super.setValue(false);
                this.disabledSet = true;
            } else if (this.disabledSet) {
                super.setEnable(true);
                super.setValue(true);
                this.disabledSet = false;
            }
        } catch (BusinessException ex) {
            log.error(ex);
        }
    }

    /**
     * Only called after the null guard, so every field except measuringMethod is non-null here.
     */
    private boolean isActivatable() {
        // Unit participates
        if (!unitParticipate) {
            return false;
        }
        // For this color no register control is configured (only e.g. for color position)
        if (!isActiveConfigured) {
            return false;
        }
        // PIV algorithm is active
        if (algorithmID.equals(AlgorithmID.PIV)) {
            return false;
        }
        // Fix-colored print unit
        if (isFixColorPrintUnit) {
            return false;
        }
        // Measuring method may not be known yet
        if (measuringMethod != null) {
            // Web-cylinder measuring
            if (measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)) {
                // Sides against fix value
                if (!isSideAgainstFixValue) {
                    return false;
                }
            }
        }
        // Reference mark on side is not activatable
        if (!isReferenceMarkSideActivatable) {
            return false;
        }
        return true;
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

    private final Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>() {
        @Override
        public void changed(MeasuringMethod aMeasuringMethod) {
            IsSideActiveItem.this.measuringMethod = aMeasuringMethod;
            actualizeActivation();
        }
    };

    public Listenable.Listener<MeasuringMethod> getMeasuringMethodListener() {
        return measuringMethodListener;
    }


    private final Listenable.Listener<AlgorithmID> controlAlgorithmIDListener = new Listenable.Listener<AlgorithmID>() {
        @Override
        public void changed(AlgorithmID id) {
            IsSideActiveItem.this.algorithmID = id;
            actualizeActivation();
        }
    };

    public Listenable.Listener<AlgorithmID> getControlAlgorithmIDListener() {
        return controlAlgorithmIDListener;
    }

    private Listenable.Listener<Boolean> isSideAgainstFixValueListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean againstFixValue) {
            isSideAgainstFixValue = againstFixValue;
            actualizeActivation();
        }

    };

    public Listenable.Listener<Boolean> getIsSideAgainstFixValueListener() {
        return isSideAgainstFixValueListener;
    }


    private Listenable.Listener<Boolean> referenceMarkSideActivatableListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isSideActivatable) {
            isReferenceMarkSideActivatable = isSideActivatable;
            actualizeActivation();
        }

    };

    public Listenable.Listener<Boolean> getReferenceMarkSideActivatableListener() {
        return referenceMarkSideActivatableListener;
    }

    /**
     * Evaluates once with the inputs received so far. If a required input is still null, the first
     * evaluation happens when the last one arrives.
     */
    public void onInitializingEnd() {
        startup = true;
        actualizeActivation();
    }
}
