/*
 * Turns machine unit selection into derived state and drives copy, paste, save and restore on a
 * shared ControllerParameterSets. Property managers and five per-algorithm sub-models come in
 * through the constructor, but the parameter sets arrive only with start, which also starts the
 * sub-models and registers the listeners; copy, paste, save and restore must therefore not run
 * before start. Selection changes flow through listeners into the selected indices, the algorithm
 * type list and the copy flag. The type list in turn drives the paste flag, and the sets' changed
 * flag drives the save flag. shutdown stops the sub-models and unregisters the listeners.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm.AlgorithmType;
import de.melvelor.register.presenter.common.MultiSelectionModel;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSets;

import java.util.ArrayList;
import java.util.List;

class ControllerParameterModelImpl implements ControllerParameterModel {
	private final DefaultPropertyManager<Integer> materialProperty;
	private final DefaultPropertyManager<Boolean> copyEnabledProperty, pasteEnabledProperty, saveEnabledProperty;
	private final MultiSelectionModel multiSelectionModel;
	private final DefaultPropertyManager<List<AlgorithmType>> selectedAlgorithmTypesProperty;

	private final GravureControllerParameterModelImpl gravureControllerParameterModel;
	private final GravurePIVControllerParameterModelImpl gravurePIVControllerParameterModel;
	private final InsetterStandardControllerParameterModelImpl insetterStandardControllerParameterModel;
	private final InsetterSpecialControllerParameterModelImpl insetterSpecialControllerParameterModel;
	private final OffsetControllerParameterModelImpl offsetControllerParameterModel;

	/**
	 * Null until start; every method that touches it needs start to have run first.
	 */
	private ControllerParameterSets controllerParameterSets;

	/**
	 * Algorithm type of the unit last copied; null means no copy is pending, which keeps paste
	 * disabled.
	 */
	private AlgorithmType selectedCopyAlgorithmType = null;
	/**
	 * Indices of the selected units in selection order; copy reads the first one, paste passes the
	 * whole list.
	 */
	private List<Integer> selectedUnits = new ArrayList<>();

	/**
	 * Collects the distinct algorithm types of the selected units in order of first appearance and
	 * publishes them. Units of types A, B, A give [A, B]; an empty selection gives an empty list.
	 */
	private final Listener<List<MachineUnit>> selectedAlgorithmTypesListener = new Listener<List<MachineUnit>>(){
		@Override
		public void changed(List<MachineUnit> selectedMachineUnits) {
			List<AlgorithmType> algorithmList = new ArrayList<>();
			for(MachineUnit unit : selectedMachineUnits){
				AlgorithmType algorithm = unit.getAlgorithm().getAlgorithmType().readAdmitNullValue();
				if(!algorithmList.contains(algorithm)){
					algorithmList.add(algorithm);
				}
			}
			selectedAlgorithmTypesProperty.getChangeable().change(algorithmList);
		}};

		/**
		 * Rebuilds the index list in place on every selection change, so copy and paste keep
		 * reading the same list object.
		 */
		private final Listener<List<MachineUnit>> selectedUnitsListener = new Listener<List<MachineUnit>>(){

			@Override
			public void changed(List<MachineUnit> selectedMachineUnits) {
				selectedUnits.clear();
				for(MachineUnit unit : selectedMachineUnits){
					selectedUnits.add(unit.getIndex());
				}
			}};

			/**
			 * Copy is offered only when exactly one unit is selected, because copy takes its
			 * source from the first index alone.
			 */
			private final Listener<List<MachineUnit>> copyEnabledListener = new Listener<List<MachineUnit>>(){

				@Override
				public void changed(List<MachineUnit> selectedMachineUnits) {
					copyEnabledProperty.getChangeable().change(selectedMachineUnits.size() == 1);
				}};

				/**
				 * Re-evaluated whenever the type list changes: enabled only while a copy is
				 * pending and the selection holds units of exactly one algorithm type, equal to
				 * the copied one. With copied type A, a selection of types [A] enables paste,
				 * while [A, B] or [B] disables it.
				 */
				private final Listener<List<AlgorithmType>> pasteEnabledListener = new Listener<List<AlgorithmType>>() {
					@Override
					public void changed(List<AlgorithmType> selectedAlgotrithmTypes) {
						if(selectedCopyAlgorithmType != null && selectedAlgotrithmTypes.size() == 1 && selectedAlgotrithmTypes.get(0).equals(selectedCopyAlgorithmType)){
							pasteEnabledProperty.getChangeable().change(true);
						}else{
							pasteEnabledProperty.getChangeable().change(false);
						}
					}
				};

				/**
				 * Mirrors the parameter sets' changed flag into the save flag, so any reported
				 * edit enables save and a cleared flag disables it.
				 */
				private final Listener<Boolean> valueChangedListener = new Listener<Boolean>(){
					@Override
					public void changed(Boolean valueChanged) {
						saveEnabledProperty.getChangeable().change(valueChanged);
					}
				};

				/**
				 * Only stores its collaborators; nothing is listened to until start.
				 */
				ControllerParameterModelImpl(
						DefaultPropertyManager<Integer> materialProperty,
						DefaultPropertyManager<Boolean> copyEnabledProperty,
						DefaultPropertyManager<Boolean> pasteEnabledProperty,
						DefaultPropertyManager<Boolean> saveEnabledProperty,
						MultiSelectionModel multiSelectionModel,
						DefaultPropertyManager<List<AlgorithmType>> selectedAlgorithmTypesProperty,
						GravureControllerParameterModelImpl gravureControllerParameterModel,
						GravurePIVControllerParameterModelImpl gravurePIVControllerParameterModel,
						InsetterStandardControllerParameterModelImpl insetterStandardControllerParameterModel,
						InsetterSpecialControllerParameterModelImpl insetterSpecialControllerParameterModel,
						OffsetControllerParameterModelImpl offsetControllerParameterModel
						) {
					super();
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

				public void setMaterial(Integer materialType) {
					materialProperty.getChangeable().change(materialType);
				}

				/**
				 * Relies on one selected unit and a non-empty type list, as the copy flag
				 * requires. It copies that unit's parameters for the current material and
				 * remembers its type for paste. Paste is enabled directly because the type list
				 * has not changed, so its listener would not fire.
				 */
				public void copy() {
					controllerParameterSets.copy(selectedUnits.get(0), materialProperty.getListenable().readAdmitNullValue());
					selectedCopyAlgorithmType = selectedAlgorithmTypesProperty.getListenable().readAdmitNullValue().get(0);
					pasteEnabledProperty.getChangeable().change(true);
				}

				/**
				 * Pastes only when the selection still holds exactly one algorithm type and it is
				 * the copied one, writing into every selected unit for the current material.
				 * Clearing the pending type afterwards makes each copy good for one paste; save is
				 * enabled because the sets now carry unsaved values.
				 */
				public void paste() {
					if(selectedAlgorithmTypesProperty.getListenable().readAdmitNullValue().size() == 1 &&
							selectedAlgorithmTypesProperty.getListenable().readAdmitNullValue().get(0) == selectedCopyAlgorithmType){
						controllerParameterSets.paste(selectedUnits, materialProperty.getListenable().readAdmitNullValue());
						selectedCopyAlgorithmType = null;
						pasteEnabledProperty.getChangeable().change(false);
						saveEnabledProperty.getChangeable().change(true);
					}
				}

				/**
				 * The save flag drops only after storing returns; if storing throws, save stays
				 * enabled.
				 */
				public void save() throws Exception {
					controllerParameterSets.storeControllerParameterSetsModel();
					saveEnabledProperty.getChangeable().change(false);
				}

				/**
				 * As with save, the flag clears only when restoring returns without an exception.
				 */
				public void restore() throws Exception {
					controllerParameterSets.restoreControllerParameterSetsModel();
					saveEnabledProperty.getChangeable().change(false);
				}

				/**
				 * The listeners live in final fields so the very same instances can later be
				 * passed to removeListener.
				 */
				private void addListener(){
					controllerParameterSets.getChangedListenable().addListener(valueChangedListener);
					multiSelectionModel.getSelectedMachineUnitsListenable().addListener(selectedAlgorithmTypesListener);
					multiSelectionModel.getSelectedMachineUnitsListenable().addListener(selectedUnitsListener);
					multiSelectionModel.getSelectedMachineUnitsListenable().addListener(copyEnabledListener);
					selectedAlgorithmTypesProperty.getListenable().addListener(pasteEnabledListener);
				}

				private void removeListener(){
					controllerParameterSets.getChangedListenable().removeListener(valueChangedListener);
					multiSelectionModel.getSelectedMachineUnitsListenable().removeListener(selectedAlgorithmTypesListener);
					multiSelectionModel.getSelectedMachineUnitsListenable().removeListener(selectedUnitsListener);
					multiSelectionModel.getSelectedMachineUnitsListenable().removeListener(copyEnabledListener);
					selectedAlgorithmTypesProperty.getListenable().removeListener(pasteEnabledListener);
				}

				/**
				 * The sets must be assigned first, since each sub-model is started with one of
				 * their maps together with the matching items from the facade.
				 */
				void start(IControlParameterFacade controlParameterFacade, ControllerParameterSets controllerParameterSetsModel){
					this.controllerParameterSets = controllerParameterSetsModel;
					gravureControllerParameterModel.start(controllerParameterSets.getGravureModelMap(),
							controlParameterFacade.getGravureItems());
					gravurePIVControllerParameterModel.start(controllerParameterSets.getGravurePIVModelMap(),
							controlParameterFacade.getGravurePIVItems());
					insetterStandardControllerParameterModel.start(controllerParameterSets.getInsetterStandardModelMap(),
							controlParameterFacade.getInsetterStandardItems());
					insetterSpecialControllerParameterModel.start(controllerParameterSets.getInsetterSpecialModelMap(),
							controlParameterFacade.getInsetterSpecialItems());
					offsetControllerParameterModel.start(controllerParameterSets.getOffsetModelMap(),
							controlParameterFacade.getOffsetItems());

					// Listeners are registered after the sub-models start, and resetChanged runs
					// last so the changed state begins cleared with valueChangedListener already
					// attached.
					addListener();
					controllerParameterSets.resetChanged();
				}

				/**
				 * Leaves controllerParameterSets assigned; a later start replaces it and registers
				 * the listeners again.
				 */
				void shutdown(){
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
				public MultiSelectionModel getMultiSelectionModel() {
					return multiSelectionModel;
				}

				/**
				 * The same listenable the multi-selection model exposes, so both report one
				 * selection.
				 */
				@Override
				public Listenable<List<MachineUnit>> getSelectedMachineUnitsListenable() {
					return multiSelectionModel.getSelectedMachineUnitsListenable();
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
