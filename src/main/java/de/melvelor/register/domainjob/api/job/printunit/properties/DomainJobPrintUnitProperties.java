package de.melvelor.register.domainjob.api.job.printunit.properties;

import de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettings;
import de.melvelor.register.domainjob.api.job.printunit.properties.colour.DomainPrintUnitPropertiesColour;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarks;
import de.melvelor.register.domainjob.api.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebar;
import de.melvelor.register.domainjob.api.job.printunit.properties.webguidance.DomainPrintUnitPropertiesWebGuidance;

import java.io.Serializable;

/**
 * The print unit properties, e.g. the print colour, the camera mounted settings and the cylinder settings.
 *
 */
public interface DomainJobPrintUnitProperties extends Serializable
{

	/**
	 * This method can be used to read the attribute 'CameraMountedSettings'.
	 *
	 * @return The CameraMountedSettings information.
	 *
	 */
	DomainPrintUnitPropertiesCameraMountedSettings getCameraMountedSettings();

	/**
	 * This method can be used to read the attribute 'Colour'.
	 *
	 * @return The colour.
	 *
	 */
	DomainPrintUnitPropertiesColour getColour();

	/**
	 * This method can be used to read the attribute 'Cylinder'.
	 *
	 * @return The cylinder settings.
	 *
	 */
	DomainPrintUnitPropertiesCylinder getCylinder();

	/**
	 * This method can be used to read the attribute 'PrintedMarks'.
	 *
	 * @return The PrintedMarks settings.
	 *
	 */
	DomainPrintUnitPropertiesPrintedMarks getPrintedMarks();

	/**
	 * This method can be used to read the attribute 'Traversebar'.
	 *
	 * @return The Traversebar settings.
	 *
	 */
	DomainPrintUnitPropertiesTraversebar getTraversebar();

	/**
	 * This method can be used to read the attribute 'WebGuidance'.
	 *
	 * @return The WebGuidance settings.
	 *
	 */
	DomainPrintUnitPropertiesWebGuidance getWebGuidance();
}
