/*
 * Reads, replaces and stores the application parameters of the shared HMI adaptions model. Each of
 * the three methods passes straight through to that singleton, so this class keeps no state of its
 * own.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.HMIAdaptionsDataModel;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

public class ApplicationParametersFacade implements IApplicationParametersFacade {

	/**
	 * Taken once at construction; the units, materials and machine options facades get the same
	 * instance from getInstance.
	 */
	private final HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();

	@Override
	public ApplicationParameters getApplicationParameters() {
		return adaptions.getApplicationParameters();
	}

	@Override
	public void setApplicationParameters(final ApplicationParameters applicationParameters) {
		adaptions.setApplicationParameters(applicationParameters);
	}

	@Override
	public void store() throws MelvelorDataExchangeException {
		adaptions.store();
	}

}
