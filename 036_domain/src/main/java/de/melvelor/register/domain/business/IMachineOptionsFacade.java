package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.persistence.hmi.generated.RgbColor;

import java.util.Map;
import java.util.Vector;

/**
 * Read access to machine options, print colors, units and per-print-unit feature flags, plus
 * saving of print colors.
 */
public interface IMachineOptionsFacade {

	public Vector<String> getMaterialNames() throws MelvelorBusinessException;
	
	public Vector<String> getColorNames() throws MelvelorBusinessException;
	
	public Vector<Integer> getColorKeys() throws MelvelorBusinessException;
	
	public Map<Integer, RgbColor> getPrintColorsMap() throws MelvelorBusinessException;
	
	/**
	 * Lookup is by color name; a name that matches nothing still yields a color, not null or an
	 * exception.
	 */
	public RgbColor getRGBColor(String colorName) throws MelvelorBusinessException;
	
	/**
	 * Maximum configured count, as opposed to getInstalledPrintUnitCount.
	 */
	public int getMaxPrintUnitCount();
	
	public int getInstalledPrintUnitCount();
	
	/**
	 * True whenever the configured Wendekreuz count is non-zero.
	 */
	public boolean hasWendekreuz();

	/**
	 * Getter for magic variable that represents the factor mm/Zähne.
	 *  
	 * @return factor representing the ratio between mm and Zähne
	 */
	public double getMmToZahnFactor();
	
	/**
	 * Returns null for a key that is not in the units map.
	 */
	public String getUnit(String unitKey) throws MelvelorBusinessException;
		
	/**
	 * True if any print unit's motor has presetting enabled with type 1 on the "l" or "s" side.
	 */
	public boolean isPresettingTypeFeedbackActivated();
	
	/**
	 * Evaluates local configuration to detect if the impressions ratio must be shown.
	 * If at least one print unit has the feature <b>impressions ratio enabled</b> it will returned <code>true</code>.
	 * 
	 * @return <code>true</code> if at least one print unit has the feature <b>impressions ratio enabled</b>
	 */
	public boolean hasAnyComponentImpressionsRatioEnabled();
	
	/**
	 * Checks if at least one print unit has the cylinder-cylinder measurement enabled.
	 */
	public boolean hasAnyComponentCylinderCylinderMeasurement();
	
	/**
	 * Method to persist changes made to the print colors.
	 * 
	 * @param map print colors to store
	 * @throws MelvelorBusinessException if persistence operation failed 
	 */
	public void storeColors(Map<Integer, RgbColor> map) throws MelvelorBusinessException;
}
