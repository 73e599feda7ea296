/*
 * Builds the domain traverse bar over the Traversebar stored in a print unit's properties. A bar
 * is created first when none is stored, so the domain object always wraps one that is part of the
 * properties.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.traversbar;

import de.melvelor.register.domainjob.api.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebar;
import de.melvelor.register.persistence.job.generated.PrintUnitProperties;
import de.melvelor.register.persistence.job.generated.Traversebar;

/**
 * Builds the domain traverse bar settings of a print unit.
 */
public class DomainPrintUnitPropertiesTraversebarFactory
{
	/**
	 * Takes the whole properties because a job stored without traverse bar settings gets an empty
	 * traverse bar added to them here, so the domain object always has one to write to.
	 */
	public static DomainPrintUnitPropertiesTraversebar createDomainPrintUnitPropertiesTraversebar(
			PrintUnitProperties printUnitProperties)
	{
		// This writes to the caller's properties, so the factory changes the persistence object; a
		// later call finds the bar already stored and reuses it.
		if (printUnitProperties.getTraversebar() == null)
		{
			printUnitProperties.setTraversebar(new Traversebar());
		}
		// Reading the bar back after setting it makes the wrapper hold the exact instance stored
		// in the properties.
		return new DomainPrintUnitPropertiesTraversebarImpl(printUnitProperties.getTraversebar());
	}
}
