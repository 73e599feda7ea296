/*
 * Describes the abs_enc_settings register block, which registers three elements in order after the
 * superclass call: an unsigned 16-bit type, a signed 32-bit resolution and an unsigned 32-bit
 * zero. The fields keep references to the elements they registered.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.AbsEncoderSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorAbsEncoderSettingsSDO extends SDOImpl {

  private SDOType type;
  private SDOType resolution;
  private SDOType zero;

  public SensorAbsEncoderSettingsSDO() {
    super("abs_enc_settings", 32792L, AbsEncoderSettingsSDOTransferObject.class,
        true, true, true);

    type =
        new SDOType("type", 1, 2, 0, UInt.class);
    super.addSDOElement(type);

    resolution =
        new SDOType("resolution", 2, 4, 2, DInt.class);
    super.addSDOElement(resolution);

    // Each fourth value is the total of the earlier third values: 0, then 0+2=2, then 2+4=6.
    zero =
        new SDOType("zero", 3, 4, 6, UDInt.class);
    super.addSDOElement(zero);
  }


}
