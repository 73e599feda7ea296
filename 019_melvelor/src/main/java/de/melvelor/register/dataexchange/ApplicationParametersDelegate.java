/*
 * Passes reads and writes of the application parameters through to the HMIAdaptionsDataModel
 * singleton, and store() asks that model to persist itself.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.ApplicationParameters;

/**
 * ApplicationParametersDelegate
 * 
 */
public class ApplicationParametersDelegate implements IApplicationParametersDelegate {

	/**
	 * Constructor
	 * 
	 */
	public ApplicationParametersDelegate() {
	}

	/**
	 * @see de.melvelor.register.dataexchange.IApplicationParametersDelegate
	 *      #getApplicationParameters()
	 */
	@Override
	public ApplicationParameters getApplicationParameters() {

		ApplicationParameters parameters = null;

		// When getInstance() yields null, parameters stays null and the caller receives null.
		HMIAdaptionsDataModel adaptionsModel = HMIAdaptionsDataModel.getInstance();
		if (adaptionsModel != null) {
			parameters = adaptionsModel.getApplicationParameters();
		}

		return parameters;
	}

	/**
	 * @see de.melvelor.register.dataexchange.IApplicationParametersDelegate
	 *      #setApplicationParameters(de.melvelor.register.persistence.generated.ApplicationParameters)
	 */
	@Override
	public void setApplicationParameters(ApplicationParameters parameters)
			throws MelvelorDataExchangeException {

		HMIAdaptionsDataModel adaptionsModel = HMIAdaptionsDataModel.getInstance();
		// With no model instance the new parameters are dropped without an exception.
		if (adaptionsModel != null) {
			adaptionsModel.setApplicationParameters(parameters);
		}
	}

	/**
	 * @throws MelvelorDataExchangeException
	 */
	public void store() throws MelvelorDataExchangeException {

		// Saves through the same singleton that the setter changes, so call it after
		// setApplicationParameters.
		HMIAdaptionsDataModel.getInstance().store();
	}
}
