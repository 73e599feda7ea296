/*
 * Describes the sync_mark register block as three X/Y pairs of signed 32-bit elements, registered
 * in the order X1, Y1, X2, Y2, X3, Y3 after the superclass call.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.SyncMarkSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorSyncMarkSDO extends SDOImpl {

  private SDOType setPosX1;
  private SDOType setPosY1;
  private SDOType setPosX2;
  private SDOType setPosY2;
  private SDOType setPosX3;
  private SDOType setPosY3;

  public SensorSyncMarkSDO() {
    super("sync_mark", 32807L, SyncMarkSDOTransferObject.class, true, true, true);

    setPosX1 = new SDOType("set_pos_x_1", 1, 4, 0, DInt.class);
    super.addSDOElement(setPosX1);
    
    setPosY1 = new SDOType("set_pos_y_1", 2, 4, 4, DInt.class);
    super.addSDOElement(setPosY1);
    
    setPosX2 = new SDOType("set_pos_x_2", 3, 4, 8, DInt.class);
    super.addSDOElement(setPosX2);
    
    setPosY2 = new SDOType("set_pos_y_2", 4, 4, 12, DInt.class);
    super.addSDOElement(setPosY2);
    
    // Each element adds 4 to the fourth value, so the third pair starts at 16 and its Y element at
    // 20, while the second values count from 1 to 6 in the same order.
    setPosX3 = new SDOType("set_pos_x_3", 5, 4, 16, DInt.class);
    super.addSDOElement(setPosX3);
    
    setPosY3 = new SDOType("set_pos_y_3", 6, 4, 20, DInt.class);
    super.addSDOElement(setPosY3);
    
  }


}
