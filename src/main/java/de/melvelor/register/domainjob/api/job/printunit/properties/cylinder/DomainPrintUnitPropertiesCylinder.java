package de.melvelor.register.domainjob.api.job.printunit.properties.cylinder;

import java.io.Serializable;

/**
 * All additional properties that are used for a cylinder.
 *
 */
public interface DomainPrintUnitPropertiesCylinder extends Serializable
{

	/**
	 * This method can be used to read the attribute 'AssignedCylinderCircumference'.
	 *
	 * @return The AssignedCylinderCircumference information.
	 *
	 */
	String getAssignedCylinderCircumference();

	/**
	 * This method can be used to read the attribute 'DistanceFromZeroLineMicrometer'.
	 *
	 * @return The DistanceFromZeroLineMicrometer information.
	 *
	 */
	int getDistanceFromZeroLineMicrometer();

	/**
	 * This method can be used to read the attribute 'NumberOfImpressions'.
	 *
	 * @return The NumberOfImpressions information.
	 *
	 */
	int getNumberOfImpressions();

	/**
	 * This method can be used to read the attribute 'NumberOfKnives'.
	 *
	 * @return The NumberOfKnives information.
	 *
	 */
	int getNumberOfKnives();

	/**
	 * This method can be used to read the attribute 'PresetAngel'.
	 *
	 * @return The PresetAngel information.
	 *
	 */
	long getPresetAngel();

	/**
	 * This method can be used to read the attribute 'RotatingDirection'.
	 *
	 * @return The RotatingDirection information.
	 *
	 */
	String getRotatingDirection();

	/**
	 * This method can be used to set the attribute 'AssignedCylinderCircumference'.
	 *
	 * @param assignedCylinderCircumference
	 *            The AssignedCylinderCircumference value.
	 *
	 */
	void setAssignedCylinderCircumference(String assignedCylinderCircumference);

	/**
	 * This method can be used to set the attribute 'DistanceFromZeroLineMicrometer'.
	 *
	 * @param distanceFromZeroLineMicrometer
	 *            The DistanceFromZeroLineMicrometer value.
	 *
	 */
	void setDistanceFromZeroLineMicrometer(int distanceFromZeroLineMicrometer);

	/**
	 * This method can be used to set the attribute 'NumberOfImpressions'.
	 *
	 * @param numberOfImpressions
	 *            The NumberOfImpressions value.
	 *
	 */
	void setNumberOfImpressions(int numberOfImpressions);

	/**
	 * This method can be used to set the attribute 'NumberOfKnives'.
	 *
	 * @param numberOfKnives
	 *            The NumberOfKnives value.
	 *
	 */
	void setNumberOfKnives(int numberOfKnives);

	/**
	 * This method can be used to set the attribute 'PresetAngel'.
	 *
	 * @param presetAngel
	 *            The PresetAngel value.
	 *
	 */
	void setPresetAngel(long presetAngel);

	/**
	 * This method can be used to set the attribute 'RotatingDirection'.
	 *
	 * @param rotatingDirection
	 *            The RotatingDirection value.
	 *
	 */
	void setRotatingDirection(String rotatingDirection);
}
