package de.melvelor.register.domain.config.dataexchange;

import java.util.Map;

/**
 * This Model implements Singleton pattern and delegates retrieving and storing of the set of units to the
 * {@link HMIAdaptionsDataModel}
 */
public class UnitsModel {
	
	private static UnitsModel instance = null;
	private Map<String, String> unitsMap = null;

	/**
	 * The units map is read once here, and getUnitsMap never queries HMIAdaptionsDataModel again.
	 */
	private UnitsModel() throws MelvelorDataExchangeException {
		HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();		
		unitsMap = adaptions.getUnitsMap();
	}
	
	/**
	 * Retrieves the singleton instance of this class.
	 * 
	 * @return the instance
	 * @throws MelvelorDataExchangeException
	 */
	public static UnitsModel getInstance () throws MelvelorDataExchangeException {
		// If the constructor throws, instance stays null and the next call tries again.
		if (instance == null) {
			instance = new UnitsModel();
		}
		return instance;
	}
	
	/**
	 * Retrieves a Map containing available units.
	 * 
	 * @return map containing the available units
	 */
	public Map<String, String> getUnitsMap() {
		return unitsMap;
	}

	/**
	 * Stores the unit configuration data from the data model into the persistency.
	 * @throws MelvelorDataExchangeException
	 */
	public void store() throws MelvelorDataExchangeException {
		// The adaptions instance is looked up on every store instead of being kept in a field.
		HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance(); 
		adaptions.store();		
	}
}
