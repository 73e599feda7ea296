/*
 * Builds the UI data models and conditions for the sensor maintenance screen, with one slot per
 * print unit up to DGCConstants.MAX_NUMBER_PRINTUNITS. createIdModelMap fills one array per field
 * constant with a new model for every slot and maps the constant to that array.
 * createIdConditionMap does the same for conditions, and it also registers some of them as
 * listeners on the calibration states that the sensor delegate repository supplies. Index i of
 * every array belongs to print unit i, the same index passed to sensorDelegateRepository.get(i).
 * Each call builds new objects, so a second createIdConditionMap call adds another set of
 * listeners to the same fibre optic states.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.proxy.impl.sensor.api.FibreOptic;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModelFactory
{
	/**
	 * First argument of every createID call here. The field constants below serve both as the
	 * second createID argument and as the map key, so the key a caller looks up is also the field
	 * part of each model's ID.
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

	/**
	 * Condition keys, used only by createIdConditionMap.
	 */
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
	 * Read only inside createIdConditionMap, once per slot, to take a snapshot of gate presetting
	 * enabledness.
	 */
	private final IGlobalControlServiceFacade globalControlServiceFacade;
	private final SensorDelegateRepository sensorDelegateRepository;

	/**
	 * The same (data source, field) pair is passed for every slot, so the argument list never
	 * separates slot 0 from slot 1; the arrays keep them apart by index.
	 */
	private IDFactory idFactory = IDFactory.getInstance();

	ModelFactory(IGlobalControlServiceFacade globalControlServiceFacade)
	{
		this.globalControlServiceFacade = globalControlServiceFacade;
		// Looked up by interface name once, at construction. The cast assumes the registered
		// object implements SensorDelegateRepository, and a null lookup would first fail at get(i)
		// in createIdConditionMap.
		sensorDelegateRepository = (SensorDelegateRepository)InterfaceManager.getInstance().queryInterface(
			SensorDelegateRepository.class.getName());
	}

	/**
	 * Returns a new map with 19 keys, each holding an array of MAX_NUMBER_PRINTUNITS models. No
	 * sensor state is consulted, so every slot gets the full set whether or not a sensor is
	 * present.
	 */
	Map<String, Model[]> createIdModelMap()
	{
		Map<String, Model[]> idModelMap = new HashMap<String, Model[]>();

		CalibrationTypeDataImpl[] calibrationTypeDatas = new CalibrationTypeDataImpl[DGCConstants.MAX_NUMBER_PRINTUNITS];

		FibreOpticBooleanDataImpl[] fibreOpticOneDatas =
			new FibreOpticBooleanDataImpl[DGCConstants.MAX_NUMBER_PRINTUNITS];
		FibreOpticBooleanDataImpl[] fibreOpticTwoDatas =
			new FibreOpticBooleanDataImpl[DGCConstants.MAX_NUMBER_PRINTUNITS];

		StatusEnumerationData[] statusOneDatas = new StatusEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		StatusEnumerationData[] statusTwoDatas = new StatusEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		
		ResultEnumerationData[] resultOneDatas = new ResultEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		ResultEnumerationData[] resultTwoDatas = new ResultEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];

		ResultCurrentEnumerationData[] currentResultOneDatas =
			new ResultCurrentEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		ResultCurrentEnumerationData[] currentResultTwoDatas =
			new ResultCurrentEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];

		ResultGainEnumerationData[] gainResultOneDatas =
			new ResultGainEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		ResultGainEnumerationData[] gainResultTwoDatas =
			new ResultGainEnumerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		
		StartAction[] startActions = new StartAction[DGCConstants.MAX_NUMBER_PRINTUNITS];
		StopAction[] stopActions = new StopAction[DGCConstants.MAX_NUMBER_PRINTUNITS];

		WebBreakDetectionData[] webBreakData = new WebBreakDetectionData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		
		SpeedData[] speedData = new SpeedData[DGCConstants.MAX_NUMBER_PRINTUNITS];
		SpeedUnit[] speedUnit = new SpeedUnit[DGCConstants.MAX_NUMBER_PRINTUNITS];

		AccelerationData[] accelerationData = new AccelerationData[DGCConstants.MAX_NUMBER_PRINTUNITS];

		DistanceMeasuringPointToPrintingLineMillimeters[] distancesMeasuringPointToPrintingLine =
			new DistanceMeasuringPointToPrintingLineMillimeters[DGCConstants.MAX_NUMBER_PRINTUNITS];

		SensorSelectionData[] sensorSelectionData = new SensorSelectionData[DGCConstants.MAX_NUMBER_PRINTUNITS];

		// The loop fills every index of every array, so the arrays placed in the map contain no
		// null entries.
		for (int i = 0; i < DGCConstants.MAX_NUMBER_PRINTUNITS; i++)
		{
			// Every slot offers the same two calibration choices, and the list order decides which
			// one comes first.
			calibrationTypeDatas[i] =
				new CalibrationTypeDataImpl(idFactory.createID(DATASOURCE_ID, CALIBRATION_TYPE),
					new String[] { "Mirror", "Paper" });

			fibreOpticOneDatas[i] = new FibreOpticBooleanDataImpl(idFactory.createID(DATASOURCE_ID,
				FIBRE_OPTIC_ONE_ID));
			fibreOpticTwoDatas[i] = new FibreOpticBooleanDataImpl(idFactory.createID(DATASOURCE_ID,
				FIBRE_OPTIC_TWO_ID));

			statusOneDatas[i] = new StatusEnumerationData(idFactory.createID(DATASOURCE_ID, STATUS_ONE_ID));
			statusTwoDatas[i] = new StatusEnumerationData(idFactory.createID(DATASOURCE_ID, STATUS_TWO_ID));
			
			resultOneDatas[i] = new ResultEnumerationData(idFactory.createID(DATASOURCE_ID, RESULT_ONE_ID));
			resultTwoDatas[i] = new ResultEnumerationData(idFactory.createID(DATASOURCE_ID, RESULT_TWO_ID));

			currentResultOneDatas[i] = new ResultCurrentEnumerationData(idFactory.createID(DATASOURCE_ID,
				CURRENT_RESULT_ONE_ID));
			currentResultTwoDatas[i] = new ResultCurrentEnumerationData(idFactory.createID(DATASOURCE_ID,
				CURRENT_RESULT_TWO_ID));

			gainResultOneDatas[i] = new ResultGainEnumerationData(idFactory.createID(DATASOURCE_ID,
				GAIN_RESULT_ONE_ID));
			gainResultTwoDatas[i] = new ResultGainEnumerationData(idFactory.createID(DATASOURCE_ID,
				GAIN_RESULT_TWO_ID));
			
			startActions[i] = new StartAction(idFactory.createID(DATASOURCE_ID, START_ACTION_ID));
			stopActions[i] = new StopAction(idFactory.createID(DATASOURCE_ID, STOP_ACTION_ID));

			webBreakData[i] = new WebBreakDetectionData(idFactory.createID(DATASOURCE_ID, WEB_BREAK_ID));

			speedData[i] = new SpeedData(idFactory.createID(DATASOURCE_ID, SPEED_ID));
			speedUnit[i] = new SpeedUnit(idFactory.createID(DATASOURCE_ID, SPEED_UNIT_ID));
			
			accelerationData[i] = new AccelerationData(idFactory.createID(DATASOURCE_ID, ACCELERATION_ID));

			// Every slot gets the same two selection labels, whatever sensor the unit actually
			// has.
			sensorSelectionData[i] =
				new SensorSelectionData(idFactory.createID(DATASOURCE_ID, SENSOR_SELECTION_ID), new String[]
				{
					"Sensor 1",
					"Sensor 2",
				});

			distancesMeasuringPointToPrintingLine[i] =
				new DistanceMeasuringPointToPrintingLineMillimeters(idFactory.createID(DATASOURCE_ID,
					DISTANCE_MEASURING_POINT_TO_PRINTING_LINE), 10, 1000, "");
		}

		// Each key appears once. Putting a second array under an existing key would replace the
		// first.
		idModelMap.put(CALIBRATION_TYPE, calibrationTypeDatas);

		idModelMap.put(FIBRE_OPTIC_ONE_ID, fibreOpticOneDatas);
		idModelMap.put(FIBRE_OPTIC_TWO_ID, fibreOpticTwoDatas);

		idModelMap.put(STATUS_ONE_ID, statusOneDatas);
		idModelMap.put(STATUS_TWO_ID, statusTwoDatas);
		
		idModelMap.put(RESULT_ONE_ID, resultOneDatas);
		idModelMap.put(RESULT_TWO_ID, resultTwoDatas);

		idModelMap.put(CURRENT_RESULT_ONE_ID, currentResultOneDatas);
		idModelMap.put(GAIN_RESULT_ONE_ID, gainResultOneDatas);
		idModelMap.put(CURRENT_RESULT_TWO_ID, currentResultTwoDatas);
		idModelMap.put(GAIN_RESULT_TWO_ID, gainResultTwoDatas);
		
		idModelMap.put(START_ACTION_ID, startActions);
		idModelMap.put(STOP_ACTION_ID, stopActions);

		idModelMap.put(WEB_BREAK_ID, webBreakData);
		
		idModelMap.put(SPEED_ID, speedData);
		idModelMap.put(SPEED_UNIT_ID, speedUnit);

		idModelMap.put(ACCELERATION_ID, accelerationData);

		idModelMap.put(DISTANCE_MEASURING_POINT_TO_PRINTING_LINE, distancesMeasuringPointToPrintingLine);

		idModelMap.put(SENSOR_SELECTION_ID, sensorSelectionData);

		return idModelMap;
	}

	/**
	 * Returns a new map with 7 keys, each holding one condition per slot. The presence, result and
	 * done conditions depend on the sensor delegate found at each index.
	 */
	Map<String, Condition[]> createIdConditionMap()
	{
		Map<String, Condition[]> idConditionMap = new HashMap<String, Condition[]>();

		ResultCondition[] resultOneConditions = new ResultCondition[DGCConstants.MAX_NUMBER_PRINTUNITS];
		ResultCondition[] resultTwoConditions = new ResultCondition[DGCConstants.MAX_NUMBER_PRINTUNITS];

		ResultDoneCondition[] doneConditionOnes = new ResultDoneCondition[DGCConstants.MAX_NUMBER_PRINTUNITS];
		ResultDoneCondition[] doneConditionTwos = new ResultDoneCondition[DGCConstants.MAX_NUMBER_PRINTUNITS];
		
		SensorPresentCondition[] sensorPresentConditions =
			new SensorPresentCondition[DGCConstants.MAX_NUMBER_PRINTUNITS];

		SensorSelectionCondition[] sensorSelectionConditions =
			new SensorSelectionCondition[DGCConstants.MAX_NUMBER_PRINTUNITS];

		GatePresettingEnabledCondition[] gatePresettingEnabledConditions =
			new GatePresettingEnabledCondition[DGCConstants.MAX_NUMBER_PRINTUNITS];

		for (int i = 0; i < DGCConstants.MAX_NUMBER_PRINTUNITS; i++)
		{
			resultOneConditions[i] = new ResultCondition(idFactory.createID(DATASOURCE_ID, RESULT_ONE_CONDITION));
			resultTwoConditions[i] = new ResultCondition(idFactory.createID(DATASOURCE_ID, RESULT_TWO_CONDITION));

			doneConditionOnes[i] = new ResultDoneCondition(idFactory.createID(DATASOURCE_ID, DONE_CONDITION_ONE_ID));
			doneConditionTwos[i] = new ResultDoneCondition(idFactory.createID(DATASOURCE_ID, DONE_CONDITION_TWO_ID));

			sensorPresentConditions[i] =
				new SensorPresentCondition(idFactory.createID(DATASOURCE_ID, SENSOR_PRESENT_CONDITION));

			// No initial value is set here, unlike the presence and gate presetting conditions.
			sensorSelectionConditions[i] =
				new SensorSelectionCondition(idFactory.createID(DATASOURCE_ID, SENSOR_SELECTION_ENABLED_CONDITION));

			// get(i) may return null. A null delegate, or one whose variant does not support
			// calibration, takes the else branch: presence is set to false and that slot's result
			// and done conditions stay attached to nothing.
			SensorDelegate sensorDelegate = sensorDelegateRepository.get(i);
			if (sensorDelegate != null && sensorDelegate.getVariant().isSupportsCalibration())
			{
				List<FibreOptic> fibreOpticList = sensorDelegate.getFeedback().getFibreOpticList();

				for (FibreOptic fibreOptic : fibreOpticList)
				{
					// Fibre optic indices start at 1. Index 1 drives the "one" conditions and
					// index 2 drives the "two" conditions, and any other index is skipped. For
					// example, a list with indices 1 and 3 wires only the "one" pair, so the "two"
					// pair never receives state changes.
					if (fibreOptic.getFibreOpticIndex() == 1)
					{
						// The result and done conditions listen to the same calibrate state, so a
						// single state change reaches both.
						fibreOptic.getCalibrateState().addListener(resultOneConditions[i]);
						fibreOptic.getCalibrateState().addListener(doneConditionOnes[i]);
					}
					else if (fibreOptic.getFibreOpticIndex() == 2)
					{
						fibreOptic.getCalibrateState().addListener(resultTwoConditions[i]);
						fibreOptic.getCalibrateState().addListener(doneConditionTwos[i]);
					}
				}

				// Set to true even when the fibre optic list is empty and no listener was added.
				sensorPresentConditions[i].setConditionValue(true);
			}
			else
			{
				sensorPresentConditions[i].setConditionValue(false);
			}

			// Created for every slot, present or not. The enabledness is copied once when the map
			// is built, and no listener is registered here, so later changes on the facade do not
			// reach these conditions through this code.
			gatePresettingEnabledConditions[i] =
				new GatePresettingEnabledCondition(idFactory.createID(DATASOURCE_ID, GATE_PRESETTING_ENABLED_CONDITION));
			gatePresettingEnabledConditions[i].setGatePresettingEnabledness(globalControlServiceFacade
				.getGatePresettingEnabledness());
		}

		idConditionMap.put(RESULT_ONE_CONDITION, resultOneConditions);
		idConditionMap.put(RESULT_TWO_CONDITION, resultTwoConditions);

		idConditionMap.put(DONE_CONDITION_ONE_ID, doneConditionOnes);
		idConditionMap.put(DONE_CONDITION_TWO_ID, doneConditionTwos);

		idConditionMap.put(SENSOR_PRESENT_CONDITION, sensorPresentConditions);
		idConditionMap.put(SENSOR_SELECTION_ENABLED_CONDITION, sensorSelectionConditions);

		idConditionMap.put(GATE_PRESETTING_ENABLED_CONDITION, gatePresettingEnabledConditions);

		return idConditionMap;
	}
}
