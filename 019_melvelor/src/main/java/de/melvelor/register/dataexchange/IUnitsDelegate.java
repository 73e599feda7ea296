package de.melvelor.register.dataexchange;

import java.util.Map;

/**
 * Declares only a getter, so units cannot be stored through this interface.
 */
public interface IUnitsDelegate 
{
    /** 
     * Gets the map units from the datamodel
     * @return map with the units
     */
    public Map<String,String> getUnitsMap() throws MelvelorDataExchangeException; 
    
}
