/*
 * Exposes the print unit type settings kept in HMIAdaptionsDataModel, either as the map itself or
 * as an array of its values.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.PrintUnitTypeSetting;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Provides the dialog interface for the printUnitTypes
 */
public class PrintUnitTypesDelegate implements IPrintUnitTypesDelegate {

    /**
     * Bound to the singleton once, when the delegate is constructed.
     */
    private final HMIAdaptionsDataModel adaptionsModel = HMIAdaptionsDataModel.getInstance();

    /**
     * @see de.melvelor.register.dataexchange.IPrintUnitTypesDelegate#getPrintUnitTypeSettings()
     */
    @Override
    public PrintUnitTypeSetting[] getPrintUnitTypeSettings() {
        Map<String, PrintUnitTypeSetting> printUnitTypesMap = getPrintUnitTypesMap();
        int size = printUnitTypesMap.size();
        PrintUnitTypeSetting[] puTypeSettings = null;
        // When the map is empty the method returns null, not an empty array, so callers must check
        // for null.
        if (size > 0) {
            puTypeSettings = new PrintUnitTypeSetting[size];
            Set<String> keySet = printUnitTypesMap.keySet();
            Iterator<String> iter = keySet.iterator();
            int i = 0;
            // Values are placed in the map's key iteration order; the keys themselves are dropped.
            while (iter.hasNext()) {
                String key = iter.next();
                puTypeSettings[i] =  printUnitTypesMap.get(key);
                i++;
            }
        }
        return puTypeSettings;
    }

    /**
     * @see de.melvelor.register.dataexchange.IPrintUnitTypesDelegate#getPrintUnitTypesMap()
     */
    @Override
    public Map<String, PrintUnitTypeSetting> getPrintUnitTypesMap() {
        Map<String, PrintUnitTypeSetting> printUnitTypesMap = adaptionsModel.getPrintUnitTypesMap();
        return printUnitTypesMap;
    }

}
