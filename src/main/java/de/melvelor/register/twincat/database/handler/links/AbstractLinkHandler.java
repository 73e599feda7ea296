/*
 * Base for link handlers that holds the array of variable link templates it was constructed with.
 * Subclasses turn each template into concrete link definitions between a source and a target
 * entity.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public abstract class AbstractLinkHandler<S extends Entity, T extends Entity> implements LinkHandler<S, T> {

	protected final VariableLink[] variableLink;
	
	public AbstractLinkHandler(VariableLink[] variableLink) {
		this.variableLink = variableLink;
	}
}
