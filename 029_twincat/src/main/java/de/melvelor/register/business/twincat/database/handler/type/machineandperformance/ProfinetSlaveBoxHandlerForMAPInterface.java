/*
 * Profinet slave box handler for the MAP interface that adds no behaviour of its own and passes
 * the entity type to the common handler.
 */
package de.melvelor.register.business.twincat.database.handler.type.machineandperformance;

import de.melvelor.register.business.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfinetSlaveBoxHandlerForMAPInterface extends ProfinetSlaveBoxHandlerCommon {

    public ProfinetSlaveBoxHandlerForMAPInterface(final EntityType entityType) {
        super(entityType);
    }
}
