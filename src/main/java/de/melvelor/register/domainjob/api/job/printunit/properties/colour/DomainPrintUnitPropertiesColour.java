package de.melvelor.register.domainjob.api.job.printunit.properties.colour;

import de.melvelor.register.domain.business.color.api.PrintColor;

import java.io.Serializable;

/**
 * This contains the color information for one print unit / cam.
 *
 */
public interface DomainPrintUnitPropertiesColour extends Serializable
{

	/**
	 * This method can be used to read the attribute 'PrintColor'.
	 *
	 * @return The Print color.
	 *
	 */
	PrintColor getPrintColor();

	/**
	 * This method can be used to read the attribute 'Name'.
	 *
	 * @return The Name of the color.
	 *
	 */
	String getName();

	/**
	 * This method can be used to read the value in rgb hex format.
	 *
	 * @return The color in rgb hex format.
	 *
	 */
	int getRgbValue();

	/**
	 * This method can be used to set the attribute 'PrintColor'.
	 *
	 * @param printColor
	 *            The Print color value.
	 *
	 */
	void setPrintColor(PrintColor printColor);

	/**
	 * This method can be used to set the attribute 'Name'.
	 *
	 * @param name
	 *            The Name of the color.
	 *
	 */
	void setName(String name);

	/**
	 * This method can be used to set the attribute 'RgbValue'.
	 *
	 * @param rgbValue
	 *            The Hex rgb value.
	 *
	 */
	void setRgbValue(int rgbValue);
}
