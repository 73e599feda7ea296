/*
 * Fixed SDO description at index 0x6002, readable and writable without complete access, with a
 * single UDInt element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868TotalMeasuringRangeSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class AbsEncK5868TotalMeasuringRangeSDO extends SDOImpl{

  private SDOType totalRange;

  public AbsEncK5868TotalMeasuringRangeSDO() {
    super("abs_enc_k5868_total_measuring_range", 0x6002L,
        K5868TotalMeasuringRangeSDOTransferObject.class,
        true, true, false);

    // Sub-index 0, 4 bytes at offset 0, so the SDO's entire size is 4.
    totalRange = new SDOType("total_range", 0, 4, 0, UDInt.class);

    super.addSDOElement(totalRange);
  }
}
