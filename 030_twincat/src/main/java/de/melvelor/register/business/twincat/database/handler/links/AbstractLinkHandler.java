/*
 * Base for link handlers: holds the VarLink templates that each subclass turns into link
 * definitions between a source and a target entity.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.register.business.twincat.database.VarLink;

abstract public class AbstractLinkHandler<S extends Entity, T extends Entity> implements LinkHandler<S, T> {

	protected final VarLink[] variableLink;

    public AbstractLinkHandler(VarLink[] variableLink) {
        this.variableLink = variableLink;
    }
}
