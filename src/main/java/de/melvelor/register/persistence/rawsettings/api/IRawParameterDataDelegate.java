package de.melvelor.register.persistence.rawsettings.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;

import java.util.List;

/**
 * Allows access to all raw parameters which are stored in the settings file.
 */
public interface IRawParameterDataDelegate {

	/** Get a copy of the parameters of the first block matching the given identifier.
	 * 
	 * @param identifier which is the block name of the parameters
	 * @return the parameters, or null if no block matches.
	 */
	IRawParameterSet getRawParameterSet(String identifier);

	/** Get all blocks which are stored in the settings file which have the given name as
	 *  their block name. 
	 *  
	 * @param identifier which is the block name of the parameters
	 * @return always a list, which may be empty.
	 */
	List<IRawParameterSet> getAllRawParameterSets(String identifier);

	/** Get a copy of the parameters matching the given identifier. 
	 * 
	 * @param blockName the name of the blocks
	 * @param instanceKey instance name for the block.
	 */
	IRawParameterSet getRawParameterSet(String blockName, String instanceKey);

	/**
	 * Writes the set into the existing block with this name and key, in memory only; an unknown
	 * block throws IllegalArgumentException.
	 */
	void setRawParameterSet(String blockName, String instanceKey, IRawParameterSet parameterSet);

	/**
	 * Writes the in-memory contents to the settings file, then notifies stored listeners.
	 */
	void store() throws PersistenceException;


	Listenable<Void> getStoredListenable();


	Listenable<Void> getRestoredListenable();
}
