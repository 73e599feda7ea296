/*
 * Template for a flash brightness command. setBrightness checks the value against the inclusive
 * range, calls the subclass hook to reach the camera, and converts sensor failures. Separately,
 * parametrize and updateMode each set one flag and recompute whether the command is published as
 * ENABLED. Both recomputations are serialized on the object lock.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.BrightnessRange;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Dieses Kommando sendet die Helligkeit eines Blitzes an die Kamera, nachdem sie gegen den erlaubten Bereich geprüft wurde.
 */
abstract class SetBrightnessImpl extends AbstractModeCommand implements SetBrightness {

    protected static final Logger log = Logger.getLogger(SetBrightnessImpl.class);

    /**
     * Both flags start false, so a new command reports NOT_ENABLED until it is parametrized and in
     * its target mode.
     */
    protected boolean isEnabled = false;

    protected boolean isTargetMode = false;

    /**
     * Shared with subclasses, which use it in setBrightnessValue to reach their own flash.
     */
    protected final CamIlluminationCommands camIlluminationCommands;
    
    /**
     * Fixed per instance. Its lower and upper values bound setBrightness inclusively.
     */
    protected final BrightnessRange brightnessRange;

    protected SetBrightnessImpl(final CamIlluminationCommands camIlluminationCommands, final BrightnessRange brightnessRange) {
        // The command is bound to Mode.OPERATIONAL only.
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.camIlluminationCommands = camIlluminationCommands;
        this.brightnessRange = brightnessRange;
        // Runs while both flags are still false, so every new instance starts by publishing
        // NOT_ENABLED.
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        // ENABLED requires both the configuration flag and the target mode. Either change alone
        // re-evaluates this state.
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Returns the same range object setBrightness uses, so a caller can show the accepted bounds
     * before sending.
     */
    public BrightnessRange getBrightnessRange() {
        return brightnessRange;
    }

    /**
     * The parameter is true only while the sensor is in OPERATIONAL.
     */
    @Override
    protected synchronized void updateMode(final boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    /**
     * Subclasses send the value to their own flash. It is called only after the range check has
     * passed.
     */
    protected abstract void setBrightnessValue(final int brightness) throws SensorException;
    
    @Override
    public void setBrightness(int brightness) throws MachineException {
        // Both bounds are inclusive. With bounds 10 and 100, the values 10 and 100 pass, while 9
        // and 101 throw before anything is sent.
        if(brightness<brightnessRange.getLowerValue()||brightness>brightnessRange.getUpperValue()){
            // With range 10 to 100 and input 150, the message reads "brightness:150 is not in the
            // range of:[10, 100]". The enabled flags are not consulted anywhere in setBrightness.
            throw new MachineException("brightness:"+brightness+" is not in the range of:["+brightnessRange.getLowerValue()+", "+brightnessRange.getUpperValue()+"]"); 
        }
        try {
            // Reached only for in-range values, so subclasses never see an out-of-range
            // brightness.
            setBrightnessValue(brightness);
        } catch (SensorException e) {
            // A sensor failure reaches callers as MachineException, the type the SetBrightness
            // interface declares.
            throw new MachineException(e);
        }
    }

    /**
     * Only the configuration flag changes here; the range stays as given in the constructor.
     */
    synchronized void parametrize(final boolean enabled) {
        log.debug(this + ": isEnabled=" + isEnabled);
        isEnabled = enabled;
        updateEnabledSupported();
    }

}
