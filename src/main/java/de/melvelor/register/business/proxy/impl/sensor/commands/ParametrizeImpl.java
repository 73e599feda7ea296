/*
 * A command that sends a full parameter set to a sensor by passing every argument, unchanged, to a
 * SensorDelegateImpl. It starts disabled, and updateMode enables it only while the sensor is in
 * IDLE mode. The delegate is not a constructor argument. setSensorDelegateImpl must be called
 * before parametrize, because parametrize calls the delegate directly and would fail with a
 * NullPointerException while it is still null. The string form identifies the sensor by its index
 * for log messages.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.SensorDelegateImpl;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.Parametrize;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

import java.util.Collections;

import org.apache.log4j.Logger;

public class ParametrizeImpl extends AbstractModeCommand implements Parametrize {
    private static final Logger logger = Logger.getLogger(ParametrizeImpl.class);

    private final String stringRep;

    /**
     * Not final and set after construction. It stays null until setSensorDelegateImpl is called.
     */
    private SensorDelegateImpl sensorDelegate;

    /**
     * sensorIndex is used only in the string form.
     */
    ParametrizeImpl(final int sensorIndex) {
        super(Collections.singletonList(Mode.IDLE));

        stringRep = "[ParametrizeImpl(sensorIndex=" + sensorIndex + ")]";

        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    /**
     * Replaces any delegate set before. Later calls to parametrize go to the new one.
     */
    public void setSensorDelegateImpl(SensorDelegateImpl sensorDelegateImpl) {
        sensorDelegate = sensorDelegateImpl;
    }

    /**
     * Called with true when the current mode is IDLE and false otherwise, and reports that as
     * ENABLED or NOT_ENABLED.
     */
    @Override
    protected void updateMode(final boolean isTargetMode) {
        changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Does not check the enabled state or the mode itself. A SensorException from the delegate
     * reaches the caller unchanged, and nothing is retried.
     */
    @Override
    public void parametrize(final IPartialMarkFieldFacade partialMarkFieldFacade,
                            final MarkSetPositions markSetPositions, final SensorMeasuringMethod measuringMethod,
                            final MarkCenterGate markCenterGate, final FormatSettings formatSettings, final Gear gear,
                            final ScaleValues scaleValues, final MountedRotation mountedRotation,
                            final CylinderPosSettings cylinderPosSettings,
                            final IncrementalEncoderSettings incrementalEncoderSetting, final Trigger trigger,
                            final AutomaticGateTracking automaticGateTracking) throws SensorException {
        logger.debug(this + ": executing");

        sensorDelegate.parametrize(partialMarkFieldFacade, markSetPositions, measuringMethod, markCenterGate,
                                   formatSettings, gear, scaleValues, mountedRotation, cylinderPosSettings,
                                   incrementalEncoderSetting, trigger, automaticGateTracking);
    }

    @Override
    public String toString() {
        return stringRep;
    }

}
