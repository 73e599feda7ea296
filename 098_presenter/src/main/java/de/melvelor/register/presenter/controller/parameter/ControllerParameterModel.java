/*
 * Read-only face of the controller parameter screen. It exposes the material number, the enabled
 * state of the copy, paste and save actions, the current machine unit selection with the distinct
 * algorithm types in it, and one sub-model for each of five algorithm families. Callers only
 * listen here; state changes go through the implementing class.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm.AlgorithmType;
import de.melvelor.register.presenter.common.MultiSelectionModel;

import java.util.List;

public interface ControllerParameterModel {
	Listenable<Integer> getMaterialListenable();
	Listenable<Boolean> getCopyEnabledListenable();
	Listenable<Boolean> getPasteEnabledListenable();
	Listenable<Boolean> getSaveEnabledListenable();

	MultiSelectionModel getMultiSelectionModel();
	Listenable<List<MachineUnit>> getSelectedMachineUnitsListenable();
	/**
	 * Distinct algorithm types found among the selected units, derived from the selection rather
	 * than set directly.
	 */
	Listenable<List<AlgorithmType>> getSelectedAlgoritmTypesListenable();

	GravureControllerParameterModel getGravureControllerParameterModel();
	GravurePIVControllerParameterModel getGravurePIVControllerParameterModel();
	InsetterStandardControllerParameterModel getInsetterStandardControllerParameterModel();
	InsetterSpecialControllerParameterModel getInsetterSpecialControllerParameterModel();
	OffsetControllerParameterModel getOffsetControllerParameterModel();
}
