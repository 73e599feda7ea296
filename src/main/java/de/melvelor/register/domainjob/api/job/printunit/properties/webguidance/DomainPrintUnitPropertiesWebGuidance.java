/*
 * Declares one getter and one setter for each web guidance setting; the strings are free text and
 * no setting has an absent state. Because the interface extends Serializable, implementations must
 * keep their fields serializable too.
 */
package de.melvelor.register.domainjob.api.job.printunit.properties.webguidance;

import java.io.Serializable;

/**
 * How the web is guided to the print unit: the component, the dryer and whether a chill roller is
 * in use.
 *
 */
public interface DomainPrintUnitPropertiesWebGuidance extends Serializable
{

	boolean getChillRollerInUse();

	String getComponent();

	String getDryer();

	void setChillRollerInUse(boolean chillRollerInUse);

	void setComponent(String component);

	void setDryer(String dryer);
}
