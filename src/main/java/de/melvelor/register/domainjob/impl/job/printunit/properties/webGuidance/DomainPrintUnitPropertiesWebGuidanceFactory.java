/*
 * Static entry point that wraps a persistence WebGuidance in the package-private implementation
 * and returns it only as the domain interface. It makes a new wrapper on each call.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.webGuidance;

import de.melvelor.register.domainjob.api.job.printunit.properties.webguidance.DomainPrintUnitPropertiesWebGuidance;
import de.melvelor.register.persistence.job.generated.WebGuidance;

/**
 * Builds the domain web guidance around the persistence web guidance of a print unit.
 */
public class DomainPrintUnitPropertiesWebGuidanceFactory
{
	public static DomainPrintUnitPropertiesWebGuidance createDomainWebGuidance(WebGuidance webGuidance)
	{
		return new DomainPrintUnitPropertiesWebGuidanceImpl(webGuidance);
	}
}
