package de.melvelor.register.presenter.controller.parameter;

/**
 * Interface of Controller parameter presenter as seen from view.
 */
public interface ControllerParameterPresenter {

    /**
     * Returns Controller parameter model.
     * @return Controller Parameter model instance
     */
    ControllerParameterModel getControllerParameterModel();

    /**
     * Returns Controller parameter controller.
     * @return Controller Parameter controller instance
     */
    ControllerParameterController getControllerParameterController();
}
