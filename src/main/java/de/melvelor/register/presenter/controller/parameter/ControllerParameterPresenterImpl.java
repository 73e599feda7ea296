package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.presenter.common.MachineModelMultiSelectionModelImpl;
import de.melvelor.register.presenter.common.MachineUnitMultiSelectionModel;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSets;

import java.util.List;

/**
 * Presenter for Controller parameter handling.
 */
class ControllerParameterPresenterImpl implements ControllerParameterPresenter {

    /**
     * Property for material item changed (initially 0).
     */
    private final DefaultPropertyManager<Integer> materialChangedProperty =
            new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName() + "-materialChanged", true);

    /**
     * Property controlling copy button state.
     */
    private final DefaultPropertyManager<Boolean> copyEnabledProperty =
            new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName() + "-copyEnabled", true);

    /**
     * Property controlling paste button state.
     */
    private final DefaultPropertyManager<Boolean> pasteEnabledProperty =
            new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName() + "-pasteEnabled", true);

    /**
     * Property controlling save button state.
     */
    private final DefaultPropertyManager<Boolean> saveEnabledProperty =
            new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName() + "-saveEnabled", true);

    /**
     * Multi selection model of machine units.
     */
    private final MachineUnitMultiSelectionModel multiSelectionModel =
            new MachineModelMultiSelectionModelImpl();

    /**
     * List of currently selected algorithm types.
     */
    private final DefaultPropertyManager<List<Algorithm.AlgorithmType>> selectedAlgorithmTypesProperty =
            new DefaultPropertyManager<>(ControllerParameterPresenterImpl.class.getSimpleName() + "-selectedAlgorithmTypes", true);

    /**
     * Gravure controller parameter model.
     */
    private final GravureControllerParameterModelImpl gravureControllerParameterModel =
            new GravureControllerParameterModelImpl(multiSelectionModel.getSelectedUnitsListenable(), materialChangedProperty.getListenable());

    /**
     * Gravure PIV controller parameter model.
     */
    private final GravurePIVControllerParameterModelImpl gravurePIVControllerParameterModel =
            new GravurePIVControllerParameterModelImpl(multiSelectionModel.getSelectedUnitsListenable(), materialChangedProperty.getListenable());

    /**
     * Insetter standard controller parameter model.
     */
    private final InsetterStandardControllerParameterModelImpl insetterStandardControllerParameterModel =
            new InsetterStandardControllerParameterModelImpl(multiSelectionModel.getSelectedUnitsListenable(), materialChangedProperty.getListenable());

    /**
     * Insetter special controller parameter model.
     */
    private final InsetterSpecialControllerParameterModelImpl insetterSpecialControllerParameterModel =
            new InsetterSpecialControllerParameterModelImpl(multiSelectionModel.getSelectedUnitsListenable(), materialChangedProperty.getListenable());

    /**
     * Offset controller parameter model.
     */
    private final OffsetControllerParameterModelImpl offsetControllerParameterModel =
            new OffsetControllerParameterModelImpl(multiSelectionModel.getSelectedUnitsListenable(), materialChangedProperty.getListenable());

    /**
     * Store for Controller parameter model.
     */
    private final ControllerParameterModelImpl controllerParameterModelImpl;

    /**
     * Store for Controller parameter controller.
     */
    private final ControllerParameterControllerImpl controllerParameterControllerImpl;

    /**
     * Constructor, creating sub models and controller to return in getters.
     */
    public ControllerParameterPresenterImpl() {
        // Field initializers have already run here, so the five sub models were handed this
        // listenable before it got its initial 0. The value is set before the aggregate model and
        // controller are built, so both are created after the material already holds 0.
        materialChangedProperty.getChangeable().change(0);
        // Only the aggregate model gets the property managers themselves and so can change copy,
        // paste, save, material and selected algorithm types. The sub models were given read-only
        // listenables of the unit selection and the material. All six share one multi-selection
        // model, so a selection change reaches every sub model at once.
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
        // The controller wraps the same model instance that getControllerParameterModel returns,
        // so controller actions and view reads work on one shared state.
        controllerParameterControllerImpl = new ControllerParameterControllerImpl(controllerParameterModelImpl);
    }

    /**
     * Start algorithm param handling with given controlParameterFacade.
     * @param controlParameterFacade IControlParameterFacade instance
     * @param controllerParameterSetsModel ControllerParameterSets instance
     */
    void start(final IControlParameterFacade controlParameterFacade, final ControllerParameterSets controllerParameterSetsModel) {
        // Only the aggregate model is started. The sub models and the controller get no start call
        // here, and the facade and parameter sets reach them only through that model.
        controllerParameterModelImpl.start(controlParameterFacade, controllerParameterSetsModel);
    }

    /**
     * Shutdown of algorithm param handling.
     */
    void shutdown() {
        // Only the aggregate model is shut down. The property managers and the selection model are
        // not reset, and the getters keep returning the same instances afterwards.
        controllerParameterModelImpl.shutdown();
    }

    /**
     * Returns Controller parameter controller.
     * @return Controller Parameter controller instance
     */
    @Override
    public ControllerParameterController getControllerParameterController() {
        // Always the single instance created in the constructor, never a new one per call.
        return controllerParameterControllerImpl;
    }

    /**
     * Returns Controller parameter model.
     * @return Controller Parameter model instance
     */
    @Override
    public ControllerParameterModel getControllerParameterModel() {
        return controllerParameterModelImpl;
    }
}
