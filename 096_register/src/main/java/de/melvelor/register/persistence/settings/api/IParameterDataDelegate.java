package de.melvelor.register.persistence.settings.api;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.List;

/**
 * Parameter sets are looked up by block locator name, or by name plus instance key. Listeners from
 * getStoredListenable() are told when the parameters have been stored.
 */
public interface IParameterDataDelegate {
	/**
	 * @param blockName
	 *            the block's locator name
	 * @return the known parameter set for a certain block
	 */
	IParameterSet getParameterSet(String blockName);

	/**
	 * @param blockName
	 * @return all known parameter sets for a certain block type
	 */
	List<IParameterSet> getAllParameterSets(String blockName);

	/**
	 * @param blockName
	 *            the block's locator name
	 * @param instanceKey
	 *            the unique instance key
	 * @return the known parameter set for a certain block
	 */
	IParameterSet getParameterSet(String blockName, String instanceKey);

	/**
	 * @param blockName
	 *            the block's locator name (corresponds to parameterSet.getName())
	 * @param instanceKey
	 *            the unique instance key (corresponds to parameterSet.getInstanceKey())
	 * @param parameterSet
	 *            the set which will be assigned for the respective block and
	 *            instanceKey
	 */
	void setParameterSet(String blockName, String instanceKey, IParameterSet parameterSet);

	/**
	 * Implementations may throw any checked exception, so callers must handle it.
	 */
	void store() throws Exception;

	/**
	 * @return the object that notifies when the parameters have been stored
	 */
	Listenable<Void> getStoredListenable();

}
