package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;

import java.io.Serializable;

/**
 * Used for the configuration of the register control for the a print unit.
 *
 */
public interface DomainPrintUnitConfigurationRegisterControl extends Serializable
{

	/**
	 * This method can be used to read the attribute 'Active'.
	 *
	 * @return The Active value.
	 *
	 */
	boolean getActive();

	/**
	 * This method can be used to read the attribute 'ControlTuningFactor'.
	 *
	 * @return The ControlTuningFactor value.
	 *
	 */
	int getControlTuningFactor();

	/**
	 * This method can be used to read the attribute 'InsetterLevel'.
	 *
	 * @return The InsetterLevel complex type.
	 *
	 */
	DomainPrintUnitConfigurationRegisterControlInsetterLevel getInsetterLevel();

	/**
	 * This method can be used to read the attribute 'SetValuesMmFix'.
	 *
	 * @return The SetValuesMmFix complex type.
	 *
	 */
	DomainPrintUnitConfigurationRegisterControlSetValue getSetValuesMmFix();

	/**
	 * This method can be used to read the attribute 'SetValuesMmSeq'.
	 *
	 * @return The SetValuesMmSeq complex type.
	 *
	 */
	DomainPrintUnitConfigurationRegisterControlSetValue getSetValuesMmSeq();

	/**
	 * This method can be used to read the attribute 'TolerancesMm'.
	 *
	 * @return The TolerancesMm.
	 *
	 */
	DomainPrintUnitConfigurationRegisterControlSetTolerances getTolerancesMm();

	/**
	 * This method can be used to set the attribute 'Active'.
	 *
	 * @param active
	 *            The Active value.
	 *
	 */
	void setActive(boolean active);

	/**
	 * This method can be used to set the attribute 'ControlTuningFactor'.
	 *
	 * @param controlTuningFactor
	 *            The ControlTuningFactor value to set.
	 *
	 */
	void setControlTuningFactor(int controlTuningFactor);

	/**
	 * This method can be used to setttings for the parameter set of the forward control type.
	 *
	 * @return The parameter settings for the forward control type.
	 *
	 */
	DomainPrintUnitConfigurationRegisterControlParameterSet getParameterSetForward();

	/**
	 * This method can be used to setttings for the parameter set of the backward control type.
	 *
	 * @return The parameter settings for the backward control type.
	 *
	 */
	DomainPrintUnitConfigurationRegisterControlParameterSet getParameterSetBackward();

	/**
	 * Method to get the content of property "automaticMeasurandSelection"
	 *
	 * @return   boolean
	 */
	boolean getAutomaticMeasurandSelection();

	/**
	 * Method to set the content of property "automaticMeasurandSelection"
	 *
	 * @param automaticMeasurandSelection boolean
	 */
	void setAutomaticMeasurandSelection(boolean automaticMeasurandSelection);

	/**
	 * Method to get the content of property "controlParametersetForward"
	 *
	 * @return   int
	 */
	int getControlParametersetForward();

	/**
	 * Method to set the content of property "controlParametersetForward"
	 *
	 * @param controlParametersetForward int
	 */
	void setControlParametersetForward(int controlParametersetForward);

	/**
	 * Method to get the content of property "controlParametersetBackward"
	 *
	 * @return   int
	 */
	int getControlParametersetBackward();

	/**
	 * Method to set the content of property "controlParametersetBackward"
	 *
	 * @param controlParametersetBackward int
	 */
	void setControlParametersetBackward(int controlParametersetBackward);

	/**
	 * Method to get the content of property "setValuesMm", fix and sequential set value together.
	 *
	 * @return   {@link de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues}
	 */
	DomainPrintUnitConfigurationRegisterControlSetValues getSetValuesMm();

	/**
	 * This is a second reader of property active beside getActive, and setActive writes it. When a
	 * boolean property has both an is and a get reader, java.beans introspection picks the is
	 * reader, so both must return the same value in any implementation.
	 */
	boolean isActive();
}
