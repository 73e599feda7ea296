package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet;

import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;

import java.io.Serializable;

/**
 * All the settings that are done for the parameter set of a control type.
 *
 */
public interface DomainPrintUnitConfigurationRegisterControlParameterSet extends Serializable
{

	/**
	 * This method can be used to read the attribute 'ParameterSet'.
	 *
	 * @return The ParameterSet value.
	 *
	 */
	ControlParameterSet getParameterSet();

	/**
	 * This method can be used to set the attribute 'ParameterSet'.
	 *
	 * @param parameterSet
	 *            The ParameterSet value to set.
	 *
	 */
	void setParameterSet(ControlParameterSet parameterSet);
}
