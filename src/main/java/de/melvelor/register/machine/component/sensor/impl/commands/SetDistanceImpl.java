/*
 * Publishes two things for one sensor: whether distance setting is ENABLED, and the allowed format
 * range through a property. parametrize changes both, while updateMode changes only the mode flag.
 * Setting the distance sends the value unchanged to GateDefinitionCommands and converts sensor
 * failures to MachineException. The published range and enabled state are advisory; the send
 * itself checks neither.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Sends the distance from the zero position to the first mark, and publishes the format range
 * through getRangeMm.
 */
class SetDistanceImpl extends AbstractModeCommand implements SetDistanceZeroPositionToFirstMark {

    private static final Logger logger = Logger.getLogger(SetDistanceImpl.class);

    /**
     * Read and written only inside synchronized methods, together with isTargetMode.
     */
    private boolean isEnabled = false;

    private boolean isTargetMode = false;

    /**
     * Holds the range published by getRangeMm. Only parametrize changes it.
     */
    private final DefaultPropertyManager<DoubleRange> setDistanceRangePropertyManager = new DefaultPropertyManager<>("SetDistanceRangePropertyManager");

    /**
     * The only outlet for the distance. The value passed to setZeroToFirstMarkY is exactly the
     * caller's double, with no scaling.
     */
    private final GateDefinitionCommands gateDefinitionCommands;

    private final String stringRepresentation;

    public SetDistanceImpl(final GateDefinitionCommands gateDefinitionCommands, final int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.gateDefinitionCommands = gateDefinitionCommands;
        // Used by toString and in log lines. For example, sensor index 0 gives
        // "[SetDistanceImpl-0]".
        stringRepresentation = "[" + SetDistanceImpl.class.getSimpleName() + "-" + sensorIndex + "]";
        // Publishes NOT_ENABLED at construction because both flags are still false.
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        // The guard avoids building the log string when debug is off.
        if (logger.isDebugEnabled()) {
            logger.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        }

        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * The parameter is true only in OPERATIONAL, the single target mode given to the superclass.
     */
    @Override
    protected synchronized void updateMode(final boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    /**
     * Returns the listenable side of the range manager, so subscribers see each range passed to
     * parametrize.
     */
    @Override
    public Listenable<DoubleRange> getRangeMm() {
        return setDistanceRangePropertyManager.getListenable();
    }

    /**
     * Neither the enabled flags nor the published range are checked before sending. A value
     * outside getRangeMm is forwarded as is.
     */
    @Override
    public void setDistanceZeroPositionToFirstMark(final double distanceZeroPositionToFirstMark) throws MachineException {
        if (logger.isDebugEnabled()) {
            logger.debug(this + ": setDistanceZeroPositionToFirstMark=" + distanceZeroPositionToFirstMark);
        }
        try {
            gateDefinitionCommands.setZeroToFirstMarkY(distanceZeroPositionToFirstMark);
        } catch (SensorException e) {
            throw new MachineException(e);
        }
    }

    synchronized void parametrize(final boolean enabled, final DoubleRange formatRangeMm) {
        if (logger.isDebugEnabled()) {
            // This log shows isEnabled before the assignment below, while formatRangeMm is the new
            // value.
            logger.debug(this + ": isEnabled=" + isEnabled + ", formatRangeMm=" + formatRangeMm);
        }
        // The range is changed before the enabled state. Listeners reacting to ENABLED therefore
        // already see the new range. The range is published even when enabled is false.
        setDistanceRangePropertyManager.getChangeable().change(formatRangeMm);
        isEnabled = enabled;
        updateEnabledSupported();
    }

    @Override
    public String toString() {
        return stringRepresentation;
    }

}
