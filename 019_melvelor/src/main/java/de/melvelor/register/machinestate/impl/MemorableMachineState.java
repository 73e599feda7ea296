package de.melvelor.register.machinestate.impl;

import de.melvelor.register.machinestate.functioncontrol.register.feedback.MeasurandSelectionMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Data to memorize from machine state transition to full operational.
 * 
 */
class MemorableMachineState {
  /**
   * Measurand selection mode - key: measurand control unit index.
   */
  private final Map<Integer, MeasurandSelectionMode> mapMeasurandSelectionMode = new HashMap<Integer, MeasurandSelectionMode>();

  /**
   * Register control channel tuning factors - key: register channel index.
   */
  private final Map<Integer, MemorableControlTuningData> mapControlTuningFactor = new HashMap<Integer, MemorableControlTuningData>();

  /**
   * Sensor zero to first mark - key: sensor index.
   */
  private final Map<Integer, Double> mapSensorZeroToFirstMarkYMm = new HashMap<Integer, Double>();

  /**
   * Is controller disabled per channel - key: channel index.
   */
  private final Map<Integer, Boolean> mapControllerDisabledChannel = new HashMap<Integer, Boolean>();

  /**
   * Gate sizes - key: sensor index.
   */
  private final Map<Integer, Double> mapGateSizeYMm = new HashMap<Integer, Double>();

  /**
   * Selected flash - key: measurement index
   */
  private final Map<Integer, Integer> mapSelectedFlash = new HashMap<Integer, Integer>();

  /**
   * Brightness automatic - key: measurement index.
   */
  private final Map<Integer, Boolean> mapBrightnessAutomatic = new HashMap<Integer, Boolean>();

  /**
   * Brightness flash one - key: measurement index.
   */
  private final Map<Integer, Integer> mapBrightnessFlashOne = new HashMap<Integer, Integer>();

  /**
   * Brightness flash two - key: measurement index.
   */
  private final Map<Integer, Integer> mapBrightnessFlashTwo = new HashMap<Integer, Integer>();

  /**
   * Set measurand selection mode of measurand control unit.
   * 
   * @param controlUnitIndex
   *          measurand control unit index
   * @param measurandSelectionMode
   *          measurand selection mode
   */
  void setMeasurandSelectionMode(int controlUnitIndex,
      MeasurandSelectionMode measurandSelectionMode) {
    // A later put for the same index replaces the earlier value; nothing is merged.
    mapMeasurandSelectionMode.put(controlUnitIndex, measurandSelectionMode);
  }

  /**
   * Get measurand selection mode of measurand control unit.
   * 
   * @param controlUnitIndex
   *          measurand control unit index
   * @return measurand selection mode
   */
  MeasurandSelectionMode getMeasurandSelectionMode(int controlUnitIndex) {
    // Returns null when no mode was stored for this index, so callers must treat null as "nothing
    // memorized".
    return mapMeasurandSelectionMode.get(controlUnitIndex);
  }

  /**
   * Set register control channel tuning factors.
   * 
   * @param channelIndex
   *          register channel index
   * @param memorableControlTuningData
   *          associated tuning data
   */
  void setControlTuningData(
      int channelIndex,
      MemorableControlTuningData memorableControlTuningData) {
    mapControlTuningFactor.put(channelIndex, memorableControlTuningData);
  }

  /**
   * Get register control channel tuning factors.
   * 
   * @param channelIndex
   *          register channel index
   * @return associated tuning data
   */
  MemorableControlTuningData getControlTuningData(int channelIndex) {
    return mapControlTuningFactor.get(channelIndex);
  }

  /**
   * @param channelIndex
   *          register channel index
   * @param isRegisterControllerDisabled
   *          if the controller is disabled for this channel
   */
  void setControllerDisabled(int channelIndex, boolean isRegisterControllerDisabled) {
    mapControllerDisabledChannel.put(channelIndex, isRegisterControllerDisabled);
  }

  /**
   * @param channelIndex
   *          register channel index
   * @return if the controller is disabled for this channel
   */
  boolean getControllerDisabled(int channelIndex) {
    // Precondition: an entry must exist for channelIndex. A missing key yields null, and unboxing
    // it to boolean throws NullPointerException, so check getContainsControllerDisabled first.
    return mapControllerDisabledChannel.get(channelIndex);
  }

  /**
   * After removal getContainsControllerDisabled is false again, so the channel counts as having
   * nothing memorized rather than as enabled.
   */
  void removeFromControllerDisabledMap(int channelIndex) {
    mapControllerDisabledChannel.remove(channelIndex);
  }

  /**
   * Tells "nothing memorized" apart from a stored false, which getControllerDisabled alone cannot
   * do.
   */
  boolean getContainsControllerDisabled(int channelIndex) {
    return mapControllerDisabledChannel.containsKey(channelIndex);
  }

