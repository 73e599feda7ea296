package de.melvelor.register.dataexchange;

import java.util.Map;

/**
 * Encapsulates the persistency of the units.
 */
public class UnitsModel {
    private static UnitsModel instance = null;
    private Map<String, String> unitsMap = null;
    
    private UnitsModel() throws MelvelorDataExchangeException {
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
        // Keeps the units map reference HMIAdaptionsDataModel returns on the first getInstance
        // call.
        unitsMap = adaptions.getUnitsMap();
    }

    /**
     * Factory method for the singleton.
     * @return the singleton instance
     */
    public static UnitsModel getInstance() throws MelvelorDataExchangeException {
        if (instance == null) {
            instance = new UnitsModel();
        }
        return instance;
    }
    
    /**
     * Gets the units map.
     * @return the units map
     */
    public Map<String, String> getUnitsMap() {
        return unitsMap;
    } 

    /**
     * Store the units to the persistency.
     */
    public void store() throws MelvelorDataExchangeException {
        // Unlike PrintColorsModel.store, the map is not handed back first. Only what
        // HMIAdaptionsDataModel currently holds is written.
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
        adaptions.store();
    }
}
