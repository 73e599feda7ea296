/*
 * Describes one machine unit, identified by its index, with its configured directions, its
 * algorithm, its unit-level web detection and several Listenable flags.
 */
package de.melvelor.register.machine.api.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;

public interface MachineUnit {

    int getIndex();

    ConfiguredDirections getConfiguredDirections();

    Algorithm getAlgorithm();

    /**
     * Reverting has two setters, one for a parameter and one for a signal, plus a separate
     * evaluateRevertingState call, so setting either input is not shown to update
     * getRevertingListenable by itself.
     */
    void setRevertingParameter(boolean reverting);
    void setRevertingSignal(boolean reverting);
    void evaluateRevertingState();
    Listenable<Boolean> getRevertingListenable();

    Listenable<Boolean> getPreventControlEnabledListenable();

    Listenable<Boolean> getUnevenGearRatioCorrectionListenable();

    Listenable<Boolean> getSideAgainstFixValueListenable();

    WebDetection getWebDetection();

    boolean isPrinter();

    String getPrintUnitTypeName();
    String getPrintUnitTypeIconName();
    boolean supportsColouring();
}
