/*
 * Contract for building the variable link definitions that connect variables of a source entity to
 * those of a target entity.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;

import java.util.List;

public interface LinkHandler<S extends Entity, T extends Entity> {

	public List<VariableLinkDefinition> createLinkDefinitions(S source,
			T target);

}
