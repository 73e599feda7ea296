/*
 * Command that hands a mark center gate to a runtime writer and has the runtime updater write it
 * out. Its published enabled state is ENABLED only when parametrize has switched it on and
 * updateMode reports the OPERATIONAL target mode. Disabling through parametrize also resets the
 * writer's gate to null.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.commands.runtime.MarkCenterGateRuntimeWriter;
import de.melvelor.register.business.proxy.impl.sensor.runtime.RuntimeUpdater;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.SetMarkCenterGate;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetMarkCenterGateImpl extends AbstractModeCommand implements SetMarkCenterGate {

    private static final Logger logger = Logger.getLogger(SetMarkCenterGateImpl.class);

    private final int sensorIndex;
    private final RuntimeUpdater runtimeUpdater;
    private final MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter;
    /**
     * Both flags start false, so the constructor publishes NOT_ENABLED.
     */
    private boolean isEnabled = false;
    private boolean isTargetMode = false;

    public SetMarkCenterGateImpl(int sensorIndex, RuntimeUpdater runtimeUpdater,
            MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        // Assigned before updateEnabledSupported runs, because its debug message uses toString,
        // which reads sensorIndex.
        this.sensorIndex = sensorIndex;
        this.runtimeUpdater = runtimeUpdater;
        this.markCenterGateRuntimeWriter = markCenterGateRuntimeWriter;
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        logger.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        // setMarkCenterGate does not check this state itself; the state is only published through
        // changeableEnabledSupported.
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
                : EnabledSupported.NOT_ENABLED);
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    @Override
    public void setMarkCenterGate(MarkCenterGate markCenterGate)
            throws MachineException {
        try {
            // The gate is stored in the writer first, then the writer itself is passed to the
            // runtime updater. A SensorException from either step is rethrown as MachineException.
            markCenterGateRuntimeWriter.setMarkCenterGate(markCenterGate);
            runtimeUpdater.write(markCenterGateRuntimeWriter);
        } catch (SensorException exception) {
            throw new MachineException(exception);
        }
    }

    synchronized void parametrize(boolean enabled) {
        logger.debug(this + ": isEnabled=" + isEnabled);
        isEnabled = enabled;
        if (!enabled) {
            // clear the gate while disabled
            markCenterGateRuntimeWriter.setMarkCenterGate(null);
        }
        updateEnabledSupported();
    }

    @Override
    public String toString() {
        // For example, sensorIndex 1 gives "SetMarkCenterGateImpl[1]".
        return SetMarkCenterGateImpl.class.getSimpleName() + "[" + sensorIndex + "]";
    }

}