  /**
   * Set sensor zero to first mark position.
   * 
   * @param sensorIndex
   *          sensor index
   * @param zeroToFirstMarkYMm
   *          zero to first mark position in y direction
   */
  void setZeroToFirstMarkYMm(int sensorIndex, Double zeroToFirstMarkYMm) {
    // Null is accepted and stored. A later get then returns null, just as for an index never set,
    // so the two cases cannot be told apart.
    mapSensorZeroToFirstMarkYMm.put(sensorIndex, zeroToFirstMarkYMm);
  }

  /**
   * Get sensor zero to first mark position.
   * 
   * @param sensorIndex
   *          sensor index
   * @return zero to first mark position in y direction
   */
  Double getZeroToFirstMarkYMm(int sensorIndex) {
    return mapSensorZeroToFirstMarkYMm.get(sensorIndex);
  }

  /**
   * Set sensor gate size.
   * 
   * @param sensorIndex
   *          sensor index
   * @param gateSizeYMm
   *          gate size in y direction
   */
  void setGateSizeYMm(int sensorIndex, Double gateSizeYMm) {
    mapGateSizeYMm.put(sensorIndex, gateSizeYMm);
  }

  /**
   * Get sensor gate size.
   * 
   * @param sensorIndex
   *          sensor index
   * @return gate size in y direction
   */
  Double getGateSizeYMm(int sensorIndex) {
    return mapGateSizeYMm.get(sensorIndex);
  }

  /**
   * Set measurement's selected flash.
   * 
   * @param measurementIndex
   *          measurement index
   * @param flash
   *          flash selection
   */
  void setSelectedFlash(int measurementIndex, Integer flash) {
    mapSelectedFlash.put(measurementIndex, flash);
  }

  /**
   * Get measurement's selected flash.
   * 
   * @param measurementIndex
   *          measurement index
   * @return flash selection
   */
  Integer getSelectedFlash(int measurementIndex) {
    // Null means either never set or stored as null.
    return mapSelectedFlash.get(measurementIndex);
  }

  /**
   * Set measurement's brightness automatic
   * 
   * @param measurementIndex
   *          measurement index
   * @param brightnessAutomatic
   *          <code>true</code> for automatic brightness adjustment
   *          <code>false</code> for manual brightness adjustment
   */
  void setBrightnessAutomatic(int measurementIndex, Boolean brightnessAutomatic) {
    mapBrightnessAutomatic.put(measurementIndex, brightnessAutomatic);
  }

  /**
   * Boxed Boolean that is null when nothing was memorized for this measurement, so check before
   * unboxing.
   */
  Boolean getBrightnessAutomatic(int measurementIndex) {
    return mapBrightnessAutomatic.get(measurementIndex);
  }

  void setBrightnessFlashOne(int measurementIndex, Integer brightness) {
    mapBrightnessFlashOne.put(measurementIndex, brightness);
  }

  Integer getBrightnessFlashOne(int measurementIndex) {
    return mapBrightnessFlashOne.get(measurementIndex);
  }

  void setBrightnessFlashTwo(int measurementIndex, Integer brightness) {
    mapBrightnessFlashTwo.put(measurementIndex, brightness);
  }

  Integer getBrightnessFlashTwo(int measurementIndex) {
    return mapBrightnessFlashTwo.get(measurementIndex);
  }

  /**
   * Empties every map. Afterwards all getters behave as on a fresh instance, and
   * getControllerDisabled throws until a value is set again.
   */
  void dispose() {
    mapMeasurandSelectionMode.clear();
    mapControlTuningFactor.clear();
    mapSensorZeroToFirstMarkYMm.clear();
    mapControllerDisabledChannel.clear();
    mapGateSizeYMm.clear();
    mapSelectedFlash.clear();
    mapBrightnessAutomatic.clear();
    mapBrightnessFlashOne.clear();
    mapBrightnessFlashTwo.clear();
  }

  @Override
  public String toString() {
    return "[MachineState(mapMeasurandSelectionMode=" + mapMeasurandSelectionMode
        + ", mapControllerDisabledChannel=" + mapControllerDisabledChannel
        + ", mapSensorZeroToFirstMarkYMm=" + mapSensorZeroToFirstMarkYMm + ", mapGateSizeYMm="
        + mapGateSizeYMm + ", mapSelectedFlash=" + mapSelectedFlash + ", mapBrightnessAutomatic="
        + mapBrightnessAutomatic + ", mapBrightnessFlashOne=" + mapBrightnessFlashOne
        + ", mapBrightnessFlashTwo=" + mapBrightnessFlashTwo + ")]";
  }
}
