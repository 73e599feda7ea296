package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;

import java.util.List;

/**
 * Implementations here return an empty list, not null, when the target is not theirs.
 */
public interface LinkHandler<S extends Entity, T extends Entity> {
	
	/**
	 * Creates links between a PLC Project and a specific Beckhoff Box
	 * @param source source entity
	 * @param target target entity
	 * @return the created link definitions
	 */
	List<VariableLinkDefinition> createLinkDefinitions(S source, T target);
}
