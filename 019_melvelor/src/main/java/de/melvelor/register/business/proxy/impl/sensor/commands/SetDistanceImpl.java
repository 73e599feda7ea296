/*
 * Sets the sensor's distance from the zero position to the first mark. A configured offset is
 * added first, and the sum goes to the gate definition commands. parametrize supplies the offset,
 * the enabled flag and a range that is published through a property manager for readers of
 * getRangeMm; setDistanceZeroPositionToFirstMark itself does not read that range. Enablement is
 * recomputed whenever the flag or the operational-mode state changes, and ENABLED needs both to be
 * true.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetDistanceImpl extends AbstractModeCommand implements SetDistanceZeroPositionToFirstMark {
    private final static Logger log = Logger.getLogger(SetDistanceImpl.class);
    private boolean isEnabled = false;
    private boolean isTargetMode = false;
    /**
     * Offset in millimetres that is added to every requested distance; it stays 0.0 until
     * parametrize is called.
     */
    private double distanceZeroPositionToFirstMarkOffsetMm;
    private final DefaultPropertyManager<DoubleRange> setDistanceRangePropertyManager = new DefaultPropertyManager<>(
            "SetDistanceRangePropertyManager");
    private final GateDefinitionCommands gateDefinitionCommands;
    private final String stringRepresentation;

    /**
     * Constructor
     *
     * @param gateDefinitionCommands the gate definition commands of this sensor.
     * @param sensorIndex            the index of the sensor, used for string representation.
     */
    public SetDistanceImpl(GateDefinitionCommands gateDefinitionCommands, int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.gateDefinitionCommands = gateDefinitionCommands;
        // Label built once; for example, sensor index 2 gives [SetDistanceImpl-2]. toString
        // returns it, so it appears in every log line.
        this.stringRepresentation = "[" + SetDistanceImpl.class.getSimpleName() + "-" + sensorIndex + "]";
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    @Override
    public Listenable<DoubleRange> getRangeMm() {
        return setDistanceRangePropertyManager.getListenable();
    }

    @Override
    public void setDistanceZeroPositionToFirstMark(double distanceMm) throws MachineException {
        double distanceZeroPositionToFirstMark;
        // Reads the offset under the lock so it matches a concurrent parametrize; the sensor call
        // below runs without the lock, so it does not block updateMode or parametrize. For
        // example, a request of 120.0 mm with a 2.5 mm offset sends 122.5.
        synchronized (this) {
            // add the configured offset
            distanceZeroPositionToFirstMark = distanceMm + distanceZeroPositionToFirstMarkOffsetMm;
        }
        log.debug(this + ": setDistanceZeroPositionToFirstMark=" + distanceZeroPositionToFirstMark);
        try {
            gateDefinitionCommands.setZeroToFirstMarkY(distanceZeroPositionToFirstMark);
        } catch (SensorException throwable) {
            throw new MachineException(throwable);
        }
    }

    synchronized void parametrize(boolean enabled,
                                  double newDistanceZeroPositionToFirstMarkOffsetMm,
                                  DoubleRange formatRangeMm) {
        log.debug(this + ": isEnabled=" + isEnabled + ", formatRangeMm=" + formatRangeMm
                + ", distanceZeroPositionOffsetMm=" + distanceZeroPositionToFirstMarkOffsetMm);
        // The new offset applies to the next setDistanceZeroPositionToFirstMark call; values
        // already sent are not resent.
        this.distanceZeroPositionToFirstMarkOffsetMm = newDistanceZeroPositionToFirstMarkOffsetMm;
        // Publishes the new range through the listenable returned by getRangeMm.
        this.setDistanceRangePropertyManager.getChangeable().change(formatRangeMm);
        this.isEnabled = enabled;
        // Recomputed last, after the offset and range are in place.
        updateEnabledSupported();
    }

    @Override
    public String toString() {
        return stringRepresentation;
    }
}
