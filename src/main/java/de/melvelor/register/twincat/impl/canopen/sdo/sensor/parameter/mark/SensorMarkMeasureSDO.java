/*
 * Describes the mark_measure register block. The superclass call sets the name, identifier,
 * transfer-object class and flags, and the constructor then registers five unsigned 16-bit
 * elements one after another.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorMarkMeasureSDO extends SDOImpl {

  private SDOType measuringMethod;
  private SDOType markSelect1;
  private SDOType markSelect2;
  private SDOType markSelect3;
  private SDOType markCenter;

  public SensorMarkMeasureSDO() {
    super("mark_measure", 32805L,
        MarkMeasureSDOTransferObject.class, true, true, true);

    measuringMethod =
        new SDOType("measuring_method", 1, 2, 0, UInt.class);
    super.addSDOElement(measuringMethod);

    markSelect1 = new SDOType("mark_select_1", 2, 2, 2, UInt.class);
    super.addSDOElement(markSelect1);

    markSelect2 = new SDOType("mark_select_2", 3, 2, 4, UInt.class);
    super.addSDOElement(markSelect2);

    markSelect3 = new SDOType("mark_select_3", 4, 2, 6, UInt.class);
    super.addSDOElement(markSelect3);

    // Every element here has third value 2, so the fourth values step by 2 (0, 2, 4, 6, 8) while
    // the second values count from 1 to 5.
    markCenter = new SDOType("mark_center", 5, 2, 8,
        UInt.class);
    super.addSDOElement(markCenter);

  }

}
