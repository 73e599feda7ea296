/*
 * Describes the mark_set_pos_y register block as one array element of 20 signed 32-bit entries,
 * registered in the constructor.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSetPosYSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOArray;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;

public class SensorMarkSetPosYSDO extends SDOImpl {
  public SensorMarkSetPosYSDO() {
    super("mark_set_pos_y", 32803L,
        MarkSetPosYSDOTransferObject.class, true, true, true);
    // Second value is 0 here, unlike the scalar elements elsewhere, which are numbered from 1; 20
    // entries at third value 4 give 80.
    super.addSDOElement(new SDOArray("mark_set_pos_y", 0, 4, 0, DInt.class, 20));
  }

}
