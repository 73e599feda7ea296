/*
 * Wraps a name-to-definition map in an anonymous VarInfo that answers every lookup straight from
 * that map.
 */
package de.melvelor.connectivity.foreign.varinfo.impl;

import de.melvelor.connectivity.foreign.varinfo.VarDefinition;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;

import java.util.Map;

/**
 * Builds the VarInfo of a foreign system from its variable definitions keyed by name.
 */
public class VarInfoFactory {

	public static VarInfo createVarInfo(final Map<String, VarDefinition> varDefinitions) {
		return new VarInfo() {
			@Override
			public VarDefinition getVarDefinition(String varName) {
				// The map is read live, not copied; an unknown name gives null.
				return varDefinitions.get(varName);
			}
		};
	}
}
