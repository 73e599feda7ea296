/*
 * Static entry point that wraps a persistence Colour in the package-private domain implementation,
 * so callers see only the DomainPrintUnitPropertiesColour interface.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.colour;

import de.melvelor.register.domainjob.api.job.printunit.properties.colour.DomainPrintUnitPropertiesColour;
import de.melvelor.register.persistence.job.generated.Colour;

/**
 * Builds the domain colour around the persistence colour of a print unit.
 */
public class DomainPrintUnitPropertiesColourFactory
{
	public static DomainPrintUnitPropertiesColour createDomainPrintUnitPropertiesColour(Colour colour)
	{
		return new DomainPrintUnitPropertiesColourImpl(colour);
	}
}
