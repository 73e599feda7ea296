/*
 * Public entry point for the properties holder, whose implementation class is package-private.
 * Callers first build each part with its own factory, for example the traverse bar factory that
 * may attach an empty bar, and then pass all six parts here in one call.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties;

import de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties;
import de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettings;
import de.melvelor.register.domainjob.api.job.printunit.properties.colour.DomainPrintUnitPropertiesColour;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarks;
import de.melvelor.register.domainjob.api.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebar;
import de.melvelor.register.domainjob.api.job.printunit.properties.webguidance.DomainPrintUnitPropertiesWebGuidance;

/**
 * Builds the domain print unit properties from their already built parts.
 */
public class DomainPrintUnitPropertiesFactory
{
	public static DomainJobPrintUnitProperties createDomainPrintUnitProperties(
			DomainPrintUnitPropertiesWebGuidance webGuidance, DomainPrintUnitPropertiesCylinder cylinder,
			DomainPrintUnitPropertiesCameraMountedSettings cameraMountedSettings,
			DomainPrintUnitPropertiesPrintedMarks printedMarks, DomainPrintUnitPropertiesColour colour,
			DomainPrintUnitPropertiesTraversebar traversebar)
	{
		// The arguments are forwarded in the constructor's positional order. Every parameter has a
		// distinct type, so swapping two of them does not compile.
		return new DomainJobPrintUnitPropertiesImpl(webGuidance, cylinder, cameraMountedSettings, printedMarks, colour,
				traversebar);
	}
}
