package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.RgbColor;

import java.util.Map;

/**
 * Access to the print colors of the datamodel.
 */
public interface IPrintColorsDelegate 
{
	/** 
	 * Gets the map printColorsMap from the datamodel
	 * @return map
	 */
	public Map<Integer,RgbColor> getPrintColorsMap() throws MelvelorDataExchangeException; 
	/** 
	 * Stores the map printColorsMap.
	 */
	public void storePrintColorsMap(Map<Integer,RgbColor> printColorsMap) throws MelvelorDataExchangeException;

}
