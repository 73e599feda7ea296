package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.ApplicationParameters;

/**
 * Access to the application parameters of the datamodel.
 */
public interface IApplicationParametersDelegate 
{
	/** 
	 * Gets the application parameters from the datamodel
	 * @return application parameters
	 */
	public ApplicationParameters getApplicationParameters();
	/** 
	 * Sets the application parameters in the datamodel.
	 */
	public void setApplicationParameters(ApplicationParameters appParameters) throws MelvelorDataExchangeException;

}
