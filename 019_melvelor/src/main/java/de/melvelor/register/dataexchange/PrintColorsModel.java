package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.RgbColor;

import java.util.Map;

/**
 * Encapsulates the print colors model.
 */
public class PrintColorsModel {
    private static PrintColorsModel instance = null;
    private Map<Integer, RgbColor> printColorsMap = null;

    /**
     * Constructor.
     * @throws MelvelorDataExchangeException 
     */
    private PrintColorsModel() throws MelvelorDataExchangeException {
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
        printColorsMap = adaptions.getPrintColorsMap();
    }

    /**
     * Factory method for the singleton instance.
     * @return the singleton instance
     * @throws MelvelorDataExchangeException 
     */
    public static PrintColorsModel getInstance() throws MelvelorDataExchangeException {
        // Built on the first call, taking the print colors map HMIAdaptionsDataModel holds at that
        // moment.
        if (instance == null) { 
            instance = new PrintColorsModel();
        }
        return instance;
    }
    
    /**
     * Gets the current print colors map.
     * @return the print colors map
     */
    public Map<Integer, RgbColor> getPrintColorsMap() {
        return printColorsMap;
    }

    /**
     * Replaces the current print colors map without storing it.
     * @param map the new print colors map
     */
    public void setPrintColorsModel(Map<Integer, RgbColor> map) {
        // Only swaps the reference. Nothing is persisted until store() is called.
        printColorsMap = map;
    }

    /**
     * Store the print colors map.
     * @throws MelvelorDataExchangeException 
     */
    public void store() throws MelvelorDataExchangeException {
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
        // The map is handed back first, so a map swapped in through setPrintColorsModel is what
        // gets written.
        adaptions.setPrintColorsMap(printColorsMap);
        adaptions.store();
    }
}
