package de.melvelor.register.persistence.rawsettings.api;

/**
 * Represents a set of editable digital, persistent and monitorable parameters, e.g. PID-Controller etc.
 * 
 */
public interface IRawParameterSet
{
	/**
	 * Name of the parameter set
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * instance key
	 * 
	 * @return
	 */
	public String getInstanceKey();

	/**
	 * returns a parameter value by name
	 * 
	 * @return
	 */
	public Integer get(final String name);

	/**
	 * returns a raw parameter by name
	 * 
	 * @return
	 */
	public IRawParameter getRawParameter(final String name);

	/**
	 * returns an array of all parameters
	 * 
	 * @return
	 */
	public IRawParameter[] getAll();

	/**
	 * Assign a parameter by name
	 * 
	 * @param name
	 * @param value
	 */
	public void assign(final String name, final int value);

	/**
	 * Copy all with names stored in raw parameter object
	 * 
	 */
	public void setAll(final IRawParameter[] parameters);
}
