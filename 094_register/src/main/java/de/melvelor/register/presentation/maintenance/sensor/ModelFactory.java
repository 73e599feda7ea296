/*
 * Builds the per-print-unit data models and conditions for the sensor maintenance screen and files
 * them under the string constants below. The constructor looks up the sensor delegate repository
 * and the machine through InterfaceManager and reads the maximum number of listenable machine
 * units once. That count sizes every array both factory methods return, so element i of each array
 * belongs to unit i. createIdModelMap only constructs models. createIdConditionMap also reads each
 * unit's sensor delegate and registers the result and done conditions as listeners on its fibre
 * optics' calibrate states.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.proxy.impl.sensor.api.FibreOptic;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModelFactory {

  /**
   * Data source name passed as the first argument of every createID call in this class; the second
   * argument is always one of the constants below.
   */
  final static String DATASOURCE_ID = "maintenance";

  /**
   * Each constant is both the second part of the ID built for a model or condition and the key
   * under which that array is stored in the returned map, so changing a value changes both
   * together.
   */
  final static String STOP_ACTION_ID = "stop_action";
  final static String START_ACTION_ID = "start_action";
  final static String CALIBRATION_TYPE = "calibration_type";
  final static String FIBRE_OPTIC_ONE_ID = "fibre_optic_one";
  final static String FIBRE_OPTIC_TWO_ID = "fibre_optic_two";
  final static String STATUS_ONE_ID = "status_one";
  final static String STATUS_TWO_ID = "status_two";
  final static String RESULT_ONE_ID = "result_one";
  final static String RESULT_TWO_ID = "result_two";
  final static String CURRENT_RESULT_ONE_ID = "current_result_one";
  final static String GAIN_RESULT_ONE_ID = "gain_result_one";
  final static String CURRENT_RESULT_TWO_ID = "current_result_two";
  final static String GAIN_RESULT_TWO_ID = "gain_result_two";
  final static String WEB_BREAK_ID = "web_break_detection";
  final static String SPEED_ID = "speed";
  final static String SPEED_UNIT_ID = "speedunit";
  final static String ACCELERATION_ID = "acceleration";
  /**
   * The *_CONDITION and DONE_CONDITION constants key the map from createIdConditionMap; the
   * remaining constants key the map from createIdModelMap.
   */
  final static String RESULT_ONE_CONDITION = "result_one_condition";
  final static String RESULT_TWO_CONDITION = "result_two_condition";
  final static String DONE_CONDITION_ONE_ID = "done_condition_one";
  final static String DONE_CONDITION_TWO_ID = "done_condition_two";
  final static String SENSOR_PRESENT_CONDITION = "sensor_present_condition";
  final static String SENSOR_SELECTION_ENABLED_CONDITION = "sensor_selection_enabled";
  final static String GATE_PRESETTING_ENABLED_CONDITION = "gate_presetting_enabled";
  final static String DISTANCE_MEASURING_POINT_TO_PRINTING_LINE = "distance_measuring_point_to_printing_line";
  final static String SENSOR_SELECTION_ID = "sensor_selection";

  /**
   * Looked up in the constructor; createIdConditionMap asks it for the delegate of each unit index
   * from 0 to maxNumberPrintUnits - 1.
   */
  private final SensorDelegateRepository sensorDelegateRepository;
  /**
   * Every model and condition ID in this class comes from this one shared instance.
   */
  private IDFactory idFactory = IDFactory.getInstance();
  private final IGlobalControlServiceFacade globalControlServiceFacade;
  /**
   * Read once in the constructor, so arrays built later by this instance keep that size even if
   * the machine's count changes; a value of 0 yields empty arrays in every map entry.
   */
  private final int maxNumberPrintUnits;

  /**
   * Both lookups and the unit count read happen here, so construction needs InterfaceManager to
   * already provide SensorDelegateRepository and Machine.
   */
  ModelFactory(IGlobalControlServiceFacade globalControlServiceFacade) {
    this.globalControlServiceFacade = globalControlServiceFacade;
    sensorDelegateRepository = (SensorDelegateRepository) InterfaceManager.getInstance()
        .queryInterface(SensorDelegateRepository.class.getName());
    Machine machine = (Machine) InterfaceManager.getInstance().queryInterface(Machine.class.getName());
    maxNumberPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
  }

  /**
   * Returns a fresh map from each model constant to an array of maxNumberPrintUnits new models,
   * one per unit; with 3 units, map.get(SPEED_ID) holds 3 SpeedData objects. Nothing here binds
   * the models to sensor state; they are only created and filed.
   */
  Map<String, Model[]> createIdModelMap() {
    Map<String, Model[]> idModelMap = new HashMap<String, Model[]>();

    // All arrays are allocated up front and filled in one loop so each holds exactly one model per
    // unit index.
    CalibrationTypeDataImpl[] calibrationTypeDatas = new CalibrationTypeDataImpl[maxNumberPrintUnits];
    FibreOpticBooleanDataImpl[] fibreOpticOneDatas = new FibreOpticBooleanDataImpl[maxNumberPrintUnits];
    FibreOpticBooleanDataImpl[] fibreOpticTwoDatas = new FibreOpticBooleanDataImpl[maxNumberPrintUnits];
    StatusEnumerationData[] statusOneDatas = new StatusEnumerationData[maxNumberPrintUnits];
    StatusEnumerationData[] statusTwoDatas = new StatusEnumerationData[maxNumberPrintUnits];
    ResultEnumerationData[] resultOneDatas = new ResultEnumerationData[maxNumberPrintUnits];
    ResultEnumerationData[] resultTwoDatas = new ResultEnumerationData[maxNumberPrintUnits];
    ResultCurrentEnumerationData[] currentResultOneDatas = new ResultCurrentEnumerationData[maxNumberPrintUnits];
    ResultCurrentEnumerationData[] currentResultTwoDatas = new ResultCurrentEnumerationData[maxNumberPrintUnits];
    ResultGainEnumerationData[] gainResultOneDatas = new ResultGainEnumerationData[maxNumberPrintUnits];
    ResultGainEnumerationData[] gainResultTwoDatas = new ResultGainEnumerationData[maxNumberPrintUnits];
    StartAction[] startActions = new StartAction[maxNumberPrintUnits];
    StopAction[] stopActions = new StopAction[maxNumberPrintUnits];
    WebBreakDetectionData[] webBreakData = new WebBreakDetectionData[maxNumberPrintUnits];
    SpeedData[] speedData = new SpeedData[maxNumberPrintUnits];
    SpeedUnit[] speedUnit = new SpeedUnit[maxNumberPrintUnits];
    AccelerationData[] accelerationData = new AccelerationData[maxNumberPrintUnits];
    DistanceMeasuringPointToPrintingLineMillimeters[] distancesMeasuringPointToPrintingLine =
        new DistanceMeasuringPointToPrintingLineMillimeters[maxNumberPrintUnits];

    SensorSelectionData[] sensorSelectionData = new SensorSelectionData[maxNumberPrintUnits];
    // The createID arguments do not include i; a unit is identified by the slot its model occupies
    // in each array.
    for (int i = 0; i < maxNumberPrintUnits; i++) {
      // The calibration type offers the same two fixed choices, Mirror and Paper, for every unit.
      calibrationTypeDatas[i] = new CalibrationTypeDataImpl(idFactory.createID(DATASOURCE_ID, CALIBRATION_TYPE),
          new String[] {"Mirror", "Paper"});
      fibreOpticOneDatas[i] = new FibreOpticBooleanDataImpl(idFactory.createID(DATASOURCE_ID, FIBRE_OPTIC_ONE_ID));
      fibreOpticTwoDatas[i] = new FibreOpticBooleanDataImpl(idFactory.createID(DATASOURCE_ID, FIBRE_OPTIC_TWO_ID));
      statusOneDatas[i] = new StatusEnumerationData(idFactory.createID(DATASOURCE_ID, STATUS_ONE_ID));
      statusTwoDatas[i] = new StatusEnumerationData(idFactory.createID(DATASOURCE_ID, STATUS_TWO_ID));
      resultOneDatas[i] = new ResultEnumerationData(idFactory.createID(DATASOURCE_ID, RESULT_ONE_ID));
      resultTwoDatas[i] = new ResultEnumerationData(idFactory.createID(DATASOURCE_ID, RESULT_TWO_ID));
      currentResultOneDatas[i] =
          new ResultCurrentEnumerationData(idFactory.createID(DATASOURCE_ID, CURRENT_RESULT_ONE_ID));
      currentResultTwoDatas[i] =
          new ResultCurrentEnumerationData(idFactory.createID(DATASOURCE_ID, CURRENT_RESULT_TWO_ID));
      gainResultOneDatas[i] = new ResultGainEnumerationData(idFactory.createID(DATASOURCE_ID, GAIN_RESULT_ONE_ID));
      gainResultTwoDatas[i] = new ResultGainEnumerationData(idFactory.createID(DATASOURCE_ID, GAIN_RESULT_TWO_ID));

      startActions[i] = new StartAction(idFactory.createID(DATASOURCE_ID, START_ACTION_ID));
      stopActions[i] = new StopAction(idFactory.createID(DATASOURCE_ID, STOP_ACTION_ID));

      webBreakData[i] = new WebBreakDetectionData(idFactory.createID(DATASOURCE_ID, WEB_BREAK_ID));
      speedData[i] = new SpeedData(idFactory.createID(DATASOURCE_ID, SPEED_ID));
      speedUnit[i] = new SpeedUnit(idFactory.createID(DATASOURCE_ID, SPEED_UNIT_ID));
      accelerationData[i] = new AccelerationData(idFactory.createID(DATASOURCE_ID, ACCELERATION_ID));
      // Sensor selection lists two entries, matching the fixed count of 2 in SensorSelectionData's
      // constraint.
      sensorSelectionData[i] =
          new SensorSelectionData(idFactory.createID(DATASOURCE_ID, SENSOR_SELECTION_ID), new String[] {
              "Sensor 1", "Sensor 2"});
      // Constructed with the same arguments 10, 1000 and an empty string for every unit; only the
      // array slot differs.
      distancesMeasuringPointToPrintingLine[i] = new DistanceMeasuringPointToPrintingLineMillimeters(idFactory
          .createID(DATASOURCE_ID, DISTANCE_MEASURING_POINT_TO_PRINTING_LINE), 10, 1000, "");
    }
    // Map keys are the bare constants, not the IDs, so a caller looks up an array by constant, for
    // example STATUS_ONE_ID, and then indexes it by unit.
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
   * Returns a fresh map of condition arrays sized and indexed like the model arrays. For each unit
   * it asks the repository for the sensor delegate. When a delegate exists and its variant
   * supports calibration, the result and done conditions for optics 1 and 2 are attached to those
   * optics' calibrate states. Each call registers new listeners, so calling it again adds a second
   * set to the same calibrate states.
   */
  Map<String, Condition[]> createIdConditionMap() {
    Map<String, Condition[]> idConditionMap = new HashMap<String, Condition[]>();
    ResultCondition[] resultOneConditions = new ResultCondition[maxNumberPrintUnits];
    ResultCondition[] resultTwoConditions = new ResultCondition[maxNumberPrintUnits];
    ResultDoneCondition[] doneConditionOnes = new ResultDoneCondition[maxNumberPrintUnits];
    ResultDoneCondition[] doneConditionTwos = new ResultDoneCondition[maxNumberPrintUnits];
    SensorPresentCondition[] sensorPresentConditions = new SensorPresentCondition[maxNumberPrintUnits];
    SensorSelectionCondition[] sensorSelectionConditions = new SensorSelectionCondition[maxNumberPrintUnits];
    GatePresettingEnabledCondition[] gatePresettingEnabledConditions =
        new GatePresettingEnabledCondition[maxNumberPrintUnits];
    // Per unit: build the conditions, wire them to the sensor, then set the gate presetting
    // condition.
    for (int i = 0; i < maxNumberPrintUnits; i++) {
      resultOneConditions[i] = new ResultCondition(idFactory.createID(DATASOURCE_ID, RESULT_ONE_CONDITION));
      resultTwoConditions[i] = new ResultCondition(idFactory.createID(DATASOURCE_ID, RESULT_TWO_CONDITION));
      doneConditionOnes[i] = new ResultDoneCondition(idFactory.createID(DATASOURCE_ID, DONE_CONDITION_ONE_ID));
      doneConditionTwos[i] = new ResultDoneCondition(idFactory.createID(DATASOURCE_ID, DONE_CONDITION_TWO_ID));
      sensorPresentConditions[i] =
          new SensorPresentCondition(idFactory.createID(DATASOURCE_ID, SENSOR_PRESENT_CONDITION));
      sensorSelectionConditions[i] =
          new SensorSelectionCondition(idFactory.createID(DATASOURCE_ID, SENSOR_SELECTION_ENABLED_CONDITION));

      // A null delegate, or one without calibration support, leaves the result and done conditions
      // unregistered and marks the sensor absent. Unregistered conditions keep the false value set
      // in their constructors.
      SensorDelegate sensorDelegate = sensorDelegateRepository.get(i);
      if (sensorDelegate != null && sensorDelegate.getVariant().isSupportsCalibration()) {
        List<FibreOptic> fibreOpticList = sensorDelegate.getFeedback().getFibreOpticList();
        // Optics are matched by their index, not by list position: index 1 feeds the ONE
        // conditions, index 2 the TWO conditions, and any other index is ignored. Example: a list
        // holding only an optic with index 2 wires resultTwoConditions[i] and doneConditionTwos[i]
        // and leaves the ONE conditions at false.
        for (FibreOptic fibreOptic : fibreOpticList) {
          if (fibreOptic.getFibreOpticIndex() == 1) {
            fibreOptic.getCalibrateState().addListener(resultOneConditions[i]);
            fibreOptic.getCalibrateState().addListener(doneConditionOnes[i]);
          } else if (fibreOptic.getFibreOpticIndex() == 2) {
            fibreOptic.getCalibrateState().addListener(resultTwoConditions[i]);
            fibreOptic.getCalibrateState().addListener(doneConditionTwos[i]);
          }
        }
        // True whenever a calibration-capable delegate exists, even if its list has no optic with
        // index 1 or 2.
        sensorPresentConditions[i].setConditionValue(true);
      } else {
        sensorPresentConditions[i].setConditionValue(false);
      }
      // Every unit receives the value returned by the global control facade, which is fetched
      // again for each unit during this call.
      gatePresettingEnabledConditions[i] =
          new GatePresettingEnabledCondition(idFactory.createID(DATASOURCE_ID, GATE_PRESETTING_ENABLED_CONDITION));
      gatePresettingEnabledConditions[i]
          .setGatePresettingEnabledness(globalControlServiceFacade.getGatePresettingEnabledness());
    }
    // Keys mirror the condition constants; the caller looks up an array by constant and then by
    // unit index.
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
