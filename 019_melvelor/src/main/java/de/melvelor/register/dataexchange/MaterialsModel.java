package de.melvelor.register.dataexchange;

import java.util.Map;

/**
 * Encapsulates the materials persistency 
 */
public class MaterialsModel {
    private static MaterialsModel instance = null;
    private Map<String, String> materialsMap = null;
    
    /**
     * Constructor
     * @throws MelvelorDataExchangeException 
     */
    private MaterialsModel() throws MelvelorDataExchangeException {
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
        materialsMap = adaptions.getMaterialMap();
    }

    /**
     * Factory method for the singleton.
     * @return the singleton instance
     * @throws MelvelorDataExchangeException 
     */
    public static MaterialsModel getInstance() throws MelvelorDataExchangeException {
        // Built on the first call. It keeps the map reference HMIAdaptionsDataModel returned at
        // that moment.
        if (instance == null) { 
            instance = new MaterialsModel();
        }
        return instance;
    }
    
    /**
     * Gets the current materials map.
     * @return materials map
     */
    public Map<String, String> getMaterialsMap() {
        // Returns the held map itself, so callers' edits change the model.
        return materialsMap;
    }
}
