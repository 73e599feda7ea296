/*
 * Forwards a fourteen-argument parametrize call to a SensorImpl delegate and tracks whether the
 * command is enabled from the sensor's mode. The constructor passes IDLE as the only target mode
 * to the base class and starts the command NOT_ENABLED. updateMode then switches the enabled value
 * back and forth. The delegate is supplied after construction through setSensorDelegateImpl, and
 * parametrize needs that call to have happened first. parametrize does not read the enabled value
 * itself; it forwards on every call.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.component.sensor.impl.SensorImpl;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link Parametrize} command.
 * 
 * The command is only enabled when the associated tpdo
 * signals IDLE mode and sets it to disabled otherwise.
 * 
 */
public class ParametrizeImpl extends AbstractModeCommand implements Parametrize{
    
    private static final Logger logger = Logger.getLogger(ParametrizeImpl.class);

    private final String stringRep;

    /**
     * Not final and not set by the constructor, so it stays null until setSensorDelegateImpl runs;
     * calling parametrize before that ends in a NullPointerException.
     */
    private SensorImpl sensorDelegate;

    ParametrizeImpl(int sensorIndex) {
                // IDLE is the single target mode, so updateMode is driven by whether the sensor is
                // in IDLE.
                super(Collections.singletonList(Mode.IDLE));
        stringRep = "[" + ParametrizeImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";
        // Starts NOT_ENABLED; only a later updateMode(true) publishes ENABLED.
        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    public void setSensorDelegateImpl(SensorImpl sensorDelegate){
    	this.sensorDelegate = sensorDelegate;
    }

    /**
     * Maps the flag straight to the property, true to ENABLED and false to NOT_ENABLED; no other
     * state is involved, so the most recent call decides the value.
     */
    protected void updateMode(final boolean isTargetMode) {
        changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override    
    public void parametrize(MarkDefinition markDefinition, 
                            MarkSetPositions markSetPositions, 
                            AmrDefinitions amrDefinitions,
                            SensorMeasuringMethod measuringMethod, 
                            MarkCenterGate markCenterGate, 
                            FormatSettings formatSettings, 
                            Gear gear, 
                            ScaleValues scaleValues,
                            RshCamRequestImageType requestImageFormat, 
                            MountedRotation mountedRotation,
                            CylinderPosSettings cylinderPosSettings,
                            IncrementalEncoderSettings incrementedEncooder,
                            Trigger trigger,
                            AutomaticGateTracking automaticGateTracking) throws SensorException {
        logger.debug(this + ": executing");
        // All fourteen arguments are handed over unchanged and in the same order, nulls included;
        // a SensorException thrown by the delegate propagates to the caller.
        sensorDelegate.parametrize(markDefinition, 
                                   markSetPositions, 
                                   amrDefinitions, 
                                   measuringMethod, 
                                   markCenterGate, 
                                   formatSettings, 
                                   gear, 
                                   scaleValues,
                                   requestImageFormat, 
                                   mountedRotation,
                                   cylinderPosSettings,
                                   incrementedEncooder,
                                   trigger,
                                   automaticGateTracking);
    }

    public String toString() {
        return stringRep;
    }

}
