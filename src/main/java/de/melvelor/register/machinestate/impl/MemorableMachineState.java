/*
 * Remembers machine settings in separate HashMaps keyed by an int index, one map per setting, so
 * each value is stored and read back on its own. A setter overwrites the earlier value for its
 * index, and a getter returns null for an index never set. The exception is getControllerDisabled,
 * which unboxes its result, so callers can test getContainsControllerDisabled first.
 * UpdateConTraMeasurement reads the sensor configuration maps by sensor index when it reapplies
 * values to the sensors.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import java.util.HashMap;
import java.util.Map;

class MemorableMachineState {

	/**
	 * measurand selection mode for motion control (by registration masks) 
	 */
	private final Map<Integer, MeasurandSelectionMode> mapMeasurandSelectionMode = 
		new HashMap<Integer, MeasurandSelectionMode>();
	/**
	 * Keyed by channel index; despite the field name, each value carries all three tuning numbers
	 * of a MemorableControlTuningData.
	 */
	private final Map<Integer, MemorableControlTuningData> mapControlTuningFactor = new HashMap<Integer, MemorableControlTuningData>();

	/**
	 * TODO move map to the RegisterController group or delete if the motion controller doesn't need to know distance from zero to 1st mark
	 */
	private final Map<Integer, Double> mapSensorZeroToFirstMarkYMm = new HashMap<Integer, Double>();
	
	/**
	 * A map for the controller disabled flags for register controlling channels
	 */
	private final Map<Integer, Boolean> mapControllerDisabledChannel = new HashMap<Integer, Boolean>();
	
	/**
	 * presetting axe position
	 */
	private final Map<Integer, Double> mapPresettingPosition = new HashMap<Integer, Double>();

	
	// sensor configuration data
	private final Map<Integer, Double> mapGateSizeYMm = new HashMap<Integer, Double>();
	/**
	 * UpdateConTraMeasurement passes sensor.getIndex() as the measurement index key for this and
	 * the following brightness maps.
	 */
	private final Map<Integer, Integer> mapSelectedFlash = new HashMap<Integer, Integer>();
	/**
	 * Boolean rather than boolean, so null means no setting was remembered; adjustBrightnessAuto
	 * then sends neither start nor stop.
	 */
	private final Map<Integer, Boolean> mapBrightnessAutomatic = new HashMap<Integer, Boolean>();
	private final Map<Integer, Integer> mapBrightnessFlashOne = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> mapBrightnessFlashTwo = new HashMap<Integer, Integer>();
	
	
	/**
	 * Replaces any mode already stored for this control unit; a null mode is stored as well and is
	 * read back as null.
	 */
	void setMeasurandSelectionMode(int controlUnitIndex, MeasurandSelectionMode measurandSelectionMode) {
		mapMeasurandSelectionMode.put(controlUnitIndex, measurandSelectionMode);
	}

	MeasurandSelectionMode getMeasurandSelectionMode(int controlUnitIndex) {
		return mapMeasurandSelectionMode.get(controlUnitIndex);
	}

	void setControlTuningData(int channelIndex, MemorableControlTuningData memorableControlTuningData) {
		mapControlTuningFactor.put(channelIndex, memorableControlTuningData);
	}

	MemorableControlTuningData getControlTuningData(int channelIndex) {
		return mapControlTuningFactor.get(channelIndex);
	}

	void setControllerDisabled(int channelIndex, boolean isRegisterControllerDisabled) {
		mapControllerDisabledChannel.put(channelIndex, isRegisterControllerDisabled);
	}

	/**
	 * Unboxing the stored Boolean throws NullPointerException when the channel has no entry, for
	 * example after removeFromControllerDisabledMap.
	 */
	boolean getControllerDisabled(int channelIndex) {
		return mapControllerDisabledChannel.get(channelIndex);
	}
	
	void removeFromControllerDisabledMap(int channelIndex) {
		mapControllerDisabledChannel.remove(channelIndex);
	}
	
	/**
	 * Lets a caller tell an absent entry from a stored false before calling getControllerDisabled.
	 */
	boolean getContainsControllerDisabled(int channelIndex) {
		return mapControllerDisabledChannel.containsKey(channelIndex);
	}
	
	/**
	 * A null position is stored like any other value, so getPresettingPosition cannot tell it
	 * apart from a missing entry.
	 */
	void setPresettingPosition(int channelIndex, Double presettingPosition) {
		mapPresettingPosition.put(channelIndex, presettingPosition);
	}

	Double getPresettingPosition(int channelIndex) {
		return mapPresettingPosition.get(channelIndex);
	}

	void setZeroToFirstMarkYMm(int sensorIndex, Double zeroToFirstMarkYMm) {
		mapSensorZeroToFirstMarkYMm.put(sensorIndex, zeroToFirstMarkYMm);
	}

	Double getZeroToFirstMarkYMm(int sensorIndex) {
		return mapSensorZeroToFirstMarkYMm.get(sensorIndex);
	}

	void setGateSizeYMm(int sensorIndex, Double gateSizeYMm) {
		mapGateSizeYMm.put(sensorIndex, gateSizeYMm);
	}

	Double getGateSizeYMm(int sensorIndex) {
		return mapGateSizeYMm.get(sensorIndex);
	}

	void setSelectedFlash(int measurementIndex, Integer flash) {
		mapSelectedFlash.put(measurementIndex, flash);
	}

	Integer getSelectedFlash(int measurementIndex) {
		return mapSelectedFlash.get(measurementIndex);
	}

	void setBrightnessAutomatic(int measurementIndex, Boolean brightnessAutomatic) {
		mapBrightnessAutomatic.put(measurementIndex, brightnessAutomatic);
	}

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
	 * After clearing, every getter for the maps cleared here returns null, and
	 * getContainsControllerDisabled returns false for each channel.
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
		return "[MachineState(" +
			"mapMeasurandSelectionMode=" + mapMeasurandSelectionMode +
			", mapControllerDisabledChannel=" + mapControllerDisabledChannel +
			", mapSensorZeroToFirstMarkYMm=" + mapSensorZeroToFirstMarkYMm +
			", mapGateSizeYMm=" + mapGateSizeYMm +
			", mapSelectedFlash=" + mapSelectedFlash +
			", mapBrightnessAutomatic=" + mapBrightnessAutomatic +
			", mapBrightnessFlashOne=" + mapBrightnessFlashOne +
			", mapBrightnessFlashTwo=" + mapBrightnessFlashTwo +
		")]";
	}
	
}
