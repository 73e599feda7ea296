/*
 * Handles MotherboardDiagnosis entities with the behavior of DefaultEntityHandler, passing the
 * configured entity type and that class.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.MotherboardDiagnosis;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class MotherboardDiagnosisDeviceHandler extends DefaultEntityHandler {

  public MotherboardDiagnosisDeviceHandler(final EntityType device) {
    super(device, MotherboardDiagnosis.class);
  }
}
