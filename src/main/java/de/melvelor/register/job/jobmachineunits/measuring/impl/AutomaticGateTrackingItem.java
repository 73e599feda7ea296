/*
 * Boolean item for a print unit's automatic gate tracking that is forced off and disabled whenever
 * the current measurement conditions rule it out. Four listeners record the measuring method, the
 * controlled state, whether side register is activatable and whether length register is active.
 * Each listener triggers a re-evaluation, but nothing is evaluated until onInitializingEnd has
 * been called, which then evaluates once with whatever the listeners have delivered. The value
 * starts from the domain measurement and is written back to it through the value delegate.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import org.apache.log4j.Logger;

public class AutomaticGateTrackingItem extends ItemBooleanImpl {

    private static final Logger logger= Logger.getLogger(AutomaticGateTrackingItem.class);
    
    private final String representation;
    private final boolean defaultActivationAutomaticGateTracking;

    /**
     * Stays false until onInitializingEnd, so listener calls made while wiring only record their
     * input.
     */
    private boolean startup = false;

    private MeasuringMethod measuringMethod;
    /**
     * These are boxed so that null can mean no value received yet; evaluation is skipped while any
     * of them is null.
     */
    private Boolean isControlled;
    private Boolean isLengthActive;
    private Boolean isSideActivatable;

    /**
     * Set when this item forced the value off. Only then does a later permissive state restore the
     * default, so the value is not reset on every re-evaluation while conditions stay permissive.
     */
    private boolean disabled;
    
    private final Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>(){

        @Override
        public void changed(MeasuringMethod aMeasuringMethod) {
            measuringMethod = aMeasuringMethod;
            actualizeActivation();
        }
    };
    
    private final Listenable.Listener<Boolean> isControlledListener = new Listenable.Listener<Boolean>(){

        @Override
        public void changed(Boolean controlled) {
            isControlled = controlled;
            actualizeActivation();
        }
    };
    
    private final Listenable.Listener<Boolean> isSideRegisterActivatable = new Listenable.Listener<Boolean>(){

        @Override
        public void changed(Boolean isActivatable) {
            isSideActivatable = isActivatable;
            actualizeActivation();
        }
    };
    
    private final Listenable.Listener<Boolean> isLengthRegisterActive = new Listenable.Listener<Boolean>(){

        @Override
        public void changed(Boolean isActive) {
            isLengthActive = isActive;
            actualizeActivation();
        }
    };
    
    public AutomaticGateTrackingItem(
            int printUnitIndex,
            String identifier,
            DomainPrintUnitMeasurement domainPrintUnitMeasurement,
            boolean defaultActivationAutomaticGateTracking
            ) {
        super(identifier);

        this.representation= AutomaticGateTrackingItem.class.getSimpleName() + "[" + printUnitIndex + "]";
        
        super.setVisible(true);
        super.setEnable(true);
        if(logger.isDebugEnabled()) logger.debug(this + " initial value " + domainPrintUnitMeasurement.getAutomaticGateTracking());
        super.setInitialValue(domainPrintUnitMeasurement.getAutomaticGateTracking());
        this.defaultActivationAutomaticGateTracking = defaultActivationAutomaticGateTracking;

        super.setValueDelegate(value -> domainPrintUnitMeasurement.setAutomaticGateTracking(value));
    }

    private void actualizeActivation()
    {
        if(startup == false) return;
        
        // if any null undetermined state 
        if(        measuringMethod == null
                || isSideActivatable  == null
                || isLengthActive == null
                || isControlled == null) return;
        
        // With WEB_CYLINDER, side activatable true and length active true, tracking is disabled.
        // The same flags with another measuring method and controlled true leave it enabled.
        // Controlled false disables it for any method.
        if(      (   measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)
                   &&    (   isSideActivatable == false
                           || isLengthActive == true))
               || isControlled == false)
        {
            super.setEnable(false);
            setValue(false);
            disabled = true;
        } else if(disabled)
        {
            // This runs only after an earlier disable. Because disabled starts false, the first
            // permissive evaluation keeps the domain value instead of applying the default.
            super.setEnable(true);
            setValue(defaultActivationAutomaticGateTracking);
            disabled = false;
        }
    }
    
    /**
     * Wraps the inherited setter so a BusinessException it throws is logged instead of escaping
     * from listener callbacks.
     */
    private void setValue(boolean value)
    {
        try {
            if(logger.isDebugEnabled()) logger.debug(this + " setting intern value:" + value + " - " + measuringMethod + ", " + isSideActivatable + ", " + isLengthActive + ", " + isControlled);
            super.setValue(value);
        } catch (BusinessException ex) {
            logger.error(ex);
        }
    }
    
    public Listenable.Listener<MeasuringMethod> getMeasuringMethodListener() {
        return measuringMethodListener;
    }
    public Listenable.Listener<Boolean> getIsControlledListener()
    {
        return this.isControlledListener;
    }
    public Listenable.Listener<Boolean> getIsSideRegisterActivatableListener() {
        return this.isSideRegisterActivatable;
    }

    public Listenable.Listener<Boolean> getIsLengthRegisterActiveListener() {
        return this.isLengthRegisterActive;
    }
    
    
    /**
     * Must be called after the listeners are connected; until then actualizeActivation returns
     * immediately.
     */
    public void onInitializingEnd()
    {
        startup = true;
        actualizeActivation();
    }
    
    @Override
    public String toString() {
        return representation;
    }
    
}
