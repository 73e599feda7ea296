/*
 * Exposes the mounted rotation of a generated CameraMountedSettings record through the domain
 * interface, reading it from and writing it to the wrapped instance directly, so each change shows
 * up in that record at once.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.cameramountedsettings;

import de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettings;
import de.melvelor.register.persistence.job.generated.CameraMountedSettings;

class DomainPrintUnitPropertiesCameraMountedSettingsImpl implements DomainPrintUnitPropertiesCameraMountedSettings
{
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/** The camera mounted settings*/
	private final CameraMountedSettings cameraMountedSettings;

	/**
	 * The constructor
	 * @param aCameraMountedSettings {@link CameraMountedSettings}
	 */
	DomainPrintUnitPropertiesCameraMountedSettingsImpl(CameraMountedSettings aCameraMountedSettings)
	{
		// No null check is done here; a null argument makes each later getter or setter throw
		// NullPointerException.
		this.cameraMountedSettings = aCameraMountedSettings;
	}

	@Override
	public String getMountedRotation()
	{
		return this.cameraMountedSettings.getMountedRotation();
	}

	@Override
	public void setMountedRotation(String mountedRotation)
	{
		this.cameraMountedSettings.setMountedRotation(mountedRotation);
	}
}
