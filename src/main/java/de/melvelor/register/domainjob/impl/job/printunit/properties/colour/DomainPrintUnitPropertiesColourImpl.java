/*
 * Adapts a generated Colour record to the domain colour interface. Getters read from the wrapped
 * record and convert its RGB value to int, and setters write straight back into it, so the class
 * keeps no state of its own beyond that reference.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.colour;

import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.domain.business.color.impl.PrintColorImpl;
import de.melvelor.register.domainjob.api.job.printunit.properties.colour.DomainPrintUnitPropertiesColour;
import de.melvelor.register.persistence.job.generated.Colour;

/**
* The implementation of {@link DomainPrintUnitPropertiesColour}.
*/
class DomainPrintUnitPropertiesColourImpl implements DomainPrintUnitPropertiesColour
{
	/** The serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** The colour */
	private final Colour color;

	/**
	 * The constructor
	 * @param colour {@link Colour}
	 */
	DomainPrintUnitPropertiesColourImpl(Colour colour)
	{
		this.color = colour;
	}

	@Override
	public PrintColor getPrintColor()
	{
		// Builds a fresh PrintColor on each call with -1 as the first argument, so edits to the
		// result reach the record only if it is passed to setPrintColor.
		return new PrintColorImpl(-1,(int)this.color.getRgbValue(),this.color.getName());
	}

	@Override
	public String getName()
	{
		return this.color.getName();
	}

	@Override
	public int getRgbValue()
	{
		return (int) this.color.getRgbValue();
	}

	@Override
	public void setPrintColor(PrintColor printColor)
	{
		// A null printColor throws here before any field is written.
		this.color.setName(printColor.getName());
		this.color.setRgbValue(printColor.getRGBValue());
	}

	@Override
	public void setName(String name)
	{
		this.color.setName(name);
	}

	@Override
	public void setRgbValue(int rgbValue)
	{
		this.color.setRgbValue(rgbValue);
	}
}
