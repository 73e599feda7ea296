/*
 * Writes a mark center gate into one sensor's runtime parameters and publishes whether the command
 * is enabled. It counts as enabled only when parametrize has enabled it and the mode flag from
 * updateMode is true. Both paths store their flag and recompute the shared enabled state while
 * holding the object lock. Sensor failures during a write are rethrown as MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkCenterGate;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.commands.runtime.MarkCenterGateRuntimeWriter;
import de.melvelor.register.business.proxy.impl.sensor.runtime.RuntimeUpdater;
import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.measurement.commands.SetMarkCenterGate;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetMarkCenterGateImpl extends AbstractModeCommand implements SetMarkCenterGate {
    
    private static final Logger logger = Logger.getLogger(SetMarkCenterGateImpl.class);

    private final int sensorIndex;
    
    private final RuntimeUpdater runtimeUpdater;

    private final MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter;
    
    private boolean isEnabled = false;
    private boolean isTargetMode = false;
    
    public SetMarkCenterGateImpl(final int sensorIndex, final RuntimeUpdater runtimeUpdater, final MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter) {
        // The single-element list passes OPERATIONAL as the only mode given to the base class.
        super(Collections.singletonList(Mode.OPERATIONAL));
        
        this.sensorIndex = sensorIndex;
        this.runtimeUpdater = runtimeUpdater;
        this.markCenterGateRuntimeWriter = markCenterGateRuntimeWriter;
        
        // Both flags start false, so construction publishes NOT_ENABLED.
        updateEnabledSupported();
    }
    
    private synchronized void updateEnabledSupported() {
        logger.debug(this 
            + ": isEnabled=" + isEnabled
            + ", isTargetMode=" + isTargetMode
        );
        
        // Enabled true with mode false gives NOT_ENABLED; only both true gives ENABLED.
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
    
    @Override
    protected synchronized void updateMode(final boolean isInTargetMode) {
        isTargetMode = isInTargetMode;

        updateEnabledSupported();
    }

    @Override
    public void setMarkCenterGate(final MarkCenterGate markCenterGate) throws MachineException {
        try {
            // The gate is first stored in the writer, then the whole writer is passed to
            // runtimeUpdater.write; a SensorException from either step becomes a MachineException.
            markCenterGateRuntimeWriter.setMarkCenterGate(markCenterGate);
            runtimeUpdater.write(markCenterGateRuntimeWriter);
        } catch (final SensorException e) {
            throw new MachineException(e);
        }
    }

    synchronized void parametrize(final boolean enabled) {
        // Logs the flag value from before the assignment below.
        logger.debug(this + ": isEnabled=" + isEnabled);

        this.isEnabled = enabled;
        
        if (!enabled) {
            // Disabling clears the gate held in the writer; nothing is written to the sensor here.
            markCenterGateRuntimeWriter.setMarkCenterGate(null);
        }

        updateEnabledSupported();
    }
    
    @Override
    public String toString() {
        // Produces, for sensor index 2, "SetMarkCenterGateImpl[2]", which prefixes the debug logs
        // above.
        return SetMarkCenterGateImpl.class.getSimpleName() + "[" + sensorIndex + "]";
    }

}
