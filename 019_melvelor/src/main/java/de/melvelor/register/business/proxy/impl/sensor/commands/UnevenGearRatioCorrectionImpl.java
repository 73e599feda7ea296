/*
 * Runs an uneven gear ratio correction for one sensor by delegating to an execution object. That
 * object is built once from the distance setter, the gate info, the first-marking command, the
 * encoder zero listenable and a timeout. This class only gates it: execute runs the execution when
 * the enabled flag is set and throws IllegalStateException otherwise. parametrize sets the flag,
 * recomputes the published enablement (which also needs operational mode) and passes the format
 * range on to the execution.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;

import java.util.Collections;

import org.apache.log4j.Logger;

class UnevenGearRatioCorrectionImpl extends AbstractModeCommand implements NoParameterCommand {
    static final Logger unevenGearRatioCorrectionLogger = Logger.getLogger(UnevenGearRatioCorrectionImpl.class);
    private boolean isEnabled = false;
    private boolean isTargetMode = false;
    /**
     * Created without a value, and no method of this class changes it, so the listenable from
     * getRangeMm holds nothing set here.
     */
    private final DefaultPropertyManager<DoubleRange> setGateWidthRangePropertyManager =
            new DefaultPropertyManager<>("UnevenGearRatioCorrectionImpl-SetGateWidthRangePropertyManager");

    private final int sensorPlcIndex;
    /**
     * Built once in the constructor and reused by every execute and parametrize call.
     */
    private UnevenGearRationCorrectionExecution execution;

    public UnevenGearRatioCorrectionImpl(int sensorPlcIndex,
                                         SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark,
                                         Listenable<SensorGateInfo> gateInfoListenable,
                                         NoParameterCommandWithResult<Void> setFirstMarkingPositionY,
                                         Listenable<Integer> incEncZeroMicrometerListenable,
                                         int unevenGearRatioCorrectionTimeoutMs) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.sensorPlcIndex = sensorPlcIndex;
        this.execution = new UnevenGearRationCorrectionExecution(sensorPlcIndex, setDistanceZeroPositionToFirstMark, gateInfoListenable, setFirstMarkingPositionY, incEncZeroMicrometerListenable, unevenGearRatioCorrectionTimeoutMs);
        updateEnabledSupported();
    }


    private synchronized void updateEnabledSupported() {
        unevenGearRatioCorrectionLogger.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        EnabledSupported enabledSupported = isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
        changeableEnabledSupported.change(enabledSupported);
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    public Listenable<DoubleRange> getRangeMm() {
        return setGateWidthRangePropertyManager.getListenable();
    }

    @Override
    public void execute() throws MachineException {
        // Runs the correction through executeAndJoin; when the flag is false it throws
        // IllegalStateException instead of MachineException.
        if (isEnabled) {
            execution.executeAndJoin();
        } else throw new IllegalStateException("Execution of " + this + " currently not allowed.");
    }

    synchronized void parametrize(boolean isEnabled, DoubleRange formatSettingsMm) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
        // The execution receives the range after the published state is updated, inside the same
        // lock.
        execution.parametrize(formatSettingsMm);
    }

    public String toString() {
        // The label uses sensorPlcIndex; for example, index 3 gives [Sensor 3].
        return "[Sensor " + sensorPlcIndex + "]";
    }
}
