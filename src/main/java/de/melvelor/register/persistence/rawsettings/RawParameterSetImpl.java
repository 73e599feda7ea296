/*
 * Holds a named, instance-keyed list of raw parameters and finds each one by name with a linear
 * scan. get, assign and getRawParameter all go through that scan, and setAll replaces the list
 * contents in place.
 */
package de.melvelor.register.persistence.rawsettings;

import de.melvelor.register.persistence.rawsettings.api.IRawParameter;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

import java.util.List;

/**
 * Implementation of a {@link IRawParameterSet}.
 */
class RawParameterSetImpl implements IRawParameterSet {

	/** The parameters. */
	private final List<IRawParameter> parameterList;
	
	/** The name. */
	private final String name;
	
	/** The instance key. */
	private final String instanceKey;
	
	/**
	 * Create a new raw parameter set.
	 * 
	 * @param name
	 *            The name.
	 * @param instanceKey
	 *            The instance key.
	 * @param parameterList
	 *            The parameters.
	 */
	RawParameterSetImpl(final String name, final String instanceKey, final List<IRawParameter> parameterList) {
		this.name = name;
		this.instanceKey = instanceKey;
		// The list is kept as passed, not copied, so setAll changes it for anyone else holding it.
		this.parameterList = parameterList;
	}
	
	@Override
	public String getInstanceKey() {
		return instanceKey;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public Integer get(final String parameterName) {
		final IRawParameter p = getRawParameter(parameterName);
		if(p != null) {
			return p.getValue();
		}
		return null;
	}
	
	@Override
	public IRawParameter[] getAll() {
		// Each call returns a new array, but it holds the same parameter objects, so setValue on
		// them changes this set.
		return parameterList.toArray(new IRawParameter[parameterList.size()]);
	}
	
	@Override
	public void assign(final String parameterName, final int value) {
		// The name must exist; otherwise getRawParameter returns null and this throws
		// NullPointerException.
		getRawParameter(parameterName).setValue(value);
	}
	
	@Override
	public void setAll(final IRawParameter[] parameters) {
		// Clearing first makes this a full replacement, kept in the array's order.
		parameterList.clear();
		for(IRawParameter parameter : parameters) {
			parameterList.add(parameter);
		}
	}
	
	@Override
	public IRawParameter getRawParameter(final String parameterName) {
		// The first parameter with a matching name wins.
		for(IRawParameter parameter : parameterList) {
			if(parameter.getName().equals(parameterName)) {
				return parameter;
			}
		}
		return null;
	}
	
}
