package de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings;

import java.io.Serializable;

/**
 * How the camera of the print unit is mounted.
 *
 */
public interface DomainPrintUnitPropertiesCameraMountedSettings extends Serializable
{

	/**
	 * This method can be used to read the attribute 'MountedRotation'.
	 *
	 * @return The MountedRotation information.
	 *
	 */
	String getMountedRotation();

	/**
	 * This method can be used to set the attribute 'MountedRotation'.
	 *
	 * @param mountedRotation
	 *            The MountedRotation value.
	 *
	 */
	void setMountedRotation(String mountedRotation);
}
