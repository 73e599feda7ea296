package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;

import org.apache.log4j.Logger;

/**
 * Updates the domain data regarding register control.
 * <p>
 * This class provides {@link Listenable.Listener}s for the length and side
 * process data channels. When process data is received either the control
 * tuning factor or the set values (fix and sequential) are copied to value
 * objects. The value objects can be transferred to domain data using
 * {@link #doUpdate()}. So actual domain data change is decoupled from process
 * data changes.
 */
class RegisterControllerUpdater {
    private static final Logger logger = Logger.getLogger(RegisterControllerUpdater.class);
    

    /**
     * Guards all eight cached value fields. The listeners write them under it and doUpdate reads
     * them under it, so doUpdate never sees half of a set-value pair.
     */
    private final Object monitor;
    private final DomainPrintUnitConfigurationRegisterControl registerControlLength;
    /**
     * Null until the first notification arrives. doUpdate skips null fields, so the matching
     * domain value stays untouched until then.
     */
    private Integer controlTuningFactorLength;
    private final DomainPrintUnitConfigurationRegisterControl registerControlSide;
    private Integer controlTuningFactorSide;
    private final DomainPrintUnitConfigurationRegisterControlSetValue domainSetValuesLengthFix;
    private final DomainPrintUnitConfigurationRegisterControlSetValue domainSetValuesLengthSeq;
    private final DomainPrintUnitConfigurationRegisterControlSetValue domainSetValuesSideFix;
    private final DomainPrintUnitConfigurationRegisterControlSetValue domainSetValuesSideSeq;
    private Double setValueFixLength;
    private Double setValueSequentialLength;
    private Double setValueFixSide;
    private Double setValueSequentialSide;

