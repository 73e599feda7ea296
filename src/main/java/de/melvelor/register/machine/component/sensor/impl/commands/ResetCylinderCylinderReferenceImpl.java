/*
 * Sends a write through a WriteProxy when executed and wraps any SensorException in a
 * MachineException. The command counts as enabled only when an outside enable flag and the
 * OPERATIONAL mode are both true. Synchronized setters keep the two flags and the published
 * enabled value in step.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Implementation of the CylinderCylinderReference reset command.
 * 
 */
class ResetCylinderCylinderReferenceImpl extends AbstractModeCommand implements
NoParameterCommand {

    private static final Logger logger = Logger.getLogger(ResetCylinderCylinderReferenceImpl.class);

    private final String stringRep;

    private final WriteProxy writeProxy;

    private boolean isEnabled = false;

    private boolean isTargetMode = false;

    ResetCylinderCylinderReferenceImpl(final WriteProxy writeProxy, int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.writeProxy = writeProxy;
        stringRep = "[" + ResetCylinderCylinderReferenceImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex
        + ")]";
        // Both flags are still false here, so the command starts out NOT_ENABLED.
        updateEnabledSupported();
    }

    /**
     * Publishes the AND of both flags. For example, setEnabled(true) while the mode is not
     * OPERATIONAL gives NOT_ENABLED, and a following updateMode(true) turns it to ENABLED.
     */
    private synchronized void updateEnabledSupported() {
        logger.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
                changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
                        : EnabledSupported.NOT_ENABLED);
    }

    synchronized void setEnabled(final boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    public synchronized void updateMode(final boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    /**
     * Sends the particular command to the register mark sensor device.
     */
    public void execute() throws MachineException {
        try {
            logger.debug(this + ": Send command");
            // Writes whatever the proxy holds, without checking the enabled state first.
            writeProxy.write();
        } catch (SensorException e) {
            throw new MachineException(e);
        }
    }

    public String toString() {
        return stringRep;
    }
}
