/*
 * Keeps a reference to the print color map of the HMI adaptions singleton, taken on the first
 * getInstance call. Reads go to that shared map, and store pushes the current map back and writes
 * the file.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.hmi.generated.RgbColor;

import java.util.Map;

public class PrintColorsModel
{
    private static PrintColorsModel instance = null;

    private Map<Integer, RgbColor> printColorsMap = null;

    private PrintColorsModel() throws MelvelorDataExchangeException
    {
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
        printColorsMap = adaptions.getPrintColorsMap();
    }

    public static PrintColorsModel getInstance() throws MelvelorDataExchangeException
    {
        if (instance == null)
        {
            instance = new PrintColorsModel();
        }

        return instance;
    }

    public Map<Integer, RgbColor> getPrintColorsMap()
    {
        return this.printColorsMap;
    }

    /**
     * Replaces only this model's reference; the adaptions keep their old map until store runs.
     */
    public void setPrintColorsModel(Map<Integer, RgbColor> map)
    {
        this.printColorsMap = map;
    }

    /**
     * Hands the colors to the HMI adaptions and writes them to file.
     *
     * @exception MelvelorDataExchangeException
     *                if the adaptions cannot be stored
     *
     **/

    public void store() throws MelvelorDataExchangeException
    {
        // setPrintColorsMap must come before store, because otherwise the file would be written
        // from the adaptions' previous map.
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();

        adaptions.setPrintColorsMap(this.printColorsMap);
        adaptions.store();
    }
}
