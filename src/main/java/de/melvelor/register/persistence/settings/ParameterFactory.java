/*
 * Builds parameter objects and parameter sets for the settings package.
 */
package de.melvelor.register.persistence.settings;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterProperties;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.ArrayList;
import java.util.List;

class ParameterFactory {

	static IParameter create(String name, int value, IParameterProperties parameterProperties) {
		return new ParameterImpl(name, value, parameterProperties);
	}

	/**
	 * Copies the array into a new growable list because `ParameterSetImpl` keeps that list and
	 * `setAll` clears and refills it. The `IParameter` objects themselves are shared, not cloned.
	 */
	static IParameterSet create(String name, String instanceKey, IParameter[] parameters) {
		List<IParameter> parameterList = new ArrayList<IParameter>();
		for (IParameter parameter : parameters) {
			parameterList.add(parameter);
		}
		return new ParameterSetImpl(name, instanceKey, parameterList);
	}
}
