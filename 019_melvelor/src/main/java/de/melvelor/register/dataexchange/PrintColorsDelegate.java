/*
 * Reads and replaces the print colors map held by the PrintColorsModel singleton. A store sets the
 * new map on the model first and then persists it through HMIAdaptionsDataModel.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.RgbColor;

import java.util.Map;

/**
 * Provides the dialog interface for the print colors
 */
public class PrintColorsDelegate  implements IPrintColorsDelegate {

    /**
     * {@inheritDoc}
     * @throws MelvelorDataExchangeException 
     */
    public Map<Integer, RgbColor> getPrintColorsMap() throws MelvelorDataExchangeException {
        PrintColorsModel model = PrintColorsModel.getInstance();
        return model.getPrintColorsMap();
    }

    /**
     * {@inheritDoc}
     * @throws MelvelorDataExchangeException 
     */
    public void storePrintColorsMap(Map<Integer, RgbColor> map) throws MelvelorDataExchangeException {
        PrintColorsModel model = PrintColorsModel.getInstance();
        // The map must be set before store(), because store() persists whatever map the model
        // holds at that moment.
        model.setPrintColorsModel(map);
        model.store();
    }

}
