package de.melvelor.register.persistence.rawsettings;

import de.melvelor.register.persistence.rawsettings.api.IRawParameter;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for raw settings objects.
 */
class RawParameterFactory {
	
	/**
	 * Create a new raw parameter.
	 * 
	 * @param name
	 *            The name.
	 * @param value
	 *            The value.
	 * @return The new raw parameter.
	 */
	static IRawParameter create(final String name, final int value) {
		// The set and parameter objects built here are package-private implementations, reachable
		// only through the api interfaces.
		return new RawParameterImpl(name, value);
	}
	
	/**
	 * Create a new raw parameter set.
	 * 
	 * @param name
	 *            The name.
	 * @param instanceKey
	 *            The instance key.
	 * @param parameters
	 *            The parameters.
	 * @return The parameter set.
	 */
	static IRawParameterSet create(final String name, final String instanceKey, final IRawParameter[] parameters) {
		// The array is copied into a fresh, growable ArrayList because RawParameterSetImpl keeps
		// the list and setAll clears it. The parameter objects themselves are shared, not copied.
		final List<IRawParameter> parameterList = new ArrayList<IRawParameter>();
		for(final IRawParameter parameter : parameters) {
			parameterList.add(parameter);
		}		
		return new RawParameterSetImpl(name, instanceKey, parameterList);
	}
}
