/*
 * Static entry point that wraps one persistence PrintedMark in the package-private domain
 * implementation. It is used for stored marks and for newly created ones alike.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.printedmarks.printedmark;

import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;
import de.melvelor.register.persistence.job.generated.PrintedMark;

/**
 * Builds the domain printed mark around a persistence printed mark.
 */
public class DomainPrintUnitPropertiesPrintedMarkFactory
{
	public static DomainPrintUnitPropertiesPrintedMark createDomainPrintUnitPropertiesPrintedMark(PrintedMark printedMark)
	{
		return new DomainPrintUnitPropertiesPrintedMarkImpl(printedMark);
	}
}
