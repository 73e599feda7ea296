package de.melvelor.register.dataexchange;

import java.util.Map;

/**
 * Provides the interface for the units
 */
public class UnitsDelegate  implements IUnitsDelegate {

    /**
     * Standard constructor
     */
    public UnitsDelegate() {
    }

    /**
     * Gets the units map.
     */
    public Map<String, String> getUnitsMap() throws MelvelorDataExchangeException {
        // Edits to the returned map are persisted by store().
        UnitsModel model = UnitsModel.getInstance();
        return model.getUnitsMap();
    }
    
    /**
     * Store all changes to the persistency.
     */
    public void store() throws MelvelorDataExchangeException {
        // Stores the whole HMIAdaptionsDataModel, not only the units.
        UnitsModel.getInstance().store();
    }
}
