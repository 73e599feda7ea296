package de.melvelor.connectivity.foreign.varinfo;

/**
 * The variables of a foreign system by name.
 */
public interface VarInfo {

	/**
	 * @return the definition of the named variable, or null if there is none
	 */
	VarDefinition getVarDefinition(String varName);
}
