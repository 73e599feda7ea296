/*
 * Base for brightness setters: it checks a value against a fixed range and passes it to a subclass
 * hook, while publishing whether the command may run. Enablement requires both a flag set by
 * parametrize and the sensor being in its target mode, and the constructor makes operational the
 * only target mode. Both parametrize and updateMode recompute that state under the object's lock.
 * A subclass supplies only setBrightnessValue, which picks the illumination channel that receives
 * the value.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.BrightnessRange;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Setter brightness of the illumination led.
 * The brightness value must lie within the given brightness range.
 */
abstract class SetBrightnessImpl extends AbstractModeCommand implements SetBrightness {
    protected static final Logger log = Logger.getLogger(SetBrightnessImpl.class);
    protected boolean isEnabled = false;
    protected boolean isTargetMode = false;
    protected final CamIlluminationCommands camIlluminationCommands;
    protected final BrightnessRange brightnessRange;

    protected SetBrightnessImpl(CamIlluminationCommands camIlluminationCommands, BrightnessRange brightnessRange) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.camIlluminationCommands = camIlluminationCommands;
        this.brightnessRange = brightnessRange;
        // Publishes NOT_ENABLED right away, since both flags start false.
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled+", isTargetMode="+isTargetMode);
        // Gives ENABLED only when both flags are true; for example, parametrize(true) while the
        // sensor is outside operational mode still yields NOT_ENABLED.
        changeableEnabledSupported.change(isEnabled && isTargetMode?EnabledSupported.ENABLED: EnabledSupported.NOT_ENABLED );
    }

    /** {@inheritDoc} */
    @Override
    public BrightnessRange getBrightnessRange() {
        return brightnessRange;
    }

    /** {@inheritDoc} */
    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    protected abstract void setBrightnessValue(int newBrightness) throws SensorException;

    /** {@inheritDoc} */
    @Override
    public void setBrightness(int newBrightness) throws MachineException {
        // Both bounds are inclusive: with a range of [0, 100], both 0 and 100 pass, and 101 is
        // rejected before any sensor call is made.
        if (newBrightness < brightnessRange.getLowerValue() || newBrightness > brightnessRange.getUpperValue()) {
            throw new MachineException("brightness:" + newBrightness + " is not in the range of:[" + brightnessRange.getLowerValue() + ", " + brightnessRange.getUpperValue() + "]");
        }
        try {
            // Runs the subclass hook, which decides which flash channel is written.
            setBrightnessValue(newBrightness);
        } catch (SensorException throwable) {
            // Wraps sensor failures so that callers only ever see MachineException.
            throw new MachineException(throwable);
        }
    }

    /**
     * Changes only the enabled flag; the range stays as it was given to the constructor.
     */
    synchronized void parametrize(boolean enabled) {
        log.debug(this + ": isEnabled=" + isEnabled);
        this.isEnabled = enabled;
        updateEnabledSupported();
    }
}
