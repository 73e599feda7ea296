/*
 * Creates and wires the controller parameter screen. It builds the material, copy, paste, save and
 * algorithm type properties, a multi-selection model and five per-algorithm sub-models, hands them
 * all to one ControllerParameterModelImpl, and wraps that model in a controller. All five
 * sub-models receive the same selected units listenable and the same material listenable, so one
 * selection or material change reaches each of them. start and shutdown pass straight through to
 * the model, which needs start before copy, paste, save or restore are used.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.machine.api.units.algorithm.Algorithm.AlgorithmType;
import de.melvelor.register.presenter.common.MultiSelectionModel;
import de.melvelor.register.presenter.common.MultiSelectionModelImpl;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSets;

import java.util.List;

class ControllerParameterPresenterImpl implements ControllerParameterPresenter {
	/**
	 * Each property manager is named after this class plus its own suffix, keeping the names
	 * distinct.
	 */
	private final DefaultPropertyManager<Integer> materialChangedProperty = new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName()+"-materialChanged", true);
	private final DefaultPropertyManager<Boolean> copyEnabledProperty = new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName()+"-copyEnabled", true);
	private final DefaultPropertyManager<Boolean> pasteEnabledProperty = new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName()+"-pasteEnabled", true);
	private final DefaultPropertyManager<Boolean> saveEnabledProperty = new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName()+"-saveEnabled", true);
	private final MultiSelectionModel multiSelectionModel = new MultiSelectionModelImpl();
	private final DefaultPropertyManager<List<AlgorithmType>> selectedAlgorithmTypesProperty = new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName()+"-selectedAlgorithmTypes", true);

	/**
	 * Field initializers run before the constructor body, so these sub-models already exist,
	 * sharing the selection and material listenables, when the model is built below.
	 */
	private final GravureControllerParameterModelImpl gravureControllerParameterModel = new GravureControllerParameterModelImpl(multiSelectionModel.getSelectedMachineUnitsListenable(), materialChangedProperty.getListenable());
	private final GravurePIVControllerParameterModelImpl gravurePIVControllerParameterModel = new GravurePIVControllerParameterModelImpl(multiSelectionModel.getSelectedMachineUnitsListenable(), materialChangedProperty.getListenable());
	private final InsetterStandardControllerParameterModelImpl insetterStandardControllerParameterModel = new InsetterStandardControllerParameterModelImpl(multiSelectionModel.getSelectedMachineUnitsListenable(), materialChangedProperty.getListenable());
	private final InsetterSpecialControllerParameterModelImpl insetterSpecialControllerParameterModel = new InsetterSpecialControllerParameterModelImpl(multiSelectionModel.getSelectedMachineUnitsListenable(), materialChangedProperty.getListenable());
	private final OffsetControllerParameterModelImpl offsetControllerParameterModel = new OffsetControllerParameterModelImpl(multiSelectionModel.getSelectedMachineUnitsListenable(), materialChangedProperty.getListenable());

	private final ControllerParameterModelImpl controllerParameterModelImpl;
	private final ControllerParameterControllerImpl controllerParameterControllerImpl;

	public ControllerParameterPresenterImpl(){
		// Material is set to 0 before the model is built, so every reader of the material
		// listenable gets a starting value.
		materialChangedProperty.getChangeable().change(0);
		controllerParameterModelImpl = new ControllerParameterModelImpl(
				materialChangedProperty,
				copyEnabledProperty,
				pasteEnabledProperty,
				saveEnabledProperty,
				multiSelectionModel,
				selectedAlgorithmTypesProperty,
				gravureControllerParameterModel,
				gravurePIVControllerParameterModel,
				insetterStandardControllerParameterModel,
				insetterSpecialControllerParameterModel,
				offsetControllerParameterModel);
		// The controller is built over the same model instance that getControllerParameterModel
		// returns, so both see one shared state.
		controllerParameterControllerImpl = new ControllerParameterControllerImpl(controllerParameterModelImpl);
	}

	/**
	 * Hands the facade and the parameter sets to the model, which starts the sub-models and
	 * attaches its listeners.
	 */
	void start(IControlParameterFacade controlParameterFacade, ControllerParameterSets controllerParameterSetsModel){
		controllerParameterModelImpl.start(controlParameterFacade, controllerParameterSetsModel);
	}

	/**
	 * Stops the sub-models and detaches the model's listeners; the objects built in the
	 * constructor remain in place.
	 */
	void shutdown(){
		controllerParameterModelImpl.shutdown();
	}

	@Override
	public ControllerParameterController getControllerParameterController() {
		return controllerParameterControllerImpl;
	}

	@Override
	public ControllerParameterModel getControllerParameterModel() {
		return controllerParameterModelImpl;
	}
}
