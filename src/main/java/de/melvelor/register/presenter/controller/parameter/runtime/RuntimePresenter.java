package de.melvelor.register.presenter.controller.parameter.runtime;

/**
 * this presenter provides the real time model and controller
 * 
 */
public interface RuntimePresenter {

	/**
	 * The shown implementation returns null here until the plug-in has started.
	 */
	public RuntimeModel getRuntimeModel();

	public RuntimeController getRuntimeController();
}
