/*
 * Handles every PLCProject entity by returning one EntityInfo that carries the configured runtime
 * name. Description and link alias come from the runtime entry.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class PlcRuntimeHandler implements Handler {

  private final EntityType runtime;
  private final EntityInfo entityInfo;

  public PlcRuntimeHandler(final EntityType runtime) {
    this.runtime = runtime;
    // Built once here and returned for every entity, so getEntityInfo ignores its argument.
    this.entityInfo = new EntityInfo(runtime.getName());
  }

  @Override
  public EntityInfo getEntityInfo(final Entity device) {
    return entityInfo;
  }

  @Override
  public String getDescription() {
    return runtime.getDescription();
  }

  @Override
  public String getLinkAlias() {
    return runtime.getLinkAlias();
  }

  @Override
  public boolean isHandlerForEntity(final Entity entity) {
    return entity instanceof PLCProject;
  }
}
