/*
 * Groups one machine's settings behind a single interface: scalar values exposed as Listenable
 * properties, plus accessors for the parameter groups and the machine-unit repository.
 * storeParameters is the only method here that returns nothing.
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

    Listenable<Integer> getKeyboardOneSlaveAddress();

    Listenable<Integer> getKeyboardTwoSlaveAddress();

    ControlConfig getControlConfig();

    /**
     * Returns the machine-level WebDetection from the api.webdetection package, a different type
     * from the per-unit WebDetection in units.webdetection.
     */
    WebDetection getWebDetection();

    Insetter getInsetter();

    Prevent getPrevent();

    MachineUnitRepository getMachineUnitRepository();

    void storeParameters();
}
