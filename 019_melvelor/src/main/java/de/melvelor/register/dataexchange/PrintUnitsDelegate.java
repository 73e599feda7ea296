/*
 * Reads and edits the display names of print unit settings, which are looked up by id in the print
 * units map of HMIAdaptionsDataModel. Edits are made in memory; they are persisted only when
 * store() is called.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.PrintUnitSetting;

import java.util.Map;

/**
 * Provides the dialog interface for the print unit types.
 */
public class PrintUnitsDelegate  implements IPrintUnitsDelegate {

    private final HMIAdaptionsDataModel adaptionsModel = HMIAdaptionsDataModel.getInstance();

    /**
     * @see de.melvelor.register.dataexchange.IPrintUnitsDelegate#getDisplayName(int)
     */
    public String getDisplayName(int printUnitId) {
        // If no setting exists for the id, the lookup returns null and this call throws a
        // NullPointerException.
        PrintUnitSetting pu = getPrintUnitSetting(printUnitId);
        return pu.getDisplayName();
    }

    /**
     * @see de.melvelor.register.dataexchange.IPrintUnitsDelegate#setDisplayName(int, java.lang.String)
     */
    public void setDisplayName(int printUnitId, String displayName) {
        PrintUnitSetting pu = getPrintUnitSetting(printUnitId); 
        // Changes the setting object inside the shared map; nothing is persisted until store().
        pu.setDisplayName(displayName);        
    }

    private PrintUnitSetting getPrintUnitSetting(int printUnitId) {
        Map<Integer, PrintUnitSetting> map = adaptionsModel.getPrintUnitsMap();
        // The int id is autoboxed to an Integer key; an unknown id returns null.
        return map.get(printUnitId);
    }

    /**
     * @see de.melvelor.register.dataexchange.IPrintUnitsDelegate#store()
     */
    public void store() throws MelvelorDataExchangeException {
        adaptionsModel.store();        
    }

}
