package de.melvelor.register.domainjob.impl.job.printunit.properties.cylinder;

import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;
import de.melvelor.register.persistence.job.generated.Cylinder;

/**
 * Builds the domain cylinder settings around the persistence cylinder of a print unit.
 */
public class DomainPrintUnitPropertiesCylinderFactory
{
	/**
	 * Wraps the given Cylinder in a new package-private implementation on each call, with no null
	 * check here, and returns it as the domain interface.
	 */
	public static DomainPrintUnitPropertiesCylinder createDomainCylinder(Cylinder cylinder)
	{
		return new DomainPrintUnitPropertiesCylinderImpl(cylinder);
	}
}
