/*
 * Moves one set of maintenance-screen models, actions and conditions from the previously selected
 * sensor delegate to a newly selected one. Each call to changed first detaches every listener from
 * the old delegate, then stores the new delegate and attaches the same listeners to it, so only
 * one delegate feeds these models at a time. Per-fibre models are bound by fibre-optic index 1 or
 * 2, and the start and stop actions receive the delegate's commands. Speed, web-break and distance
 * models are bound as well. Passing null only detaches and leaves nothing selected.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.register.business.proxy.impl.sensor.api.FibreOptic;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;

import java.util.List;
import java.util.Map;

/**
 * Selects the sensor depending on the sensor selection data model.
 */
class SensorSelector implements Listenable.Listener<SensorDelegate> {

	/**
	 * Models for the fibre optic with index 1; they listen to that fibre's calibrate state while a
	 * sensor is selected.
	 */
	private final StatusEnumerationData statusOneModel;
	private final ResultEnumerationData resultOneModel;
	private final ResultCurrentEnumerationData currentResultOneModel;
	private final ResultGainEnumerationData gainResultOneModel;
	private final FibreOpticBooleanDataImpl fibreOpticOneModel;

	/**
	 * Models for the fibre optic with index 2, bound the same way as the index 1 set.
	 */
	private final StatusEnumerationData statusTwoModel;
	private final ResultEnumerationData resultTwoModel;
	private final ResultCurrentEnumerationData currentResultTwoModel;
	private final ResultGainEnumerationData gainResultTwoModel;
	private final FibreOpticBooleanDataImpl fibreOpticTwoModel;

	/**
	 * Listens to the start-calibrate command's enabled state. It is added in each fibre branch and
	 * removed in the matching branch, so adds and removes stay paired for the same fibre list.
	 */
	private final CalibrationTypeDataImpl calibrationTypeModel;
	private final StartAction startAction;
	private final StopAction stopAction;

	/**
	 * Belongs to the print unit rather than to a delegate, yet webBreakData listens to it only
	 * while some sensor is selected.
	 */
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
	 * Keyed by delegate. Every non-null delegate passed to changed needs an entry, because the
	 * attach path reads min, max and value from it.
	 */
	private final Map<SensorDelegate, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap;

	/**
	 * Null before the first call to changed and after changed(null); the detach block is skipped
	 * while it is null.
	 */
	private SensorDelegate currentSensorDelegate;

