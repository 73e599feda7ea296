package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;

import java.io.Serializable;

/**
 * <code>DomainPrintUnitConfigurationRegisterControl</code>
 * <p />
 * Einstellungen für die Registergeregelte Druckeinheit
 * 
 */
public interface DomainPrintUnitConfigurationRegisterControl extends Serializable
{

	/**
	 * Method to get the content of property "active"
	 *
	 * @return   boolean
	 */
	boolean getActive();

	/**
	 * Method to get the content of property "automaticMeasurandSelection"
	 *
	 * @return   boolean
	 */
	boolean getAutomaticMeasurandSelection();

	/**
	 * Method to get the content of property "controlParametersetBackward"
	 *
	 * @return   int
	 */
	int getControlParametersetBackward();

	/**
	 * Method to get the content of property "controlParametersetForward"
	 *
	 * @return   int
	 */
	int getControlParametersetForward();

	/**
	 * Method to get the content of property "controlTuningFactor"
	 *
	 * @return   int
	 */
	int getControlTuningFactor();

	/**
	 * Method to get the content of property "insetterLevel"
	 *
	 * @return   de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel
	 */
	DomainPrintUnitConfigurationRegisterControlInsetterLevel getInsetterLevel();

	/**
	 * Method to get the content of property "setValuesMm"
	 *
	 * @return   {@link de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues}
	 */
	DomainPrintUnitConfigurationRegisterControlSetValues getSetValuesMm();

	/**
	 * Method to get the content of property "tolerancesMm"
	 *
	 * @return   {@link de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances}
	 */
	DomainPrintUnitConfigurationRegisterControlSetTolerances getTolerancesMm();

	/**
	 * This is a second reader of property active beside getActive, and setActive writes it. When a
	 * boolean property has both an is and a get reader, java.beans introspection picks the is
	 * reader, so both must return the same value in any implementation. The insetter level, set
	 * values and tolerances have no setters here. They are changed through the objects their
	 * getters return.
	 */
	boolean isActive();

	/**
	 * Method to set the content of property "active"
	 *
	 * @param active boolean
	 */
	void setActive(boolean active);

	/**
	 * Method to set the content of property "automaticMeasurandSelection"
	 *
	 * @param automaticMeasurandSelection boolean
	 */
	void setAutomaticMeasurandSelection(boolean automaticMeasurandSelection);

	/**
	 * Method to set the content of property "controlParametersetBackward"
	 *
	 * @param controlParametersetBackward int
	 */
	void setControlParametersetBackward(int controlParametersetBackward);

	/**
	 * Method to set the content of property "controlParametersetForward"
	 *
	 * @param controlParametersetForward int
	 */
	void setControlParametersetForward(int controlParametersetForward);

	/**
	 * Method to set the content of property "controlTuningFactor"
	 *
	 * @param controlTuningFactor int
	 */
	void setControlTuningFactor(int controlTuningFactor);
}
