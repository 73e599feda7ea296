/*
 * Represents the live-image scale command of one sensor. It is enabled only while two conditions
 * hold: the sensor is in its target mode, which is OPERATIONAL (the single mode given to the base
 * class), and the owner has switched it on via setEnabled. change maps the requested factor onto
 * the operational command and then publishes it through the shared property manager.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;

import java.util.Collections;

import org.apache.log4j.Logger;

class ScaleLiveImageImpl extends AbstractModeCommand
        implements ScaleLiveImage {

    private static final Logger logger = Logger.getLogger(ScaleLiveImageImpl.class);

    private final CommandOperational command;
    private final String stringRep;
    private boolean enabled = false;
    private boolean isTargetMode = false;
    private final DefaultPropertyManager<SCALE_FACTOR> scaleFactorPropertyManager;


    ScaleLiveImageImpl(int sensorIndex, CommandOperational command,
                       DefaultPropertyManager<SCALE_FACTOR> scaleFactorPropertyManager) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.stringRep = "[ScaleLiveImageImpl(sensorIndex=" + sensorIndex + ")]";
        this.command = command;
        this.scaleFactorPropertyManager = scaleFactorPropertyManager;
        // Both flags start false, so the published state begins as NOT_ENABLED until the mode and
        // setEnabled both say otherwise.
        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    /**
     * Synchronized like both setters, so the two flags are read as a pair. For example,
     * enabled=true with isTargetMode=false still yields NOT_ENABLED.
     */
    private synchronized void updateEnabledSupported() {
        changeableEnabledSupported.change(isTargetMode && enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    synchronized void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
        updateEnabledSupported();
    }

    @Override
    protected synchronized void updateMode(boolean newTargetMode) {
        isTargetMode = newTargetMode;
        updateEnabledSupported();
    }

    @Override
    public void change(ScaleLiveImage.SCALE_FACTOR scaleFactor) {
        // ZERO unsets the scale-factor-one flag on the operational command and ONE sets it. Any
        // other value only logs an error.
        if (scaleFactor.equals(ScaleLiveImage.SCALE_FACTOR.ZERO)) {
            command.unsetScopeDataScaleFactorOne();
        } else if (scaleFactor.equals(SCALE_FACTOR.ONE)) {
            command.setScopeDataScaleFactorOne();
        } else {
            logger.error("SCALE_FACTOR " + scaleFactor + " unknown.");
        }
        // Reached after every branch, so listeners of the property manager receive the requested
        // value whichever branch ran.
        scaleFactorPropertyManager.getChangeable().change(scaleFactor);
        logger.debug("scale factor set to:" + scaleFactor);
    }

    @Override
    public String toString() {
        return stringRep;
    }

}
