/*
 * Holds a named block instance as an ordered list of parameters that can be looked up by name. The
 * list passed to the constructor is kept, not copied. Order matters because the delegate writes
 * values back by position.
 */
package de.melvelor.register.persistence.settings;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.List;

class ParameterSetImpl implements IParameterSet {
	private final List<IParameter> parameterList;
	private final String name;
	private final String instanceKey;
	
	ParameterSetImpl(String name, String instanceKey, List<IParameter> parameterList) {
		this.name = name;
		this.instanceKey = instanceKey;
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
	public Integer get(String parameterName) {
		// Returns null when no parameter has that name.
		IParameter p = getParameter(parameterName);
		if (p != null) {
			return p.getValue();
		}
		return null;
	}
	
	@Override
	public IParameter[] getAll() {
		// Returns a fresh array in list order; that order decides which block item each value goes
		// to when written back.
		return parameterList.toArray(new IParameter[parameterList.size()]);
	}
	
	@Override
	public void assign(String parameterName, int value) {
		// An unknown name makes `getParameter` return null, so this throws `NullPointerException`.
		getParameter(parameterName).setValue(value);
	}
	
	@Override
	public void setAll(IParameter[] parameters) {
		// Replaces the contents of the kept list, so the set's size and order follow the new
		// array.
		parameterList.clear();
		for (IParameter parameter : parameters) {
			parameterList.add(parameter);
		}
	}
	
	@Override
	public IParameter getParameter(String parameterName) {
		// Linear scan; with duplicate names only the first can be reached.
		for (IParameter parameter : parameterList) {
			if (parameter.getName().equals(parameterName)) {
				return parameter;
			}
		}
		return null;
	}
}
