/*
 * Command that sets the gate size Y through the gate definition commands and publishes its enabled
 * state and the permitted size range in millimetres. The enabled state depends on the live image
 * sensor variant read at each update. For RGB it is ENABLED only when parametrize switched the
 * command on and updateMode reports the OPERATIONAL target mode. For BMP it is always
 * NOT_SUPPORTED. The range starts at 1 to 99 mm, and setMinRangeMm can raise or restore its lower
 * bound; setGateSizeY itself does not check values against that range.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetGateSizeYImpl extends AbstractModeCommand implements SetGateSizeY {

    /**
     * Upper and lower bounds of the default range published through getRangeMm.
     */
    private static final int GATE_WIDTH_MAX_MM = 99;
    private static final int GATE_WIDTH_MIN_MM = 1;
    private static final Logger log = Logger.getLogger(GateDefinitionCommands.class);

    private boolean isEnabled = false;
    private boolean isTargetMode = false;

    private final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable;
    private final DefaultPropertyManager<DoubleRange> setGateWidthRangePropertyManager = new DefaultPropertyManager<DoubleRange>(
            SetGateSizeYImpl.class.getSimpleName());

    private final GateDefinitionCommands gateDefinitionCommands;

    public SetGateSizeYImpl(GateDefinitionCommands gateDefinitionCommands,
            Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.gateDefinitionCommands = gateDefinitionCommands;
        // Must be assigned before updateEnabledSupported below, which reads the variant from this
        // listenable.
        this.liveImageSensorVariantListenable = liveImageSensorVariantListenable;
        setGateWidthRangePropertyManager.getChangeable().change(
                new DoubleRange(GATE_WIDTH_MIN_MM, GATE_WIDTH_MAX_MM));
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        // The variant is read only when this private method runs, so a change of variant alone is
        // picked up at the next parametrize or updateMode call.
        SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable
                .readAdmitNullValue();
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode
                + ", sensorVariant=" + sensorVariant);
        EnabledSupported enabledSupported;
        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            enabledSupported = isEnabled && isTargetMode ? EnabledSupported.ENABLED
                    : EnabledSupported.NOT_ENABLED;
        } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            enabledSupported = EnabledSupported.NOT_SUPPORTED;
        } else {
            throw new IllegalArgumentException("Value " + sensorVariant
                    + " for sensorVariant not known.");
        }
        changeableEnabledSupported.change(enabledSupported);
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    @Override
    public Listenable<DoubleRange> getRangeMm() {
        return setGateWidthRangePropertyManager.getListenable();
    }

    @Override
    public synchronized void setGateSizeY(double gateSizeYMm) throws MachineException {
        try {
            // SensorException is wrapped in MachineException; the call is synchronized with the
            // flag updates.
            gateDefinitionCommands.setGateSizeY(gateSizeYMm);
        } catch (SensorException exception) {
            throw new MachineException(exception);
        }
    }

    @Override
    public void setMinRangeMm(boolean defaultMinRange, int minRangeMm) {
        // For example, setMinRangeMm(false, 5) publishes 5 to 99, while setMinRangeMm(true, 5)
        // ignores the 5 and publishes 1 to 99 again.
        if (defaultMinRange) {
            setGateWidthRangePropertyManager.getChangeable().change(
                    new DoubleRange(GATE_WIDTH_MIN_MM, GATE_WIDTH_MAX_MM));
        } else {
            setGateWidthRangePropertyManager.getChangeable().change(
                    new DoubleRange(minRangeMm, GATE_WIDTH_MAX_MM));
        }
    }

    synchronized void parametrize(boolean enabled) {
        isEnabled = enabled;
        updateEnabledSupported();
    }
}
