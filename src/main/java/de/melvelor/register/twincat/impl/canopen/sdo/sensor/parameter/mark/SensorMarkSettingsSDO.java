/*
 * Describes the mark_settings register block, which holds one unsigned 16-bit element, gates_used,
 * registered right after the superclass call.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorMarkSettingsSDO extends SDOImpl {

  private SDOType gatesUsed;

  public SensorMarkSettingsSDO() {
    super("mark_settings", 32801L,
        MarkSettingsSDOTransferObject.class, true, true, true);

    // Second value 1, third value 2 and fourth value 0, as the only element of the block.
    gatesUsed = new SDOType("gates_used", 1, 2, 0, UInt.class);
    super.addSDOElement(gatesUsed);
  }


}
