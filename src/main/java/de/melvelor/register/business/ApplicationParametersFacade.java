/*
 * Exposes application parameters to the business layer by forwarding get, set and store to
 * ApplicationParametersDelegate instances. Data exchange failures from set are turned into
 * business exceptions, while store lets them through unchanged.
 */
package de.melvelor.register.business;

import de.melvelor.register.domain.config.dataexchange.ApplicationParametersDelegate;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.IApplicationParametersDelegate;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

public class ApplicationParametersFacade implements IApplicationParametersFacade {
	/**
	 * Only store() uses this instance; get and set each build their own delegate.
	 */
	private final ApplicationParametersDelegate delegate = new ApplicationParametersDelegate();

	@Override
	public ApplicationParameters getApplicationParameters() {
		IApplicationParametersDelegate aDelegate = new ApplicationParametersDelegate();
		return aDelegate.getApplicationParameters();
	}

	@Override
	public void setApplicationParameters(ApplicationParameters parameters) throws MelvelorBusinessException {
		try {
			IApplicationParametersDelegate aDelegate = new ApplicationParametersDelegate();
			// Only this call can raise the checked data exchange exception caught below.
			aDelegate.setApplicationParameters(parameters);
		} catch (MelvelorDataExchangeException e) {
			// Data exchange failures are rethrown as business exceptions with the cause attached.
			throw new MelvelorBusinessException(MelvelorBusinessException.SET_APPLICATION_PARAMETERS_FAILED, e);
		}
	}
	
	@Override
	public void store() throws MelvelorDataExchangeException {
		// Unlike get and set, this uses the shared field, so repeated stores go through one
		// delegate instance.
		delegate.store();
	}
}
