/*
 * Pairs the name and type strings that callers see through VarDefinition with the PlcVarDescriptor
 * that says where the value lies in the PLC. Only classes of this package can reach the
 * descriptor, because getVarDescriptor is package-private.
 */
package de.melvelor.connectivity.twincat.plc;

import de.melvelor.connectivity.foreign.varinfo.VarDefinition;

/**
 * Definition of a PLC variable together with its ADS location.
 */
class PlcVarDefinition implements VarDefinition {

	private final String varName;
	private final String typeName;
	private final String baseTypeName;
	private final PlcVarDescriptor varDescriptor;

	PlcVarDefinition(String varName, String typeName, String baseTypeName, PlcVarDescriptor varDescriptor) {
		this.varName = varName;
		this.typeName = typeName;
		this.baseTypeName = baseTypeName;
		this.varDescriptor = varDescriptor;
	}

	@Override
	public String getVarName() { return varName; }

	@Override
	public String getTypeName() { return typeName; }

	@Override
	public String getBaseTypeName() { return baseTypeName; }

	PlcVarDescriptor getVarDescriptor() { return varDescriptor; }

	@Override
	public String toString() {
		// Joins name and type with a spaced colon, so the name counter with type INT gives
		// "counter : INT".
		return varName + " : " + typeName;
	}
}
