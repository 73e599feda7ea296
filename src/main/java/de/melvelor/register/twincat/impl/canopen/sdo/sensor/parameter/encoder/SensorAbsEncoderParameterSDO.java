/*
 * Describes a single-element register block, abs_enc_parameter, by passing its name, numeric
 * identifier, transfer-object class and three flags to SDOImpl, then registering one signed 32-bit
 * element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.AbsEncoderParameterSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorAbsEncoderParameterSDO extends SDOImpl {

  private SDOType zeroToRefPosX;

  public SensorAbsEncoderParameterSDO() {
    super("abs_enc_parameter", 32793L,
        AbsEncoderParameterSDOTransferObject.class, true, true, true);

    // Second value 1 and fourth value 0, as the first and only element of the block.
    zeroToRefPosX =
        new SDOType("zero_to_ref_pos_x", 1, 4, 0, DInt.class);
    super.addSDOElement(zeroToRefPosX);
  }

}
