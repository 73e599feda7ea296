/*
 * Groups the six domain parts of one print unit's properties behind DomainJobPrintUnitProperties:
 * web guidance, cylinder, camera mounted settings, printed marks, colour and traverse bar.
 * DomainPrintUnitPropertiesFactory builds each part beforehand and hands all six to the
 * constructor in one call. Each getter returns the very instance it was given, so edits made
 * through a part reach whatever that part wraps. Nothing is checked for null, so a null part
 * passed in comes back null from its getter.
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
 * Holds the domain parts of the print unit properties built by the factory; they can be read but
 * not replaced.
 */
class DomainJobPrintUnitPropertiesImpl implements DomainJobPrintUnitProperties
{
	private static final long serialVersionUID = 1L;

	private final DomainPrintUnitPropertiesWebGuidance webGuidance;

	private final DomainPrintUnitPropertiesCylinder cylinder;

	private final DomainPrintUnitPropertiesCameraMountedSettings cameraMountedSettings;

	private final DomainPrintUnitPropertiesPrintedMarks printedMarks;

	private final DomainPrintUnitPropertiesColour colour;

	private final DomainPrintUnitPropertiesTraversebar traversebar;

	/**
	 * The parameter order here differs from the field and getter order. The factory passes the
	 * arguments by position, so keep the two call sites in step when adding a part.
	 */
	DomainJobPrintUnitPropertiesImpl(DomainPrintUnitPropertiesWebGuidance webGuidance,
			DomainPrintUnitPropertiesCylinder cylinder,
			DomainPrintUnitPropertiesCameraMountedSettings cameraMountedSettings,
			DomainPrintUnitPropertiesPrintedMarks printedMarks, DomainPrintUnitPropertiesColour colour,
			DomainPrintUnitPropertiesTraversebar traversebar)
	{
		this.webGuidance = webGuidance;
		this.cylinder = cylinder;
		this.cameraMountedSettings = cameraMountedSettings;
		this.printedMarks = printedMarks;
		this.colour = colour;
		this.traversebar = traversebar;
	}

	@Override
	public DomainPrintUnitPropertiesCameraMountedSettings getCameraMountedSettings()
	{
		return this.cameraMountedSettings;
	}

	@Override
	public DomainPrintUnitPropertiesColour getColour()
	{
		return this.colour;
	}

	@Override
	public DomainPrintUnitPropertiesCylinder getCylinder()
	{
		return this.cylinder;
	}

	@Override
	public DomainPrintUnitPropertiesPrintedMarks getPrintedMarks()
	{
		return this.printedMarks;
	}

	@Override
	public DomainPrintUnitPropertiesTraversebar getTraversebar()
	{
		return this.traversebar;
	}

	@Override
	public DomainPrintUnitPropertiesWebGuidance getWebGuidance()
	{
		return this.webGuidance;
	}
}
