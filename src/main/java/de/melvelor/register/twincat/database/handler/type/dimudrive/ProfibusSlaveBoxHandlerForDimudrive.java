/*
 * Profibus slave box handler whose constructor always passes a fixed 0 as the superclass's second
 * argument.
 */
package de.melvelor.register.twincat.database.handler.type.dimudrive;

import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Dimudrive profibus slave boxes.
 *
 */
public class ProfibusSlaveBoxHandlerForDimudrive extends ProfibusSlaveBoxHandlerCommon {
    public ProfibusSlaveBoxHandlerForDimudrive(EntityType entityType) {
        // The other Profibus handlers read a configured station number for this argument; this one
        // passes the literal 0.
        super(entityType, 0);
    }
}
