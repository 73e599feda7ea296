package de.melvelor.register.persistence.rawsettings.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;

import java.util.List;

/**
 * Manages raw settings
 * 
 * 
 */
public interface IRawParameterDataDelegate
{

	/**
	 * Reads the first of the param sets with given instance name.
	 * 
	 * @param name
	 * @return
	 */
	public IRawParameterSet getRawParameterSet(final String name);

	/**
	 * Reads all rawparameter sets with given name.
	 * 
	 * @param name
	 * @return
	 */
	public List<IRawParameterSet> getAllRawParameterSets(final String name);

	/**
	 * Reads the param set of given name and instance key
	 * 
	 * @param name
	 * @param instanceKey
	 * @return
	 */
	public IRawParameterSet getRawParameterSet(final String name, final String instanceKey);

	/**
	 * Writes the param set of given name and instance key
	 * 
	 * @param name
	 * @param instanceKey
	 * @param rawSettings
	 */
	public void setRawParameterSet(final String name, final String instanceKey, final IRawParameterSet rawSettings);

	/**
	 * Stores data sets
	 * @throws PersistenceException 
	 */
	public void store() throws PersistenceException;

	/**
	 * Triggered after a successful store operation
	 * @return listenable
	 */
	public Listenable<Void> getStoredListenable();
}
