/*
 * Fixed SDO description at index 0x6000, readable and writable without complete access, with a
 * single UInt element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868OperatingParametersSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class AbsEncK5868OperatingParametersSDO extends SDOImpl{

  private SDOType mode;

  public AbsEncK5868OperatingParametersSDO() {
    super("abs_enc_k5868_operating_parameters", 0x6000L,
        K5868OperatingParametersSDOTransferObject.class,
        true, true, false);

    // Sub-index 0, 2 bytes at offset 0, so the SDO's entire size is 2.
    mode = new SDOType("mode", 0, 2, 0, UInt.class);

    super.addSDOElement(mode);
  }
}
