/*
 * Holds the state of the controller parameter screen and derives the enabled flags for copy, paste
 * and save from the unit selection. A selection change from multiSelectionModel fans out to three
 * listeners. They record the selected unit indices, enable copy only for a single unit, and
 * publish the distinct algorithm types. That type list in turn decides whether paste is enabled.
 * start must run before any other operation, because it supplies controllerParameterSets, starts
 * the five sub-models and attaches the listeners. shutdown reverses both steps.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm.AlgorithmType;
import de.melvelor.register.presenter.common.MachineUnitMultiSelectionModel;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSets;

import java.util.ArrayList;
import java.util.List;

class ControllerParameterModelImpl implements ControllerParameterModel {

  private final DefaultPropertyManager<Integer> materialProperty;

  private final DefaultPropertyManager<Boolean> copyEnabledProperty;
  private final DefaultPropertyManager<Boolean> pasteEnabledProperty;
  private final DefaultPropertyManager<Boolean> saveEnabledProperty;

  private final MachineUnitMultiSelectionModel multiSelectionModel;
  private final DefaultPropertyManager<List<AlgorithmType>> selectedAlgorithmTypesProperty;

  private final GravureControllerParameterModelImpl gravureControllerParameterModel;
  private final GravurePIVControllerParameterModelImpl gravurePIVControllerParameterModel;
  private final InsetterStandardControllerParameterModelImpl insetterStandardControllerParameterModel;
  private final InsetterSpecialControllerParameterModelImpl insetterSpecialControllerParameterModel;
  private final OffsetControllerParameterModelImpl offsetControllerParameterModel;

  /**
   * Stays null until start is called, so copy, paste, save, restore and addListener all need start
   * to have run first.
   */
  private ControllerParameterSets controllerParameterSets;

  /**
   * The algorithm type of the unit copied last, or null when there is nothing to paste. Paste is
   * permitted only into a selection whose single type equals this one.
   */
  private AlgorithmType selectedCopyAlgorithmType = null;
  /**
   * Indices of the selected units, in the order the selection model published them. Kept up to
   * date by selectedUnitsListener.
   */
  private List<Integer> selectedUnits = new ArrayList<Integer>();

  /**
   * Every property and sub-model is supplied from outside. Nothing is wired until start.
   */
  ControllerParameterModelImpl(DefaultPropertyManager<Integer> materialProperty,
                               final DefaultPropertyManager<Boolean> copyEnabledProperty,
                               final DefaultPropertyManager<Boolean> pasteEnabledProperty,
                               final DefaultPropertyManager<Boolean> saveEnabledProperty,
                               final MachineUnitMultiSelectionModel multiSelectionModel,
                                    final DefaultPropertyManager<List<AlgorithmType>> selectedAlgorithmTypesProperty,
                               final GravureControllerParameterModelImpl gravureControllerParameterModel,
                               final GravurePIVControllerParameterModelImpl gravurePIVControllerParameterModel,
                               final InsetterStandardControllerParameterModelImpl insetterStandardControllerParameterModel,
                               final InsetterSpecialControllerParameterModelImpl insetterSpecialControllerParameterModel,
                               final OffsetControllerParameterModelImpl offsetControllerParameterModel) {
    this.materialProperty = materialProperty;

    this.copyEnabledProperty = copyEnabledProperty;
    this.pasteEnabledProperty = pasteEnabledProperty;
    this.saveEnabledProperty = saveEnabledProperty;

    this.multiSelectionModel = multiSelectionModel;

    this.selectedAlgorithmTypesProperty = selectedAlgorithmTypesProperty;

    this.gravureControllerParameterModel = gravureControllerParameterModel;
    this.gravurePIVControllerParameterModel = gravurePIVControllerParameterModel;
    this.insetterStandardControllerParameterModel = insetterStandardControllerParameterModel;
    this.insetterSpecialControllerParameterModel = insetterSpecialControllerParameterModel;
    this.offsetControllerParameterModel = offsetControllerParameterModel;
  }

  public void setMaterial(final Integer materialType) {
    materialProperty.getChangeable().change(materialType);
  }

  /**
   * Needs at least one selected unit, because get(0) on an empty list throws
   * IndexOutOfBoundsException. copyEnabledListener enables copy only when exactly one unit is
   * selected.
   */
  public void copy() {
    // copy possible only for single units
    controllerParameterSets.copy(selectedUnits.get(0), materialProperty.getListenable().readAdmitNullValue());
    // With a single unit selected, the type list holds exactly one entry, and that entry is the
    // copied unit's type.
    selectedCopyAlgorithmType = selectedAlgorithmTypesProperty.getListenable().readAdmitNullValue().get(0);
    // Paste is enabled at once, because the current selection has exactly the copied type.
    pasteEnabledProperty.getChangeable().change(true);
  }

  /**
   * Example: copy from unit 2 of type A, then select units 4, 5 and 6, all of type A. The type
   * list is [A], so the parameters are pasted into [4, 5, 6] for the current material. If unit 5
   * were type B, the list [A, B] would have size 2 and nothing would happen.
   */
  public void paste() {
    // allowed only if one algorithm type of the same type is selected
    if (selectedAlgorithmTypesProperty.getListenable().readAdmitNullValue().size() == 1 &&
        selectedAlgorithmTypesProperty.getListenable().readAdmitNullValue().get(0) == selectedCopyAlgorithmType) {
      controllerParameterSets.paste(selectedUnits, materialProperty.getListenable().readAdmitNullValue());
      // Clearing the copied type means pasteEnabledListener keeps paste disabled until the next
      // copy, so each copy allows one paste.
      selectedCopyAlgorithmType = null;
      pasteEnabledProperty.getChangeable().change(false);
      // A paste leaves unsaved changes, so save is enabled.
      saveEnabledProperty.getChangeable().change(true);
    }
  }

  public void save() throws Exception {
    // If storing throws, the next line is skipped and save stays enabled.
    controllerParameterSets.storeControllerParameterSetsModel();
    saveEnabledProperty.getChangeable().change(false);
  }

  public void restore() throws Exception {
    // If restoring throws, the next line is skipped and save keeps its current state.
    controllerParameterSets.restoreControllerParameterSetsModel();
    saveEnabledProperty.getChangeable().change(false);
  }

  /**
   * Reduces the selected units to their distinct algorithm types in first-seen order. Units of
   * types [A, B, A] give [A, B]. Publishing the result triggers pasteEnabledListener.
   */
  private final de.melvelor.loosecoupling.property.Listenable.Listener<List<MachineUnit>> selectedAlgorithmTypesListener = new de.melvelor.loosecoupling.property.Listenable.Listener<List<MachineUnit>>() {
    @Override
    public void changed(final List<MachineUnit> selectedMachineUnits) {

      List<AlgorithmType> algorithmList = new ArrayList<AlgorithmType>();

      for (MachineUnit unit : selectedMachineUnits) {
        AlgorithmType algorithm = unit.getAlgorithm().getAlgorithmType().readAdmitNullValue();

        if (!algorithmList.contains(algorithm)) {
          algorithmList.add(algorithm);
        }
      }

      selectedAlgorithmTypesProperty.getChangeable().change(algorithmList);

    }
  };

  /**
   * Copies the indices instead of keeping the published list, so copy and paste work on plain
   * indices.
   */
  private final de.melvelor.loosecoupling.property.Listenable.Listener<List<MachineUnit>> selectedUnitsListener = new de.melvelor.loosecoupling.property.Listenable.Listener<List<MachineUnit>>() {
    @Override
    public void changed(final List<MachineUnit> selectedMachineUnits) {
      selectedUnits.clear();
      for(MachineUnit unit: selectedMachineUnits) {
        selectedUnits.add(unit.getIndex());
      }
    }
  };


  /**
   * Copy is enabled exactly when one unit is selected. Zero units or two or more disable it.
   */
  private final de.melvelor.loosecoupling.property.Listenable.Listener<List<MachineUnit>> copyEnabledListener = new de.melvelor.loosecoupling.property.Listenable.Listener<List<MachineUnit>>() {
    @Override
    public void changed(final List<MachineUnit> selectedMachineUnits) {
      copyEnabledProperty.getChangeable().change(selectedMachineUnits.size() == 1);
    }
  };

  /**
   * Recomputes the paste flag on every change to the type list. It is true only when a copy is
   * pending and the selection has exactly one type, equal to the copied one. For example,
   * selecting units of a different type disables paste, and selecting the original type again
   * enables it.
   */
  private final de.melvelor.loosecoupling.property.Listenable.Listener<List<AlgorithmType>> pasteEnabledListener = new de.melvelor.loosecoupling.property.Listenable.Listener<List<AlgorithmType>>() {
    @Override
    public void changed(final List<AlgorithmType> selectedAlgotrithmTypes) {

      if(selectedCopyAlgorithmType != null &&
         selectedAlgotrithmTypes.size() == 1 &&
         selectedAlgotrithmTypes.get(0).equals(selectedCopyAlgorithmType)) {
        pasteEnabledProperty.getChangeable().change(true);
      }
      else {
        pasteEnabledProperty.getChangeable().change(false);
      }
    }
  };

  /**
   * Mirrors the parameter sets' changed flag into the save flag, so edits made in the sub-models
   * enable save.
   */
  private final de.melvelor.loosecoupling.property.Listenable.Listener<Boolean> valueChangedListener = new de.melvelor.loosecoupling.property.Listenable.Listener<Boolean>() {
    @Override
    public void changed(final Boolean valueChanged) {
      saveEnabledProperty.getChangeable().change(valueChanged);
    }
  };

  /**
   * Three listeners hang on the selection, and the paste listener hangs on the derived type list
   * rather than on the selection itself.
   */
  private void addListener() {
    controllerParameterSets.getChangedListenable().addListener(valueChangedListener);
    multiSelectionModel.getSelectedUnitsListenable().addListener(selectedAlgorithmTypesListener);
    multiSelectionModel.getSelectedUnitsListenable().addListener(selectedUnitsListener);
    multiSelectionModel.getSelectedUnitsListenable().addListener(copyEnabledListener);
    selectedAlgorithmTypesProperty.getListenable().addListener(pasteEnabledListener);
  }

  /**
   * Removes exactly the listeners that addListener attached, from the same sources.
   */
  private void removeListener() {
    controllerParameterSets.getChangedListenable().removeListener(valueChangedListener);
    multiSelectionModel.getSelectedUnitsListenable().removeListener(selectedAlgorithmTypesListener);
    multiSelectionModel.getSelectedUnitsListenable().removeListener(selectedUnitsListener);
    multiSelectionModel.getSelectedUnitsListenable().removeListener(copyEnabledListener);
    selectedAlgorithmTypesProperty.getListenable().removeListener(pasteEnabledListener);
  }

  void start(final IControlParameterFacade controlParameterFacade,
             final ControllerParameterSets newControllerParameterSets) {

    // Assigned first, because the sub-model starts and addListener below all read this field.
    controllerParameterSets = newControllerParameterSets;

    // Each sub-model is started with its own map from the parameter sets and the matching items
    // from the facade.
    gravureControllerParameterModel.start(
        controllerParameterSets.getGravureModelMap(),
        controlParameterFacade.getGravureItems());
    gravurePIVControllerParameterModel.start(
        controllerParameterSets.getGravurePIVModelMap(),
        controlParameterFacade.getGravurePIVItems());
    insetterStandardControllerParameterModel.start(
        controllerParameterSets.getInsetterStandardModelMap(),
        controlParameterFacade.getInsetterStandardItems());
    insetterSpecialControllerParameterModel.start(
        controllerParameterSets.getInsetterSpecialModelMap(),
        controlParameterFacade.getInsetterSpecialItems());
    offsetControllerParameterModel.start(
        controllerParameterSets.getOffsetModelMap(),
        controlParameterFacade.getOffsetItems());

    // Listeners are attached only after all five sub-models have started.
    addListener();

    // Clearing the changed flag last makes the freshly started sets count as unmodified.
    controllerParameterSets.resetChanged();
  }

  /**
   * Sub-models are shut down first, then the listeners are detached. controllerParameterSets is
   * kept, so start can later replace it.
   */
  void shutdown() {

    gravureControllerParameterModel.shutdown();
    gravurePIVControllerParameterModel.shutdown();
    insetterStandardControllerParameterModel.shutdown();
    insetterSpecialControllerParameterModel.shutdown();
    offsetControllerParameterModel.shutdown();

    removeListener();
  }

  @Override
  public Listenable<Integer> getMaterialListenable() {
    return materialProperty.getListenable();
  }

  @Override
  public Listenable<Boolean> getCopyEnabledListenable() {
    return copyEnabledProperty.getListenable();
  }

  @Override
  public Listenable<Boolean> getPasteEnabledListenable() {
    return pasteEnabledProperty.getListenable();
  }

  @Override
  public Listenable<Boolean> getSaveEnabledListenable() {
    return saveEnabledProperty.getListenable();
  }

  @Override
  public MachineUnitMultiSelectionModel getMultiSelectionModel() {
    return multiSelectionModel;
  }

  @Override
  public Listenable<List<MachineUnit>> getSelectedMachineUnitsListenable() {
    return multiSelectionModel.getSelectedUnitsListenable();
  }

  @Override
  public Listenable<List<AlgorithmType>> getSelectedAlgoritmTypesListenable() {
    return selectedAlgorithmTypesProperty.getListenable();
  }

  @Override
  public GravureControllerParameterModel getGravureControllerParameterModel() {
    return gravureControllerParameterModel;
  }

  @Override
  public GravurePIVControllerParameterModel getGravurePIVControllerParameterModel() {
    return gravurePIVControllerParameterModel;
  }

  @Override
  public InsetterStandardControllerParameterModel getInsetterStandardControllerParameterModel() {
    return insetterStandardControllerParameterModel;
  }

  @Override
  public InsetterSpecialControllerParameterModel getInsetterSpecialControllerParameterModel() {
    return insetterSpecialControllerParameterModel;
  }

  @Override
  public OffsetControllerParameterModel getOffsetControllerParameterModel() {
    return offsetControllerParameterModel;
  }
}
