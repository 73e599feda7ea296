/*
 * Exposes the partial mark field container to other plugins through one getter.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;

public interface Markfields {
	IPartialMarkFieldContainer getPartialMarkFieldContainer();
}
