package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.PrintUnitTypeSetting;

import java.util.Map;

/**
 * Access to the print unit types of the datamodel.
 */
public interface IPrintUnitTypesDelegate 
{
	/** 
	 * Gets the map from the datamodel
	 * @return map with the print unit types
	 */
	public Map<String,PrintUnitTypeSetting> getPrintUnitTypesMap(); 
	/**
	 * Array form of the print unit type settings, reached by position rather than key.
	 */
	public PrintUnitTypeSetting[] getPrintUnitTypeSettings();

}
