/*
 * Fixed SDO description at index 0x1010, readable and writable without complete access, with a
 * single UDInt element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868StoreParametersSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class AbsEncK5868StoreParametersSDO extends SDOImpl{

  private SDOType saveAllParameters;

  public AbsEncK5868StoreParametersSDO() {
    super("abs_enc_k5868_store_parameters", 0x1010L,
        K5868StoreParametersSDOTransferObject.class,
        true, true, false);

    // Unlike the other single-element SDOs here, this one uses sub-index 1 rather than 0. It is 4
    // bytes at offset 0, giving an entire size of 4.
    saveAllParameters = new SDOType("save_all_parameters", 1, 4, 0, UDInt.class);

    super.addSDOElement(saveAllParameters);
  }
}
