/*
 * Switches a sensor's live image scale factor between zero and one through CommandOperational, and
 * publishes the chosen factor through a property manager supplied by the caller. It reports itself
 * enabled only when both are true: updateMode has reported that the operational target mode is
 * active, and setEnabled(true) has been called. Both flags and their combination are guarded by
 * the instance monitor.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;

import java.util.Collections;

import org.apache.log4j.Logger;

class ScaleLiveImageImpl extends AbstractModeCommand implements ScaleLiveImage {
    private static final Logger logger = Logger.getLogger(ScaleLiveImageImpl.class);
    private final CommandOperational command;
    private final String stringRep;
    private boolean enabled = false;
    private boolean isTargetMode = false;
    private final DefaultPropertyManager<ScaleLiveImage.ScaleFactor> scaleFactorPropertyManager;

    ScaleLiveImageImpl(int sensorIndex, CommandOperational command,
            DefaultPropertyManager<ScaleFactor> scaleFactorPropertyManager) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        // Built once from the sensor index and returned by toString.
        this.stringRep = "[ScaleLiveImageImpl(sensorIndex=" + sensorIndex + ")]";
        this.command = command;
        this.scaleFactorPropertyManager = scaleFactorPropertyManager;
        // Starts disabled until both the mode and the explicit enable flag are true.
        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    private synchronized void updateEnabledSupported() {
        changeableEnabledSupported
                .change(isTargetMode && enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateEnabledSupported();
    }

    @Override
    protected synchronized void updateMode(boolean newTargetMode) {
        isTargetMode = newTargetMode;
        updateEnabledSupported();
    }

    public void change(ScaleFactor scaleFactor) {
        // An unknown factor is logged but still published to the property manager, so listeners
        // see it even though no command was sent. change neither checks the enabled state nor
        // takes the monitor.
        if (scaleFactor.equals(ScaleFactor.ZERO)) {
            this.command.unsetScopeDataScaleFactorOne();
        } else if (scaleFactor.equals(ScaleFactor.ONE)) {
            this.command.setScopeDataScaleFactorOne();
        } else {
            logger.error("SCALE_FACTOR " + scaleFactor + " unknown.");
        }
        this.scaleFactorPropertyManager.getChangeable().change(scaleFactor);
        logger.debug("scale factor set to:" + scaleFactor);
    }

    @Override
    public String toString() {
        return stringRep;
    }

}