    /**
     * Listeners only cache the value. Domain data changes only in doUpdate, which decouples domain
     * changes from the process data thread.
     */
    private final Listenable.Listener<Integer> lengthChannelControlTuningFactorListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer controlTuningFactor) {
            synchronized (monitor) {
                controlTuningFactorLength = controlTuningFactor;
                
            }
            if (logger.isDebugEnabled()) {
                logger.debug("length channel controlTuningFactor changed to :" + controlTuningFactor);
            }
        }
    };

    private final Listenable.Listener<Integer> sideChannelControlTuningFactorListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer controlTuningFactor) {
            synchronized (monitor) {
                controlTuningFactorSide = controlTuningFactor;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("side channel controlTuningFactor changed to :" + controlTuningFactor);
            }
        }
    };

    private final Listenable.Listener<ChannelSetValues> lengthChannelSetValueListener = new Listenable.Listener<ChannelSetValues>() {
        @Override
        public synchronized void changed(final ChannelSetValues channelSetValue) {
            // Fix and sequential values are stored under one lock. A concurrent doUpdate therefore
            // sees both from the same notification, never one old and one new.
            synchronized (monitor) {
                setValueFixLength = microToMilli(channelSetValue.getSetValueFix());
                setValueSequentialLength = microToMilli(channelSetValue.getSetValueSeq());
            }
            if (logger.isDebugEnabled()) {
                logger.debug("length channel process data changed to setValueFixLength:" + setValueFixLength
                        + ", setValueSequentialLength:" + setValueSequentialLength);
            }
        }
    };

    private final Listenable.Listener<ChannelSetValues> sideChannelSetValueListener = new Listenable.Listener<ChannelSetValues>() {
        @Override
        public void changed(final ChannelSetValues channelSetValue) {
            synchronized (monitor) {
                setValueFixSide = microToMilli(channelSetValue.getSetValueFix());
                setValueSequentialSide = microToMilli(channelSetValue.getSetValueSeq());
            }
            if (logger.isDebugEnabled()) {
                logger.debug("side channel process data changed to setValueFixSide:" + setValueFixSide
                        + ", setValueSequentialSide:" + setValueSequentialSide);
            }        
        }
    };

    /**
     * Creates an instance with the domain data that should be updated with process data.
     *
     * @param registerControlLength domain data for length channel to set control tuning factor
     * @param registerControlSide domain data for side channel to set control tuning factor
     * @param setValuesLengthFix domain data for length channel to set fix set value
     * @param setValuesLengthSeq domain data for length channel to set sequential set value
     * @param setValuesSideFix domain data for side channel to set fix set value
     * @param setValuesSideSeq domain data for side channel to set sequential set value
     */
    RegisterControllerUpdater(final DomainPrintUnitConfigurationRegisterControl registerControlLength,
            final DomainPrintUnitConfigurationRegisterControl registerControlSide,
            final DomainPrintUnitConfigurationRegisterControlSetValue setValuesLengthFix,
            final DomainPrintUnitConfigurationRegisterControlSetValue setValuesLengthSeq,
            final DomainPrintUnitConfigurationRegisterControlSetValue setValuesSideFix,
            final DomainPrintUnitConfigurationRegisterControlSetValue setValuesSideSeq) {
        this.registerControlLength = registerControlLength;
        this.registerControlSide = registerControlSide;
        this.domainSetValuesLengthFix = setValuesLengthFix;
        this.domainSetValuesLengthSeq = setValuesLengthSeq;
        this.domainSetValuesSideFix = setValuesSideFix;
        this.domainSetValuesSideSeq = setValuesSideSeq;
        // A private lock object means only this class can synchronize on it.
        this.monitor = new Object();
    }



    /**
     * Provides listener that gets notified when the corresponding process data changes.
     *
     * @return listener that gets notified when the corresponding process data changes
     */
    public Listenable.Listener<Integer> getLengthControlTuningFactorListener() {
        // The same instance is returned on every call, so a caller can register and later remove
        // it by identity.
        return lengthChannelControlTuningFactorListener;
    }

    /**
     * Provides listener that gets notified when the corresponding process data changes.
     *
     * @return listener that gets notified when the corresponding process data changes
     */
    public Listenable.Listener<Integer> getSideControlTuningFactorListener() {
        return sideChannelControlTuningFactorListener;
    }

    /**
     * Provides listener that gets notified when the corresponding process data changes.
     *
     * @return listener that gets notified when the corresponding process data changes
     */
    public Listenable.Listener<ChannelSetValues> getLengthChannelSetValueListener() {
        return lengthChannelSetValueListener;
    }

    /**
     * Provides listener that gets notified when the corresponding process data changes.
     *
     * @return listener that gets notified when the corresponding process data changes
     */
    public Listenable.Listener<ChannelSetValues> getSideChannelSetValueListener() {
        return sideChannelSetValueListener;
    }


    /**
     * Updates domain data with values from process data.
     */
    void doUpdate() {
        // Domain setters run while the monitor is held, so listener notifications wait until all
        // six writes finish.
        synchronized (monitor) {
            // A null field means nothing has been received for that channel yet. The domain keeps
            // its current value.
            if (controlTuningFactorLength != null) {
                registerControlLength.setControlTuningFactor(controlTuningFactorLength);
            }

            if (controlTuningFactorSide != null) {
                registerControlSide.setControlTuningFactor(controlTuningFactorSide);
            }
            
            if (setValueFixLength != null) {
                domainSetValuesLengthFix.setSetValue(setValueFixLength);
            }

            if (setValueSequentialLength != null) {
                domainSetValuesLengthSeq.setSetValue(setValueSequentialLength);
            }
            
            if (setValueFixSide != null) {
                domainSetValuesSideFix.setSetValue(setValueFixSide);
            }

            if (setValueSequentialSide != null) {
                domainSetValuesSideSeq.setSetValue(setValueSequentialSide);
            }
        }
    }

    
    /**
     * Converts a micro value to milli. For example, 1500 becomes 1.5 and -250 becomes -0.25.
     */
    private double microToMilli(int valueMicro) {
        // The double divisor avoids integer division, which would turn 1500 into 1 and drop the
        // fraction.
        return valueMicro / 1000d;
    }

}
