/*
 * Builds the data models and conditions behind the sensor maintenance screen, one array entry per
 * print unit, with the array length taken from the machine's maximum listenable unit count. The
 * constructor looks up SensorRepository and Machine through InterfaceManager and reads that count,
 * so both services must already be registered when the factory is created. createIdModelMap fills
 * the model arrays with fresh instances and maps each key to its array. createIdConditionMap does
 * the same for conditions. For every unit whose sensor supports calibration, it subscribes the
 * result and done conditions to that sensor's fibre optic calibrate states, so those conditions
 * follow calibration progress.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.FibreOptic;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModelFactory {
	/**
	 * First half of every ID created here. Each key constant below is used both as the second half
	 * of its elements' IDs and as the map key for their array, so renaming a constant changes
	 * both.
	 */
	static final String DATASOURCE_ID = "maintenance";

	static final String STOP_ACTION_ID = "stop_action";
	static final String START_ACTION_ID = "start_action";

	static final String CALIBRATION_TYPE = "calibration_type";
	static final String FIBRE_OPTIC_ONE_ID = "fibre_optic_one";
	static final String FIBRE_OPTIC_TWO_ID = "fibre_optic_two";

	static final String STATUS_ONE_ID = "status_one";
	static final String STATUS_TWO_ID = "status_two";

	static final String RESULT_ONE_ID = "result_one";
	static final String RESULT_TWO_ID = "result_two";
	static final String CURRENT_RESULT_ONE_ID = "current_result_one";
	static final String GAIN_RESULT_ONE_ID = "gain_result_one";
	static final String CURRENT_RESULT_TWO_ID = "current_result_two";
	static final String GAIN_RESULT_TWO_ID = "gain_result_two";

	static final String WEB_BREAK_ID = "web_break_detection";

	static final String SPEED_ID = "speed";
	static final String SPEED_UNIT_ID = "speedunit";

	static final String ACCELERATION_ID = "acceleration";

	static final String RESULT_ONE_CONDITION = "result_one_condition";
	static final String RESULT_TWO_CONDITION = "result_two_condition";

	static final String DONE_CONDITION_ONE_ID = "done_condition_one";
	static final String DONE_CONDITION_TWO_ID = "done_condition_two";

	static final String SENSOR_PRESENT_CONDITION = "sensor_present_condition";
	static final String SENSOR_SELECTION_ENABLED_CONDITION = "sensor_selection_enabled";
	static final String GATE_PRESETTING_ENABLED_CONDITION = "gate_presetting_enabled";

	static final String DISTANCE_MEASURING_POINT_TO_PRINTING_LINE = "distance_measuring_point_to_printing_line";
	static final String SENSOR_SELECTION_ID = "sensor_selection";

	/**
	 * Shared singleton that gives every model and condition in both maps its ID.
	 */
	private IDFactory idFactory = IDFactory.getInstance();
	private final SensorRepository sensorDelegateRepository;
	private final Machine machine;
	/**
	 * Read once in the constructor; it sets the length of every array and the number of loop
	 * passes in both factory methods. With zero, both maps still hold every key, each mapped to an
	 * empty array.
	 */
	private final int maxNumberPrintUnits;

	/**
	 * Both lookups go by class name and are cast, so a registered object of another type fails
	 * here with a ClassCastException. The machine must be fetched before the unit count can be
	 * read from it.
	 */
	ModelFactory() {
		this.sensorDelegateRepository = (SensorRepository) InterfaceManager
				.getInstance()
				.queryInterface(
						SensorRepository.class.getName());
		this.machine = (Machine) InterfaceManager.getInstance()
				.queryInterface(Machine.class.getName());
		this.maxNumberPrintUnits = machine
				.getMachineUnitRepository().getMaximumMachineUnitsListenable()
				.readAdmitNullValue();
	}

	/**
	 * Each call creates a new, independent set of models, and none of them is registered as a
	 * listener here.
	 */
	Map<String, Model[]> createIdModelMap() {
		Map<String, Model[]> idModelMap = new HashMap<>();
		// The arrays are created with concrete element types but held as Model[]. Storing any
		// other Model subtype in one would throw ArrayStoreException.
		Model[] calibrationTypeModels = new CalibrationTypeDataImpl[maxNumberPrintUnits];
		Model[] fibreOpticOneModels = new FibreOpticBooleanDataImpl[maxNumberPrintUnits];
		Model[] fibreOpticTwoModels = new FibreOpticBooleanDataImpl[maxNumberPrintUnits];

		Model[] statusOneModels = new StatusEnumerationData[maxNumberPrintUnits];
		Model[] statusTwoModels = new StatusEnumerationData[maxNumberPrintUnits];

		Model[] resultOneModels = new ResultEnumerationData[maxNumberPrintUnits];
		Model[] resultTwoModels = new ResultEnumerationData[maxNumberPrintUnits];
		Model[] currentResultOneModels = new ResultCurrentEnumerationData[maxNumberPrintUnits];
		Model[] currentResultTwoModels = new ResultCurrentEnumerationData[maxNumberPrintUnits];
		Model[] gainResultOneModels = new ResultGainEnumerationData[maxNumberPrintUnits];
		Model[] gainResultTwoModels = new ResultGainEnumerationData[maxNumberPrintUnits];

		StartAction[] startActions = new StartAction[maxNumberPrintUnits];
		StopAction[] stopActions = new StopAction[maxNumberPrintUnits];

		WebBreakDetectionData[] webBreakData = new WebBreakDetectionData[maxNumberPrintUnits];
		SpeedData[] speedData = new SpeedData[maxNumberPrintUnits];
		SpeedUnit[] speedUnit = new SpeedUnit[maxNumberPrintUnits];
		AccelerationData[] accelerationData = new AccelerationData[maxNumberPrintUnits];
		DistanceMeasuringPointToPrintingLineMillimeters[] distancesMeasuringPointToPrintingLine = new DistanceMeasuringPointToPrintingLineMillimeters[maxNumberPrintUnits];
		SensorSelectionData[] sensorSelectionData = new SensorSelectionData[maxNumberPrintUnits];

		// Index i stands for the same print unit in every array, so the model for unit i of any
		// key is found at position i.
		for (int i = 0; i < maxNumberPrintUnits; i++) {
			// The two option labels are passed in this order, so their positions are the
			// enumeration indices, for example 0 for "Mirror".
			calibrationTypeModels[i] = new CalibrationTypeDataImpl(
					idFactory.createID(DATASOURCE_ID, CALIBRATION_TYPE),
					new String[] { "Mirror", "Paper" });
			fibreOpticOneModels[i] = new FibreOpticBooleanDataImpl(
					idFactory.createID(DATASOURCE_ID, FIBRE_OPTIC_ONE_ID));
			fibreOpticTwoModels[i] = new FibreOpticBooleanDataImpl(
					idFactory.createID(DATASOURCE_ID, FIBRE_OPTIC_TWO_ID));
			statusOneModels[i] = new StatusEnumerationData(idFactory.createID(
					DATASOURCE_ID, STATUS_ONE_ID));
			statusTwoModels[i] = new StatusEnumerationData(idFactory.createID(
					DATASOURCE_ID, STATUS_TWO_ID));
			resultOneModels[i] = new ResultEnumerationData(idFactory.createID(
					DATASOURCE_ID, RESULT_ONE_ID));
			resultTwoModels[i] = new ResultEnumerationData(idFactory.createID(
					DATASOURCE_ID, RESULT_TWO_ID));
			currentResultOneModels[i] = new ResultCurrentEnumerationData(
					idFactory.createID(DATASOURCE_ID, CURRENT_RESULT_ONE_ID));
			currentResultTwoModels[i] = new ResultCurrentEnumerationData(
					idFactory.createID(DATASOURCE_ID, CURRENT_RESULT_TWO_ID));
			gainResultOneModels[i] = new ResultGainEnumerationData(
					idFactory.createID(DATASOURCE_ID, GAIN_RESULT_ONE_ID));
			gainResultTwoModels[i] = new ResultGainEnumerationData(
					idFactory.createID(DATASOURCE_ID, GAIN_RESULT_TWO_ID));
			startActions[i] = new StartAction(idFactory.createID(DATASOURCE_ID,
					START_ACTION_ID));
			stopActions[i] = new StopAction(idFactory.createID(DATASOURCE_ID,
					STOP_ACTION_ID));
			webBreakData[i] = new WebBreakDetectionData(
					idFactory.createID(DATASOURCE_ID, WEB_BREAK_ID));
			speedData[i] = new SpeedData(idFactory.createID(DATASOURCE_ID,
					SPEED_ID));
			speedUnit[i] = new SpeedUnit(idFactory.createID(DATASOURCE_ID,
					SPEED_UNIT_ID));
			accelerationData[i] = new AccelerationData(
					idFactory.createID(DATASOURCE_ID, ACCELERATION_ID));
			sensorSelectionData[i] = new SensorSelectionData(
					idFactory.createID(DATASOURCE_ID, SENSOR_SELECTION_ID),
					new String[] {"Sensor 1",
							"Sensor 2" });
			distancesMeasuringPointToPrintingLine[i] = new DistanceMeasuringPointToPrintingLineMillimeters(
					idFactory.createID(DATASOURCE_ID,
							DISTANCE_MEASURING_POINT_TO_PRINTING_LINE),
					10, 1000, "");
		}

		idModelMap.put(CALIBRATION_TYPE, calibrationTypeModels);
		idModelMap.put(FIBRE_OPTIC_ONE_ID, fibreOpticOneModels);
		idModelMap.put(FIBRE_OPTIC_TWO_ID, fibreOpticTwoModels);
		idModelMap.put(STATUS_ONE_ID, statusOneModels);
		idModelMap.put(STATUS_TWO_ID, statusTwoModels);
		idModelMap.put(RESULT_ONE_ID, resultOneModels);
		idModelMap.put(RESULT_TWO_ID, resultTwoModels);
		idModelMap.put(CURRENT_RESULT_ONE_ID, currentResultOneModels);
		idModelMap.put(GAIN_RESULT_ONE_ID, gainResultOneModels);
		idModelMap.put(CURRENT_RESULT_TWO_ID, currentResultTwoModels);
		idModelMap.put(GAIN_RESULT_TWO_ID, gainResultTwoModels);
		idModelMap.put(START_ACTION_ID, startActions);
		idModelMap.put(STOP_ACTION_ID, stopActions);
		((Map) idModelMap).put(WEB_BREAK_ID, webBreakData);
		((Map) idModelMap).put(SPEED_ID, speedData);
		((Map) idModelMap).put(SPEED_UNIT_ID, speedUnit);
		((Map) idModelMap).put(ACCELERATION_ID, accelerationData);
		idModelMap.put(DISTANCE_MEASURING_POINT_TO_PRINTING_LINE,
				distancesMeasuringPointToPrintingLine);
		idModelMap.put(SENSOR_SELECTION_ID, sensorSelectionData);

		return idModelMap;
	}

	/**
	 * Creates new conditions on each call and registers them on the live fibre optic states. A
	 * second call adds a further set of listeners alongside the first.
	 */
	Map<String, Condition[]> createIdConditionMap() {
		Map<String, Condition[]> idConditionMap = new HashMap<>();
		ResultCondition[] resultOneConditions = new ResultCondition[maxNumberPrintUnits];
		ResultCondition[] resultTwoConditions = new ResultCondition[maxNumberPrintUnits];
		ResultDoneCondition[] doneOneConditions = new ResultDoneCondition[maxNumberPrintUnits];
		ResultDoneCondition[] doneTwoConditions = new ResultDoneCondition[maxNumberPrintUnits];
		SensorPresentCondition[] sensorPresentConditions = new SensorPresentCondition[maxNumberPrintUnits];
		SensorSelectionCondition[] sensorSelectionConditions = new SensorSelectionCondition[maxNumberPrintUnits];
		GatePresettingEnabledCondition[] gatePresettingEnabledConditions = new GatePresettingEnabledCondition[maxNumberPrintUnits];

		for (int i = 0; i < maxNumberPrintUnits; i++) {
			resultOneConditions[i] = new ResultCondition(idFactory.createID(
					DATASOURCE_ID, RESULT_ONE_CONDITION));
			resultTwoConditions[i] = new ResultCondition(idFactory.createID(
					DATASOURCE_ID, RESULT_TWO_CONDITION));
			doneOneConditions[i] = new ResultDoneCondition(idFactory.createID(
					DATASOURCE_ID, DONE_CONDITION_ONE_ID));
			doneTwoConditions[i] = new ResultDoneCondition(idFactory.createID(
					DATASOURCE_ID, DONE_CONDITION_TWO_ID));
			sensorPresentConditions[i] = new SensorPresentCondition(
					idFactory.createID(DATASOURCE_ID,
							SENSOR_PRESENT_CONDITION));
			sensorSelectionConditions[i] = new SensorSelectionCondition(
					idFactory.createID(DATASOURCE_ID,
							SENSOR_SELECTION_ENABLED_CONDITION));

			// The repository is indexed with the same i as the print unit. A null result means no
			// sensor, and then no listeners are added and the result and done conditions stay at
			// their starting false.
			Sensor sensorDelegate = this.sensorDelegateRepository.get(i);
			if (sensorDelegate != null && sensorDelegate.getVariant()
					.isSupportsCalibration()) {
				List<FibreOptic> fibreOpticList = sensorDelegate.getFeedback()
						.getFibreOpticList();
				// Only fibre optic indices 1 and 2 are wired, to the "one" and "two" conditions
				// respectively. Other indices are skipped. Two entries with the same index would
				// both feed the same pair of conditions.
				for (FibreOptic fibreOptic : fibreOpticList) {
					if (fibreOptic.getFibreOpticIndex() == 1) {
						fibreOptic.getCalibrateState()
								.addListener(resultOneConditions[i]);
						fibreOptic.getCalibrateState()
								.addListener(doneOneConditions[i]);
					} else if (fibreOptic.getFibreOpticIndex() == 2) {
						fibreOptic.getCalibrateState()
								.addListener(resultTwoConditions[i]);
						fibreOptic.getCalibrateState()
								.addListener(doneTwoConditions[i]);
					}
				}
				// A sensor that exists but does not support calibration takes the else branch, so
				// it counts as not present.
				sensorPresentConditions[i].setConditionValue(true);
			} else {
				sensorPresentConditions[i].setConditionValue(false);
			}
			// The gate presetting value is read once, at build time, from a single machine-level
			// listenable, so every unit gets the same value. No listener is registered here to
			// carry later changes over.
			gatePresettingEnabledConditions[i] = new GatePresettingEnabledCondition(
					idFactory.createID(DATASOURCE_ID,
							GATE_PRESETTING_ENABLED_CONDITION));
			gatePresettingEnabledConditions[i].setGatePresettingEnabledness(
					this.machine.getGatePresettingEnabledListenable()
							.readAdmitNullValue());

		}

		idConditionMap.put(RESULT_ONE_CONDITION, resultOneConditions);
		idConditionMap.put(RESULT_TWO_CONDITION, resultTwoConditions);
		idConditionMap.put(DONE_CONDITION_ONE_ID, doneOneConditions);
		idConditionMap.put(DONE_CONDITION_TWO_ID, doneTwoConditions);
		idConditionMap.put(SENSOR_PRESENT_CONDITION, sensorPresentConditions);
		idConditionMap.put(SENSOR_SELECTION_ENABLED_CONDITION,
				sensorSelectionConditions);
		idConditionMap.put(GATE_PRESETTING_ENABLED_CONDITION,
				gatePresettingEnabledConditions);

		return idConditionMap;
	}
}
