/*
 * A command that performs one write through its WriteProxy when executed. It is enabled only when
 * setEnabled(true) has been called and the sensor is in OPERATIONAL mode. Both flags start false,
 * so the command starts disabled. The methods that change the flags are synchronized, so each
 * change and the enabled state it reports stay together.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

class ResetCylinderCylinderReferenceImpl extends AbstractModeCommand implements NoParameterCommand {
    private static final Logger logger = Logger.getLogger(ResetCylinderCylinderReferenceImpl.class);

    private final String stringRep;

    private final WriteProxy writeProxy;

    private boolean isEnabled = false;

    private boolean isTargetMode = false;

    ResetCylinderCylinderReferenceImpl(final WriteProxy writeProxy, final int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));

        this.writeProxy = writeProxy;

        stringRep = "[" + ResetCylinderCylinderReferenceImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex
                + ")]";

        updateEnabledSupported();
    }

    /**
     * The reported state is the AND of both flags. For example, isEnabled true with isTargetMode
     * false gives NOT_ENABLED.
     */
    private synchronized void updateEnabledSupported() {
        logger.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
                : EnabledSupported.NOT_ENABLED);
    }

    /**
     * The mode flag still applies, so this alone cannot enable the command outside OPERATIONAL.
     */
    synchronized void setEnabled(final boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    @Override
    public synchronized void updateMode(final boolean isInTargetMode) {
        this.isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    /**
     * Does not check the enabled state. A SensorException from the write is wrapped in
     * MachineException.
     */
    @Override
    public void execute() throws MachineException {
        try {
            logger.debug(this + ": Send command");
            writeProxy.write();
        }
        catch (final SensorException e) {
            throw new MachineException(e);
        }
    }

    @Override
    public String toString() {
        return stringRep;
    }
}
