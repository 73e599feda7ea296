package de.melvelor.register.domain.config.dataexchange;

import java.util.Map;

/**
 * Read access to the configured units of the data model.
 */
public interface IUnitsDelegate {

	/**
	 * Gets the map of units from the data model.
	 * 
	 * @return map with the units, unit key to unit string
	 */
	public Map<String, String> getUnitsMap() throws MelvelorDataExchangeException;

}
