package de.melvelor.register.dataexchange;

import java.util.Map;

/**
 * Every method declares MelvelorDataExchangeException, so callers must handle it even for reads.
 */
public interface IMaterialsDelegate 
{
    /**
     * Gets the map material from the datamodel
     * @return map with the materials
     */
    public Map<String,String> getMaterialsMap() throws MelvelorDataExchangeException ;
    
    /** 
     * Gets the Array with the materials denotations 
     * @return materialNames
     */
	public String[] getMaterialNames() throws MelvelorDataExchangeException;
	
    /** 
     * Stores the materials denotations
     */
	public void storeMaterialDenotationsNames(String materialNames[]) throws MelvelorDataExchangeException ;
}
