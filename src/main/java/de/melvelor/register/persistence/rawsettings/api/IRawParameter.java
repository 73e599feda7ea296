package de.melvelor.register.persistence.rawsettings.api;

/**
 * Represents an editable digital, persistent and monitorable parameter, e.g. Kp of PID-Controller etc.
 * 
 */
public interface IRawParameter extends Cloneable
{
	/**
	 * Name of the value
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * Public current value
	 * 
	 * @return
	 */
	public int getValue();

	/**
	 * Public current value
	 * 
	 * @param value
	 */
	public void setValue(final int value);

	/**
	 * Redeclared public so callers can copy a parameter through this interface, because
	 * Object.clone is protected.
	 */
	public Object clone();
}
