package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.hmi.generated.RgbColor;

import java.util.Map;

/**
 * Access to the print colors of the data model.
 */
public interface IPrintColorsDelegate {

	/**
	 * Gets the print colors map from the data model.
	 */
	public Map<Integer, RgbColor> getPrintColorsMap() throws MelvelorDataExchangeException;

	/**
	 * Stores the print colors map.
	 */
	public void storePrintColorsMap(Map<Integer, RgbColor> printColorsMap) throws MelvelorDataExchangeException;

}
