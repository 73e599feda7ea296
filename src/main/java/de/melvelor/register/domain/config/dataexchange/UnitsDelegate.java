package de.melvelor.register.domain.config.dataexchange;

import java.util.Map;

/**
 * Delegate implementation for all configuration data which are saved locally within the {@link HMIAdaptionsDataModel}.
 */
public class UnitsDelegate implements IUnitsDelegate {

	/**
	 * The call retrieves a Map containing available units.
	 * 
	 * @return map containing the available units
	 * @throws MelvelorDataExchangeException
	 */
	@Override
	public Map<String, String> getUnitsMap() throws MelvelorDataExchangeException {
		// Returns the map that UnitsModel captured when it was first created.
		UnitsModel model = UnitsModel.getInstance();
		return model.getUnitsMap();
	}

	/**
	 * Stores the unit configuration data from the data model into the persistency.
	 * 
	 * @throws MelvelorDataExchangeException
	 */
	public void store() throws MelvelorDataExchangeException {
		// No map is passed on, so only what HMIAdaptionsDataModel already holds gets persisted.
		UnitsModel model = UnitsModel.getInstance();
		model.store();

	}
}
