/*
 * Holds the machine-wide configuration. setConfiguration loads the central parameter set and
 * passes it to the single web detection object that getWebDetection returns. shutdown drops the
 * parameter set reference again. The plugin registers this object before it is configured, so
 * callers can see it in its unconfigured state.
 */
package de.melvelor.register.business.proxy.impl.machine.impl;

import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.MachineConfigFake;
import de.melvelor.register.business.proxy.impl.machine.api.webdetection.WebDetection;
import de.melvelor.register.business.proxy.impl.machine.impl.webdetection.WebDetectionImpl;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

/**
 * Implements the machine configuration fundamentals.
 */
class MachineImpl implements MachineConfigFake
{
	private IParameterSet globalConfig;
	/**
	 * Created together with this object, so getWebDetection returns the same instance before and
	 * after setConfiguration.
	 */
	private final WebDetection webDetection = new WebDetectionImpl();

	void setConfiguration(final IParameterDataDelegate aConfigurationDataDelegate)
	{
		this.globalConfig = aConfigurationDataDelegate.getParameterSet("ZentraleKonfig");
		webDetection.configure(globalConfig);
	}

	@Override
	public WebDetection getWebDetection()
	{
		return this.webDetection;
	}

	void shutdown()
	{
		// Only the parameter set reference is released; the web detection object is not reset
		// here.
		this.globalConfig = null;
	}
}
