package de.melvelor.register.dataexchange;

/**
 * Access to the HMI settings of the print units.
 */
public interface IPrintUnitsDelegate 
{
	
    /**
	 * @param printUnitId
	 * @return the display name of the print unit
	 */
	public String getDisplayName(int printUnitId);
	/**
	 * @param printUnitId
	 * @param displayName
	 */
	public void setDisplayName(int printUnitId, String displayName);
	/** 
	 * Stores all the print units hmi settings
	 */
	public void store() throws MelvelorDataExchangeException ;

}
