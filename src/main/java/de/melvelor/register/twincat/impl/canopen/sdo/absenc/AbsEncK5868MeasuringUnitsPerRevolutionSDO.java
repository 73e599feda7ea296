/*
 * Fixed SDO description at index 0x6001, readable and writable without complete access, tied to
 * its transfer object class and holding one element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868MeasuringUnitsPerRevolutionSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class AbsEncK5868MeasuringUnitsPerRevolutionSDO extends SDOImpl{

  private SDOType singleRange;

  public AbsEncK5868MeasuringUnitsPerRevolutionSDO() {
    super("abs_enc_k5868_measuring_units_per_revolution", 0x6001L,
        K5868MeasuringUnitsPerRevolutionSDOTransferObject.class,
        true, true, false);

    // Sole element at sub-index 0: a 4-byte UDInt at offset 0, so getEntireSize returns 4.
    singleRange = new SDOType("single_range", 0, 4, 0, UDInt.class);

    super.addSDOElement(singleRange);
  }
}
