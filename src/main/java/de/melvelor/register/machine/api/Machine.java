/*
 * Declares read access to one machine's settings: numeric and on/off values wrapped in Listenable,
 * plus getters for the format one custom units and for the control config, web detection,
 * insetter, prevent and machine unit repository parts.
 */
package de.melvelor.register.machine.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.webdetection.WebDetection;

public interface Machine {
	
	Listenable<Integer> getManualWasteListenable();
	
	Listenable<Integer> getSpliceListenable();
	
	Listenable<Integer> getThresholdOutOfRangeLevelListenable();
	
	Listenable<Integer> getNoDataThresholdFormatsListenable();
	
	Listenable<Integer> getOutOfRangeThresholdFormatsListenable();	
	
	Listenable<Boolean> getAveragingOfMultipleDotMarksEnabledListenable();
	
	Listenable<Boolean> getSequentialMeasurementForRshCamEnabledListenable();
	
	/**
	 * Unlike the other value getters, the two keyboard slave address getters have no Listenable
	 * suffix in their names, yet they return Listenable values as well.
	 */
	Listenable<Integer> getKeyboardOneSlaveAddress();
	
	Listenable<Integer> getKeyboardTwoSlaveAddress();
	
	Listenable<Boolean> getAmrMarkIsFirstMarkfieldMarkActivatedListenable();
	
	Listenable<Boolean> getGatePresettingEnabledListenable();
	
	Listenable<Integer> getTrendRecordingIntervallMillisListenable();
	
	FormatSizeCustomUnits getFormatOneCustomUnits();
	
	ControlConfig getControlConfig();
	
	WebDetection getWebDetection();
	
	Insetter getInsetter();
	
	Prevent getPrevent();
	
	MachineUnitRepository getMachineUnitRepository();
}
