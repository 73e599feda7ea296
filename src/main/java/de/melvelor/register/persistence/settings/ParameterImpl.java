/*
 * Holds a named parameter with a changeable int value. Min, max and unit come from the attached
 * properties object, so they are shared by every parameter built for the same block/item pair.
 * `setValue` stores the value without checking it against min or max.
 */
package de.melvelor.register.persistence.settings;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterProperties;

class ParameterImpl implements IParameter {
	private final String name;
	private int value;
	private final IParameterProperties parameterProperties;
	
	ParameterImpl(String name, int value, IParameterProperties parameterProperties) {
		this.name = name;
		this.value = value;
		this.parameterProperties = parameterProperties;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getValue() {
		return value;
	}
	
	@Override
	public IParameterProperties getParameterProperties() {
		return parameterProperties;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public int getMin() {
		return parameterProperties.getMin();
	}

	@Override
	public int getMax() {
		return parameterProperties.getMax();
	}

	@Override
	public String getUnit() {
		return parameterProperties.getUnit();
	}

	/**
	 * The copy gets its own value but shares the same properties object.
	 */
	@Override
	public Object clone() {
		ParameterImpl parameterImpl = new ParameterImpl(name, value, parameterProperties);
		return parameterImpl;
	}
}
