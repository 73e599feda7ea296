package de.melvelor.register.persistence.settings.api;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.List;

/**
 * Parameter sets are looked up by id alone or by id plus name, and getAllParameterSets returns
 * every set stored under one id. store() covers all sets and declares a plain Exception, so
 * callers must handle any checked failure.
 */
public interface IParameterDataDelegate {

	/**
	 * Returns a parameter set for the given id
	 * 
	 * @param id The unique id of the parameter set
	 * @return The parameter set
	 */
	IParameterSet getParameterSet(String id);

	/**
	 * Returns all stored parameter sets for the given id
	 * @param id The unique id of the parameter set
	 * @return All parameter sets
	 */
	List<IParameterSet> getAllParameterSets(String id);
	
	/**
	 * Returns a parameter set for the given id and name
	 * 
	 * @param id The unique id of the parameter set
	 * @param name The given name of the parameter set
	 * @return The parameter set
	 */
	IParameterSet getParameterSet(String id, String name);
	
	/**
	 * Sets the parameter set for a given id and name
	 * 
	 * @param id   The unique id of the parameter set
	 * @param name The given name of the parameter set
	 * @param data The parameter set to store
	 */
	void setParameterSet(String id, String name, IParameterSet data);

	/**
	 * Stores the value of all parameter sets
	 */
	void store() throws Exception;
	
	/**
	 * Fired if this set is stored!
	 */
	public Listenable<Void> getStoredListenable();
	
	
	/**
	 * Fired if this set is restored!
	 */
	public Listenable<Void> getRestoredListenable();

}