	SensorSelector(StatusEnumerationData statusOneModel, ResultEnumerationData resultOneModel,
			ResultCurrentEnumerationData currentResultOneModel, ResultGainEnumerationData gainResultOneModel,
			CalibrationTypeDataImpl calibrationTypeModel, FibreOpticBooleanDataImpl fibreOpticOneModel, StatusEnumerationData statusTwoModel,
			ResultEnumerationData resultTwoModel, ResultCurrentEnumerationData currentResultTwoModel, ResultGainEnumerationData gainResultTwoModel,
			FibreOpticBooleanDataImpl fibreOpticTwoModel, StartAction startAction, StopAction stopAction,
			Listenable<WebBreakUnitStatus> webBreakUnitStatus, WebBreakDetectionData webBreakData, SpeedData speedData,
			AccelerationData accelerationData, ResultCondition resultOneCondition, ResultCondition resultTwoCondition,
			ResultDoneCondition resultDoneOneCondition, ResultDoneCondition resultDoneTwoCondition,
			SensorPresentCondition sensorPresentCondition,
			DistanceMeasuringPointToPrintingLineMillimeters distanceMeasuringPointModel,
			Map<SensorDelegate, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap) {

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
	 * @{@inheritDoc}
	 */
	@Override
	public void changed(SensorDelegate sensorDelegate) {
		// Detach phase. It uses the old delegate, so it must run before the field is overwritten
		// below.
		if (currentSensorDelegate != null) {
			List<FibreOptic> fibreOpticList = currentSensorDelegate.getFeedback().getFibreOpticList();
			for (FibreOptic fibreOptic : fibreOpticList) {
				Listenable<CalibrateState> calibrateStateListenable = fibreOptic.getCalibrateState();
				// Fibres whose index is neither 1 nor 2 are ignored both here and when attaching.
				if (fibreOptic.getFibreOpticIndex() == 1) {
					calibrateStateListenable.removeListener(statusOneModel);
					calibrateStateListenable.removeListener(resultOneModel);
					calibrateStateListenable.removeListener(currentResultOneModel);
					calibrateStateListenable.removeListener(gainResultOneModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable()
							.removeListener(calibrationTypeModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable()
							.removeListener(fibreOpticOneModel);
					calibrateStateListenable.removeListener(resultOneCondition);
					calibrateStateListenable.removeListener(resultDoneOneCondition);
				}
				else if (fibreOptic.getFibreOpticIndex() == 2) {
					calibrateStateListenable.removeListener(statusTwoModel);
					calibrateStateListenable.removeListener(resultTwoModel);
					calibrateStateListenable.removeListener(currentResultTwoModel);
					calibrateStateListenable.removeListener(gainResultTwoModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable()
							.removeListener(calibrationTypeModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable()
							.removeListener(fibreOpticTwoModel);
					calibrateStateListenable.removeListener(resultTwoCondition);
					calibrateStateListenable.removeListener(resultDoneTwoCondition);
				}
			}
			// Clearing the command means the start action no longer holds the previous sensor's
			// command after deselection.
			startAction.setStartCalibrate(null);
			currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(startAction);
			calibrationTypeModel.getValueListenable().removeListener(startAction.getCalibrationTypeListener());
			fibreOpticOneModel.getValueListenable().removeListener(startAction.getFibreOpticOneListener());
			fibreOpticTwoModel.getValueListenable().removeListener(startAction.getFibreOpticTwoListener());
			stopAction.setCancelCalibrateCommand(null);
			currentSensorDelegate.getCommands().getCancelCalibrate().getEnabledSupportedListenable().removeListener(stopAction);

			webBreakUnitStatus.removeListener(webBreakData);
			currentSensorDelegate.getFeedback().getSpeedListenable().removeListener(speedData);
			currentSensorDelegate.getFeedback().getSpeedListenable().removeListener(accelerationData);

			// Looks up the old delegate's entry, which is still stored in the field at this point.
			DistanceMeasuringPointValue distanceMeasuringPointValue = sensorDistanceMeasuringPointValueMap.get(currentSensorDelegate);
			distanceMeasuringPointModel.getValueListenable().removeListener(distanceMeasuringPointValue);
			// Reset to false on every switch; it goes back to true below only if the new delegate
			// is non-null.
			sensorPresentCondition.setConditionValue(false);
		}
		// From here on, the field and the parameter refer to the same delegate.
		currentSensorDelegate = sensorDelegate;
		if (currentSensorDelegate != null) {
			// Attach phase; mirrors the detach phase listener for listener.
			List<FibreOptic> fibreOpticList = sensorDelegate.getFeedback().getFibreOpticList();
			for (FibreOptic fibreOptic : fibreOpticList) {
				Listenable<CalibrateState> calibrateStateListenable = fibreOptic.getCalibrateState();
				if (fibreOptic.getFibreOpticIndex() == 1) {
					calibrateStateListenable.addListener(statusOneModel);
					calibrateStateListenable.addListener(resultOneModel);
					calibrateStateListenable.addListener(currentResultOneModel);
					calibrateStateListenable.addListener(gainResultOneModel);
					sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(calibrationTypeModel);
					sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(fibreOpticOneModel);
					calibrateStateListenable.addListener(resultOneCondition);
					calibrateStateListenable.addListener(resultDoneOneCondition);
				}
				else if (fibreOptic.getFibreOpticIndex() == 2) {
					calibrateStateListenable.addListener(statusTwoModel);
					calibrateStateListenable.addListener(resultTwoModel);
					calibrateStateListenable.addListener(currentResultTwoModel);
					calibrateStateListenable.addListener(gainResultTwoModel);
					sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(calibrationTypeModel);
					sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(fibreOpticTwoModel);
					calibrateStateListenable.addListener(resultTwoCondition);
					calibrateStateListenable.addListener(resultDoneTwoCondition);
				}
			}

			// The action receives the command before it starts listening to that command's enabled
			// state.
			startAction.setStartCalibrate(sensorDelegate.getCommands().getStartCalibrate());
			sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(startAction);
			calibrationTypeModel.getValueListenable().addListener(startAction.getCalibrationTypeListener());
			fibreOpticOneModel.getValueListenable().addListener(startAction.getFibreOpticOneListener());
			fibreOpticTwoModel.getValueListenable().addListener(startAction.getFibreOpticTwoListener());
			// The stop action is wired the same way, with the cancel command instead of the start
			// command.
			stopAction.setCancelCalibrateCommand(sensorDelegate.getCommands().getCancelCalibrate());
			sensorDelegate.getCommands().getCancelCalibrate().getEnabledSupportedListenable().addListener(stopAction);
			webBreakUnitStatus.addListener(webBreakData);
			sensorDelegate.getFeedback().getSpeedListenable().addListener(speedData);
			sensorDelegate.getFeedback().getSpeedListenable().addListener(accelerationData);

			// Throws a NullPointerException on the following line if the map has no entry for this
			// delegate.
			DistanceMeasuringPointValue distanceMeasuringPointValue = sensorDistanceMeasuringPointValueMap.get(currentSensorDelegate);
			// The shared model is first bounded to this sensor's range and then loaded with its
			// stored value, read admitting null. The value listener is subscribed only afterwards,
			// so loading the value is not delivered to it.
			distanceMeasuringPointModel.setRange(distanceMeasuringPointValue.getMinValue(), distanceMeasuringPointValue.getMaxValue());
			distanceMeasuringPointModel.getValueChangeable().change(distanceMeasuringPointValue.getListenable().readAdmitNullValue());
			distanceMeasuringPointModel.getValueListenable().addListener(distanceMeasuringPointValue, false);
			// Signals that a sensor is selected; the detach phase clears it again.
			sensorPresentCondition.setConditionValue(true);
		}
	}
}
