/*
 * Remembers machine settings per index in separate hash maps, each with a put-style setter and a
 * get-style getter. The keys are control unit, channel, sensor or measurement indexes. A later set
 * for the same index replaces the earlier value. Getters that return an object give null for an
 * index never set. The disabled-controller flag is the one value that can also be removed and
 * tested for presence. Its getter unboxes to a primitive, so callers check presence first.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;

import java.util.HashMap;
import java.util.Map;

class MemorableMachineState {

	/**
	 * Keyed by control unit index, unlike the channel, sensor and measurement keyed maps below.
	 */
	private final Map<Integer, MeasurandSelectionMode> mapMeasurandSelectionMode = new HashMap<Integer, MeasurandSelectionMode>();

	/**
	 * Keyed by channel index; holds whole tuning data objects, not single numbers.
	 */
	private final Map<Integer, MemorableControlTuningData> mapControlTuningFactor = new HashMap<Integer, MemorableControlTuningData>();

	private final Map<Integer, Double> mapSensorZeroToFirstMarkYMm = new HashMap<Integer, Double>();
	
	/**
	 * Absence of a channel here means no remembered flag, which is distinct from a stored false.
	 */
	private final Map<Integer, Boolean> mapControllerDisabledChannel = new HashMap<Integer, Boolean>();
	
	private final Map<Integer, Double> mapGateSizeYMm = new HashMap<Integer, Double>();

	/**
	 * This and the three brightness maps share measurement indexes as keys, so one measurement's
	 * flash and brightness settings sit under the same number in each.
	 */
	private final Map<Integer, Integer> mapSelectedFlash = new HashMap<Integer, Integer>();
	
	private final Map<Integer, Boolean> mapBrightnessAutomatic = new HashMap<Integer, Boolean>();

	private final Map<Integer, Integer> mapBrightnessFlashOne = new HashMap<Integer, Integer>();

	private final Map<Integer, Integer> mapBrightnessFlashTwo = new HashMap<Integer, Integer>();

	/**
	 * Storing a mode for an index replaces any mode stored before for that index.
	 */
	void setMeasurandSelectionMode(int controlUnitIndex,
			MeasurandSelectionMode measurandSelectionMode) {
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
	 * The stored Boolean is unboxed to the primitive result, so an absent channel or a stored null
	 * throws NullPointerException; check getContainsControllerDisabled first.
	 */
	boolean getControllerDisabled(int channelIndex){
		return mapControllerDisabledChannel.get(channelIndex);
	}
	
	/**
	 * After removal, getContainsControllerDisabled reports false for the channel until it is set
	 * again.
	 */
	void removeFromControllerDisabledMap(int channelIndex) {
		mapControllerDisabledChannel.remove(channelIndex);
	}
	
	/**
	 * Lets callers tell a remembered false apart from a channel that has no remembered value,
	 * which getControllerDisabled cannot do.
	 */
	boolean getContainsControllerDisabled(int channelIndex) {
		return mapControllerDisabledChannel.containsKey(channelIndex);
	}

	/**
	 * The value is boxed, so a null may be stored; the getter then returns null just as for a
	 * sensor never set.
	 */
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
	
	/**
	 * A null flash is stored as an entry and read back as null, the same as an unset measurement.
	 */
	void setSelectedFlash(int measurementIndex, Integer flash) {
		mapSelectedFlash.put(measurementIndex, flash);
	}

	Integer getSelectedFlash(int measurementIndex) {
		return mapSelectedFlash.get(measurementIndex);
	}
	
	/**
	 * Remembers whether automatic brightness control is set for the measurement.
	 * @param measurementIndex
	 * @param brightnessAutomatic true or false
	 */
	void setBrightnessAutomatic(int measurementIndex, Boolean brightnessAutomatic) {
		mapBrightnessAutomatic.put(measurementIndex, brightnessAutomatic);
	}

	
	/**
	 * @param measurementIndex
	 * @return true if brightness measurement is defined automatic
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
	 * Builds one line of the form "[MachineState(mapMeasurandSelectionMode={...}, ...)]" from each
	 * map's own toString; entries within a map appear in HashMap iteration order.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		stringBuilder.append("MachineState(");
		stringBuilder.append("mapMeasurandSelectionMode=" + mapMeasurandSelectionMode + ", ");
		stringBuilder.append("mapControllerDisabledChannel=" + mapControllerDisabledChannel + ", ");
		stringBuilder.append("mapSensorZeroToFirstMarkYMm=" + mapSensorZeroToFirstMarkYMm + ", ");
		stringBuilder.append("mapGateSizeYMm=" + mapGateSizeYMm + ", ");
		stringBuilder.append("mapSelectedFlash=" + mapSelectedFlash + ", ");
		stringBuilder.append("mapBrightnessAutomatic=" + mapBrightnessAutomatic + ", ");
		stringBuilder.append("mapBrightnessFlashOne=" + mapBrightnessFlashOne + ", ");
		stringBuilder.append("mapBrightnessFlashTwo=" + mapBrightnessFlashTwo);
		stringBuilder.append(")");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
