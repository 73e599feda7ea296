/*
 * Lazily creates one shared holder for the units map, which it takes from the adaptions data model
 * singleton; saving is handed back to that model.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.domain.config.MelvelorBusinessException;

import java.util.Map;

public class UnitsModel {

	private static UnitsModel instance = null;
	private Map<String, String> unitsMap = null;

	private UnitsModel() {
		HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
		// The map reference is read once, here, so callers of getUnitsMap share the adaptions
		// model's map.
		unitsMap = adaptions.getUnitsMap();
	}

	public static UnitsModel getInstance() {
		if (instance == null) {
			instance = new UnitsModel();
		}
		return instance;

	}

	public Map<String, String> getUnitsMap() {
		return unitsMap;
	}

	public void store() throws MelvelorBusinessException {
		HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
		adaptions.store();
	}
}
