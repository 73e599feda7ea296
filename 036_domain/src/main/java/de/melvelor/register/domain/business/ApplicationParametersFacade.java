/*
 * Hands application parameters between callers and an ApplicationParametersDelegate, turning a
 * delegate failure while setting into a business exception with code 3065. Reads and writes each
 * build a fresh delegate per call. store() instead goes through the one delegate created in the
 * constructor and lets its MelvelorDataExchangeException pass through unwrapped.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.ApplicationParametersDelegate;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.IApplicationParametersDelegate;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

/**
 * @see de.melvelor.register.domain.business.IApplicationParametersFacade
 */
public class ApplicationParametersFacade implements IApplicationParametersFacade {

	/**
	 * Built once per facade and used only by store(); the get and set methods do not go through
	 * this instance.
	 */
	private final ApplicationParametersDelegate delegate;

	public ApplicationParametersFacade() {
		this.delegate = new ApplicationParametersDelegate();
	}

	/**
	 * @see IApplicationParametersFacade#getApplicationParameters()
	 */
	public ApplicationParameters getApplicationParameters() {
		// A new delegate per call, so nothing read here is held in this facade between calls.
		IApplicationParametersDelegate aDelegate 
			= new ApplicationParametersDelegate();    // instantiate the concrete delegate
		return aDelegate.getApplicationParameters();
	}

	public void setApplicationParameters(ApplicationParameters parameters) throws MelvelorBusinessException {
		try {
			IApplicationParametersDelegate aDelegate 
				= new ApplicationParametersDelegate();    // instantiate the concrete delegate
			aDelegate.setApplicationParameters(parameters);
		} catch (MelvelorDataExchangeException e) {
			// Keeps the data-exchange exception as the cause, so the original failure stays
			// visible behind business code 3065.
			throw new MelvelorBusinessException((short) 3065, e);
		}
	}
	
	/**
	 * Unlike setApplicationParameters, a failure here reaches the caller as the raw data-exchange
	 * exception.
	 */
	public void store() throws MelvelorDataExchangeException {
		this.delegate.store();
	}
}
