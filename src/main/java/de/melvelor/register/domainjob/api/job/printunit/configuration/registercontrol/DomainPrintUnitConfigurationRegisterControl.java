package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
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
}
