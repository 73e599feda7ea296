package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;

/**
 * real time controller part of the MVC pattern
 * 
 */
public interface RuntimeController {

	/**
	 * sets the real time params as active/inactive
	 */
	public void runtimeSetupSelection();

	/**
	 * updates the insetter format selection
	 */
	public void updateInsetterFormatSelection();

	/**
	 * reconnects the real time setup
	 */
	public void reconnectRuntimeSetup() throws RealtimeException;

	/**
	 * disconnects the real time setup
	 */
	public void disconnectRuntimeSetup();
}
