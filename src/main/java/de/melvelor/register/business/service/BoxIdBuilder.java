package de.melvelor.register.business.service;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.persistence.settings.api.IParameterSet;

public class BoxIdBuilder
{
	/**
	 * Builds a BoxId instance.
	 * @param boxIdParameter
	 * @param portNumberParameter
	 * @param parametersPostfix
	 * @param amsNetId
	 * @return The built BoxId instance
	 */
	public static BoxId build(IParameterSet boxIdParameter, String portNumberParameter, String parametersPostfix, AmsNetId amsNetId)
	{
		// The key is portNumberParameter followed directly by parametersPostfix, with no separator
		// between them.
		int portNumber = boxIdParameter.get(portNumberParameter + parametersPostfix);
		
		return new BoxId(amsNetId, portNumber);
	}
}
