package de.melvelor.register.presenter.controller.parameter.runtime;

/**
 * this presenter provides the real time model and controller
 * 
 */
class RuntimePresenterImpl implements RuntimePresenter {

	/**
	 * Both fields stay null until setParameter runs, and this object is registered before that, so
	 * early callers get null.
	 */
	private RuntimeModel runtimeModel;
	private RuntimeController runtimeController;

	/**
	 * @param runtimeModel
	 *            - the real time model
	 * @param runtimeController
	 *            - the real time controller
	 */
	void setParameter(RuntimeModel runtimeModel, RuntimeController runtimeController) {
		this.runtimeModel = runtimeModel;
		this.runtimeController = runtimeController;
	}

	@Override
	public RuntimeModel getRuntimeModel() {
		return runtimeModel;
	}

	@Override
	public RuntimeController getRuntimeController() {
		return runtimeController;
	}
}
