package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;

/**
 * real time controller part of the MVC pattern
 * 
 */
class RuntimeControllerImpl implements RuntimeController {

	/**
	 * Null until setParameter runs; every action dereferences it, so calls before the plug-in
	 * starts throw NullPointerException.
	 */
	private RuntimeModelImpl runtimeModel;

	/**
	 * IoC for the controller
	 * 
	 * @param runtimeModel
	 *            - the real time model
	 */
	void setParameter(RuntimeModelImpl runtimeModel) {
		this.runtimeModel = runtimeModel;
	}

	@Override
	public void runtimeSetupSelection() {
		runtimeModel.runtimeSetupSelection();
	}

	@Override
	public void reconnectRuntimeSetup() throws RealtimeException {
		runtimeModel.reconnectRuntimeSetup();
	}

	@Override
	public void disconnectRuntimeSetup() {
		runtimeModel.disconnectRuntimeSetup();
	}

	@Override
	public void updateInsetterFormatSelection() {
		runtimeModel.updateInsetterFormatSelection();
	}

	void shutdown() {
		// nothing to do
	}

}
