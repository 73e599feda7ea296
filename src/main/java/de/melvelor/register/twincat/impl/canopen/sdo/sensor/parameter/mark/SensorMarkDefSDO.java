/*
 * Describes the mark_def register block, which registers six elements in order after the
 * superclass call: two unsigned 16-bit values for shape and alignment, then four signed 32-bit
 * sizes.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkDefSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorMarkDefSDO extends SDOImpl {

  private SDOType markShape;
  private SDOType markAlign;
  private SDOType markSizeX;
  private SDOType markSizeY;
  private SDOType markRefSizeY;
  private SDOType markGapSizeY;

  public SensorMarkDefSDO() {
    super("mark_def", 32806L,
        MarkDefSDOTransferObject.class, true, true, true);

    markShape = new SDOType("mark_shape", 1, 2, 0, UInt.class);
    super.addSDOElement(markShape);

    markAlign = new SDOType("mark_align", 2, 2, 2, UInt.class);
    super.addSDOElement(markAlign);

    // From here the third value rises from 2 to 4, and the fourth value 4 is 2+2 from the two UInt
    // elements before it.
    markSizeX = new SDOType("mark_size_x", 3, 4, 4, DInt.class);
    super.addSDOElement(markSizeX);

    markSizeY = new SDOType("mark_size_y", 4, 4, 8, DInt.class);
    super.addSDOElement(markSizeY);

    markRefSizeY = new SDOType("mark_ref_size_y", 5, 4, 12,
        DInt.class);
    super.addSDOElement(markRefSizeY);


    // Last element: 12+4 gives 16, so the six third values add up to 20.
    markGapSizeY = new SDOType("mark_gap_size_y", 6, 4, 16,
        DInt.class);
    super.addSDOElement(markGapSizeY);
  }


}
