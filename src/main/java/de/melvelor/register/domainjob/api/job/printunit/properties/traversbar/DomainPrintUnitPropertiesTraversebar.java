package de.melvelor.register.domainjob.api.job.printunit.properties.traversbar;

import java.io.Serializable;

/**
 * The traverse bar settings of the print unit.
 *
 */
public interface DomainPrintUnitPropertiesTraversebar extends Serializable
{

	/**
	 * This method can be used to read the attribute 'PresetPosition'.
	 *
	 * @return The PresetPosition information.
	 *
	 */
	long getPresetPosition();

	/**
	 * This method can be used to set the attribute 'PresetPosition'.
	 *
	 * @param presetPosition
	 *            The PresetPosition value.
	 *
	 */
	void setPresetPosition(long presetPosition);
}
