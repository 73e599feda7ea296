/*
 * Profibus slave handler that reuses ProfibusSlaveBoxHandlerCommon, passing the configured entity
 * type and 0 to its constructor.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class ProfibusSlaveBoxHandlerForDimudrive extends ProfibusSlaveBoxHandlerCommon {

  public ProfibusSlaveBoxHandlerForDimudrive(final EntityType entityType) {
    super(entityType, 0);
  }
}
