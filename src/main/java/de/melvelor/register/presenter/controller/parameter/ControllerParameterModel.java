/*
 * Read side of the controller parameter screen. It exposes the chosen material, flags for whether
 * copy, paste and save are enabled, the unit selection, the distinct algorithm types in that
 * selection, and one sub-model for each parameter family. Views observe these values; changes come
 * through the controller.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.presenter.common.MachineUnitMultiSelectionModel;

import java.util.List;

public interface ControllerParameterModel {

  public Listenable<Integer> getMaterialListenable();

  public Listenable<Boolean> getCopyEnabledListenable();

  public Listenable<Boolean> getPasteEnabledListenable();

  public Listenable<Boolean> getSaveEnabledListenable();

  /**
   * The selection model whose selected-units listenable drives the copy, paste and algorithm-type
   * state.
   */
  public MachineUnitMultiSelectionModel getMultiSelectionModel();

  public Listenable<List<MachineUnit>> getSelectedMachineUnitsListenable();

  /**
   * Lists each algorithm type once, even if several selected units share it. The method name is
   * spelled Algoritm.
   */
  public Listenable<List<Algorithm.AlgorithmType>> getSelectedAlgoritmTypesListenable();

  /**
   * One sub-model is exposed per algorithm family, each started from its own map in the parameter
   * sets.
   */
  public GravureControllerParameterModel getGravureControllerParameterModel();

  public GravurePIVControllerParameterModel getGravurePIVControllerParameterModel();

  public InsetterStandardControllerParameterModel getInsetterStandardControllerParameterModel();

  public InsetterSpecialControllerParameterModel getInsetterSpecialControllerParameterModel();

  public OffsetControllerParameterModel getOffsetControllerParameterModel();

}
