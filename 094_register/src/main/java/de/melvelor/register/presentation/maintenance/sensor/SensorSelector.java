/*
 * Keeps one print unit's maintenance screen models bound to whichever sensor delegate is currently
 * selected. Each selection change first unhooks every model, condition and action from the old
 * sensor's calibration states, start and cancel commands, and speed feed, and from the unit's
 * web-break status. It then hooks the same objects to the new sensor. Per-fibre models are split
 * by fibre-optic index, with index 1 feeding the "One" models and index 2 the "Two" models. The
 * distance model is reloaded from the value object mapped to the new sensor, and the
 * sensor-present condition reports whether a sensor is bound.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.register.business.proxy.impl.sensor.api.FibreOptic;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;

import java.util.List;
import java.util.Map;

class SensorSelector implements Listenable.Listener<SensorDelegate> {

    private final StatusEnumerationData statusOneModel;
    private final ResultEnumerationData resultOneModel;
    private final ResultCurrentEnumerationData currentResultOneModel;
    private final ResultGainEnumerationData gainResultOneModel;
    private final FibreOpticBooleanDataImpl fibreOpticOneModel;
    private final StatusEnumerationData statusTwoModel;
    private final ResultEnumerationData resultTwoModel;
    private final ResultCurrentEnumerationData currentResultTwoModel;
    private final ResultGainEnumerationData gainResultTwoModel;
    private final CalibrationTypeDataImpl calibrationTypeModel;
    private final FibreOpticBooleanDataImpl fibreOpticTwoModel;
    private final StartAction startAction;
    private final StopAction stopAction;
    private final Listenable<WebBreakUnitStatus> webBreakUnitStatus;
    private final WebBreakDetectionData webBreakData;
    private final SpeedData speedData;
    private final AccelerationData accelerationData;
    private final ResultCondition resultOneCondition;
    private final ResultCondition resultTwoCondition;
    private final ResultDoneCondition resultDoneOneCondition;
    private final ResultDoneCondition resultDoneTwoCondition;
    private final SensorPresentCondition sensorPresentCondition;
    private final DistanceMeasuringPointToPrintingLineMillimeters distanceMeasuringPointModel;
    /**
     * Looked up with the sensor delegate itself as key, both when detaching and when attaching, so
     * each delegate passed to changed must be a key here.
     */
    private final Map<SensorDelegate, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap;

    /**
     * Sensor the models are currently bound to. It is null before the first selection and after a
     * null selection, and then there is nothing to detach.
     */
    private SensorDelegate currentSensorDelegate;

    SensorSelector(StatusEnumerationData statusOneModel, ResultEnumerationData resultOneModel, ResultCurrentEnumerationData currentResultOneModel, ResultGainEnumerationData gainResultOneModel, CalibrationTypeDataImpl calibrationTypeModel, FibreOpticBooleanDataImpl fibreOpticOneModel, StatusEnumerationData statusTwoModel, ResultEnumerationData resultTwoModel, ResultCurrentEnumerationData currentResultTwoModel, ResultGainEnumerationData gainResultTwoModel, FibreOpticBooleanDataImpl fibreOpticTwoModel, StartAction startAction, StopAction stopAction, Listenable<WebBreakUnitStatus> webBreakUnitStatus, WebBreakDetectionData webBreakData, SpeedData speedData, AccelerationData accelerationData, ResultCondition resultOneCondition, ResultCondition resultTwoCondition, ResultDoneCondition resultDoneOneCondition, ResultDoneCondition resultDoneTwoCondition, SensorPresentCondition sensorPresentCondition, DistanceMeasuringPointToPrintingLineMillimeters distanceMeasuringPointModel, Map<SensorDelegate, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap) {
        this.statusOneModel = statusOneModel;
        this.resultOneModel = resultOneModel;
        this.currentResultOneModel = currentResultOneModel;
        this.gainResultOneModel = gainResultOneModel;
        this.fibreOpticOneModel = fibreOpticOneModel;
        this.statusTwoModel = statusTwoModel;
        this.resultTwoModel = resultTwoModel;
        this.currentResultTwoModel = currentResultTwoModel;
        this.gainResultTwoModel = gainResultTwoModel;
        this.calibrationTypeModel = calibrationTypeModel;
        this.fibreOpticTwoModel = fibreOpticTwoModel;
        this.startAction = startAction;
        this.stopAction = stopAction;
        this.webBreakUnitStatus = webBreakUnitStatus;
        this.webBreakData = webBreakData;
        this.speedData = speedData;
        this.accelerationData = accelerationData;
        this.resultOneCondition = resultOneCondition;
        this.resultTwoCondition = resultTwoCondition;
        this.resultDoneOneCondition = resultDoneOneCondition;
        this.resultDoneTwoCondition = resultDoneTwoCondition;
        this.sensorPresentCondition = sensorPresentCondition;
        this.distanceMeasuringPointModel = distanceMeasuringPointModel;
        this.sensorDistanceMeasuringPointValueMap = sensorDistanceMeasuringPointValueMap;
    }

    /**
     * Switches the bindings from the current sensor to the given one. Passing null only detaches,
     * which leaves every model unbound and the sensor-present condition false.
     */
    @Override
    public void changed(SensorDelegate sensorDelegate) {
        // Detaching must run while the field still points at the old sensor; otherwise the models
        // would stay registered on its listenables and keep receiving its updates.
        if(currentSensorDelegate != null){
            List<FibreOptic> fibreOpticList = currentSensorDelegate.getFeedback().getFibreOpticList();
            for(FibreOptic fibreOptic : fibreOpticList){
                Listenable<CalibrateState> calibrateStateListenable = fibreOptic.getCalibrateState();
                // Fibre optics with any index other than 1 or 2 are skipped, both here and in the
                // attach loop.
                if(fibreOptic.getFibreOpticIndex() == 1) {
                    calibrateStateListenable.removeListener(statusOneModel);
                    calibrateStateListenable.removeListener(resultOneModel);
                    calibrateStateListenable.removeListener(currentResultOneModel);
                    calibrateStateListenable.removeListener(gainResultOneModel);
                    currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(calibrationTypeModel);
                    currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(fibreOpticOneModel);
                    calibrateStateListenable.removeListener(resultOneCondition);
                    calibrateStateListenable.removeListener(resultDoneOneCondition);
                } else if(fibreOptic.getFibreOpticIndex() == 2){
                    calibrateStateListenable.removeListener(statusTwoModel);
                    calibrateStateListenable.removeListener(resultTwoModel);
                    calibrateStateListenable.removeListener(currentResultTwoModel);
                    calibrateStateListenable.removeListener(gainResultTwoModel);
                    currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(calibrationTypeModel);
                    currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(fibreOpticTwoModel);
                    calibrateStateListenable.removeListener(resultTwoCondition);
                    calibrateStateListenable.removeListener(resultDoneTwoCondition);
                }
            }
            // The start action's command is cleared before its listeners are removed, so the
            // action no longer holds a command of the old sensor.
            startAction.setStartCalibrate(null);
            currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(startAction);
            // The start action listens to the calibration-type and both fibre-optic selection
            // models. These links do not depend on the sensor, but they are dropped here and
            // re-added on every switch along with the rest.
            calibrationTypeModel.getValueListenable().removeListener(startAction.getCalibrationTypeListener());
            fibreOpticOneModel.getValueListenable().removeListener(startAction.getFibreOpticOneListener());
            fibreOpticTwoModel.getValueListenable().removeListener(startAction.getFibreOpticTwoListener());
            stopAction.setCancelCalibrateCommand(null);
            currentSensorDelegate.getCommands().getCancelCalibrate().getEnabledSupportedListenable().removeListener(stopAction);
            // Web-break status belongs to the print unit, not to the sensor, yet it is only
            // observed while some sensor is selected.
            webBreakUnitStatus.removeListener(webBreakData);
            currentSensorDelegate.getFeedback().getSpeedListenable().removeListener(speedData);
            currentSensorDelegate.getFeedback().getSpeedListenable().removeListener(accelerationData);
            // The value object mapped to the old sensor stops receiving edits made in the distance
            // model.
            DistanceMeasuringPointValue distanceMeasuringPointValue = sensorDistanceMeasuringPointValueMap.get(currentSensorDelegate);
            distanceMeasuringPointModel.getValueListenable().removeListener(distanceMeasuringPointValue);
            sensorPresentCondition.setConditionValue(false);
        }
        // Set selected sensor delegate
        currentSensorDelegate = sensorDelegate;
        // The attach phase mirrors the detach phase for the new sensor.
        if(currentSensorDelegate != null){
            sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(calibrationTypeModel);
            List<FibreOptic> fibreOpticList = sensorDelegate.getFeedback().getFibreOpticList();
            for(FibreOptic fibreOptic : fibreOpticList){
                Listenable<CalibrateState> calibrateStateListenable = fibreOptic.getCalibrateState();
                if(fibreOptic.getFibreOpticIndex() == 1) {
                    calibrateStateListenable.addListener(statusOneModel);
                    calibrateStateListenable.addListener(resultOneModel);
                    calibrateStateListenable.addListener(currentResultOneModel);
                    calibrateStateListenable.addListener(gainResultOneModel);
                    sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(fibreOpticOneModel);
                    calibrateStateListenable.addListener(resultOneCondition);
                    calibrateStateListenable.addListener(resultDoneOneCondition);
                } else if(fibreOptic.getFibreOpticIndex() == 2){
                    calibrateStateListenable.addListener(statusTwoModel);
                    calibrateStateListenable.addListener(resultTwoModel);
                    calibrateStateListenable.addListener(currentResultTwoModel);
                    calibrateStateListenable.addListener(gainResultTwoModel);
                    sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(fibreOpticTwoModel);
                    calibrateStateListenable.addListener(resultTwoCondition);
                    calibrateStateListenable.addListener(resultDoneTwoCondition);
                }
            }
            // The start and stop actions get the new sensor's calibrate and cancel commands before
            // they begin listening to those commands' enabled and supported state.
            startAction.setStartCalibrate(sensorDelegate.getCommands().getStartCalibrate());
            sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(startAction);
            calibrationTypeModel.getValueListenable().addListener(startAction.getCalibrationTypeListener());
            fibreOpticOneModel.getValueListenable().addListener(startAction.getFibreOpticOneListener());
            fibreOpticTwoModel.getValueListenable().addListener(startAction.getFibreOpticTwoListener());
            stopAction.setCancelCalibrateCommand(sensorDelegate.getCommands().getCancelCalibrate());
            sensorDelegate.getCommands().getCancelCalibrate().getEnabledSupportedListenable().addListener(stopAction);
            webBreakUnitStatus.addListener(webBreakData);
            // Speed and acceleration text both come from the same speed listenable of the selected
            // sensor.
            sensorDelegate.getFeedback().getSpeedListenable().addListener(speedData);
            sensorDelegate.getFeedback().getSpeedListenable().addListener(accelerationData);
            // Example: selecting sensor TWO of print unit 3 takes the value object the factory
            // stored from the sensor-two array at index 3. Its min and max bound the distance
            // model, and its current stored value becomes the model's value.
            DistanceMeasuringPointValue distanceMeasuringPointValue = sensorDistanceMeasuringPointValueMap.get(currentSensorDelegate);
            distanceMeasuringPointModel.setRange(distanceMeasuringPointValue.getMinValue(), distanceMeasuringPointValue.getMaxValue());
            distanceMeasuringPointModel.getValueChangeable().change(distanceMeasuringPointValue.getListenable().readAdmitNullValue());
            // The value object is registered only after the model has been filled, so later edits
            // in the model flow into the selected sensor's value object.
            distanceMeasuringPointModel.getValueListenable().addListener(distanceMeasuringPointValue, false);
            // Tells the screen that a sensor is bound.
            sensorPresentCondition.setConditionValue(true);
        }
    }

}
