/*
 * Sets the vertical gate size on the gate definition commands and publishes the allowed gate width
 * range in millimetres. Whether the command is offered depends on the live image variant read from
 * a listenable. For RGB it follows the enabled flag and operational mode, for BMP it is
 * NOT_SUPPORTED, and any other value throws. The range starts as [1, 99], and setMinRangeMm can
 * raise or reset its lower bound. setGateSizeY passes its value on without checking it against
 * that range.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetGateSizeY;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetGateSizeYImpl extends AbstractModeCommand implements SetGateSizeY {
    /**
     * Logs under the GateDefinitionCommands category, not under this class.
     */
    private static final Logger log = Logger.getLogger(GateDefinitionCommands.class);

    private static final int GATE_WIDTH_MAX_MM = 99;
    private static final int GATE_WIDTH_MIN_MM = 1;
    private boolean isEnabled = false;
    private boolean isTargetMode = false;
    private final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable;
    private final DefaultPropertyManager<DoubleRange> setGateWidthRangePropertyManager = new DefaultPropertyManager<DoubleRange>(
            SetGateSizeYImpl.class.getSimpleName());

    private final GateDefinitionCommands gateDefinitionCommands;

    public SetGateSizeYImpl(GateDefinitionCommands gateDefinitionCommands,
            Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.gateDefinitionCommands = gateDefinitionCommands;
        this.liveImageSensorVariantListenable = liveImageSensorVariantListenable;
        // Published at construction, so readers of getRangeMm see [1, 99] before any call to
        // setMinRangeMm.
        this.setGateWidthRangePropertyManager.getChangeable().change(
                new DoubleRange(GATE_WIDTH_MIN_MM, GATE_WIDTH_MAX_MM));
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        // Reads the variant afresh on every recompute. A null value would make the equals call
        // below throw NullPointerException, so the listenable must hold a value before the
        // constructor runs.
        SensorLiveImageVariant sensorVariant = this.liveImageSensorVariantListenable.readAdmitNullValue();
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode
                + ", sensorVariant=" + sensorVariant);
        EnabledSupported enabledSupported;
        // For example, RGB with the flag set and the sensor in operational mode gives ENABLED,
        // while BMP gives NOT_SUPPORTED whatever the flags are.
        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            enabledSupported = isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
        } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            enabledSupported = EnabledSupported.NOT_SUPPORTED;
        } else {
            // The constructor also reaches this line, so an unknown variant prevents the command
            // from being created at all.
            throw new IllegalArgumentException("Value " + sensorVariant + " for sensorVariant not known.");
        }
        changeableEnabledSupported.change(enabledSupported);
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    @Override
    public Listenable<DoubleRange> getRangeMm() {
        return setGateWidthRangePropertyManager.getListenable();
    }

    @Override
    public synchronized void setGateSizeY(double rect) throws MachineException {
        try {
            gateDefinitionCommands.setGateSizeY(rect);
        } catch (SensorException throwable) {
            throw new MachineException(throwable);
        }
    }

    @Override
    public void setMinRangeMm(boolean defaultMinRange, int minRange) {
        // When defaultMinRange is true, minRange is ignored and [1, 99] is restored; otherwise,
        // for example, minRange 5 yields [5, 99]. The upper bound is always 99.
        if (defaultMinRange) {
            this.setGateWidthRangePropertyManager.getChangeable().change(
                    new DoubleRange(GATE_WIDTH_MIN_MM, GATE_WIDTH_MAX_MM));
        } else {
            this.setGateWidthRangePropertyManager.getChangeable().change(
                    new DoubleRange(minRange, GATE_WIDTH_MAX_MM));
        }
    }

    /**
     * Changes only the flag; the range is controlled separately through setMinRangeMm.
     */
    synchronized void parametrize(boolean enabled) {
        this.isEnabled = enabled;
        updateEnabledSupported();
    }
}
