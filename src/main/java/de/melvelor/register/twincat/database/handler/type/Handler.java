package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.register.twincat.database.EntityInfo;

/**
 * {@link Handler} contains behavior for specific configured Devices
 */
public interface Handler {

  String getLinkAlias();

  String getDescription();

  /**
   * Implementations cast inside getEntityInfo, so call it only for entities accepted here.
   */
  boolean isHandlerForEntity(Entity entity);

  EntityInfo getEntityInfo(Entity device);
}
