/*
 * Read-only description of one foreign variable by its name, type name and element type name.
 */
package de.melvelor.connectivity.foreign.varinfo;

/**
 * Definition of one variable of a foreign system: its name, its type and, for arrays, the type
 * of its elements (else the type itself).
 */
public interface VarDefinition {

	String getVarName();

	String getTypeName();

	String getBaseTypeName();
}
