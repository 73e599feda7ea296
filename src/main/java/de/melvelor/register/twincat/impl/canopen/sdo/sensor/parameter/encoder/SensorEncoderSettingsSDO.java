/*
 * Describes the encoder_settings register block. After the superclass receives its name,
 * identifier, transfer-object class and flags, the constructor registers two unsigned 32-bit
 * elements and then one unsigned 16-bit element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.EncoderSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorEncoderSettingsSDO extends SDOImpl {

  private SDOType counterResolution;
  private SDOType encoderResolution;
  private SDOType triggerMode;

  public SensorEncoderSettingsSDO() {
    super("encoder_settings", 32784L,
        EncoderSettingsSDOTransferObject.class, true, true, true);

    counterResolution =
        new SDOType("counter_resolution", 1, 4, 0, UDInt.class);
    super.addSDOElement(counterResolution);

    encoderResolution =
        new SDOType("encoder_resolution", 2, 4, 4, UDInt.class);
    super.addSDOElement(encoderResolution);

    // Fourth value 8 is the sum of the two earlier third values, 4+4, in the same way that 4
    // followed 0 for encoder_resolution.
    triggerMode =
        new SDOType("trigger_mode", 3, 2, 8, UInt.class);
    super.addSDOElement(triggerMode);
  }


}
