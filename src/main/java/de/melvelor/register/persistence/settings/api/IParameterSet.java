/*
 * A named, instance-keyed set of parameters, read or assigned by parameter name, or replaced as a
 * whole.
 */
package de.melvelor.register.persistence.settings.api;

public interface IParameterSet {
	String getName();
	
	String getInstanceKey();
	
	Integer get(String name);

	IParameter getParameter(String name);

	IParameter[] getAll();
	
	void assign(String name, int value);

	void setAll(IParameter[] settings);
}
