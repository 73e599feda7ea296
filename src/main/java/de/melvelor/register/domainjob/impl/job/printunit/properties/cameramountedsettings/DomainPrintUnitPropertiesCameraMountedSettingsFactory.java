/*
 * Static entry point that hides the package-private implementation class and gives callers only
 * the domain interface over a CameraMountedSettings persistence object.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.cameramountedsettings;

import de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettings;
import de.melvelor.register.persistence.job.generated.CameraMountedSettings;

/**
 * Builds the domain camera mounted settings around the persistence object.
 */
public class DomainPrintUnitPropertiesCameraMountedSettingsFactory
{
	public static DomainPrintUnitPropertiesCameraMountedSettings createDomainPrintUnitPropertiesCameraMountedSettings(
			CameraMountedSettings aCameraMountedSettings)
	{
		// Makes a new wrapper on each call and passes the persistence object on as given, without
		// a null check here.
		return new DomainPrintUnitPropertiesCameraMountedSettingsImpl(aCameraMountedSettings);
	}
}
