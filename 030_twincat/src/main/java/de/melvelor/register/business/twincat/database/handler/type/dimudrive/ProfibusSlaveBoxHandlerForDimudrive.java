/*
 * Specializes the common Profibus slave box handler for the given entity type and adds no behavior
 * of its own.
 */
package de.melvelor.register.business.twincat.database.handler.type.dimudrive;

import de.melvelor.register.business.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfibusSlaveBoxHandlerForDimudrive extends ProfibusSlaveBoxHandlerCommon {
	public ProfibusSlaveBoxHandlerForDimudrive(EntityType entityType) {
		// Passes a fixed 0 where the sibling Profibus handlers pass a station number read from
		// configuration.
		super(entityType, 0);
	}
}
