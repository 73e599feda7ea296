/*
 * Fixed SDO description at index 0x6003, readable and writable without complete access, with a
 * single UDInt element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868PresetValueSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class AbsEncK5868PresetValueSDO extends SDOImpl{

  private SDOType presetValue;

  public AbsEncK5868PresetValueSDO() {
    super("abs_enc_k5868_preset_value", 0x6003L,
        K5868PresetValueSDOTransferObject.class,
        true, true, false);

    // Sub-index 0, 4 bytes at offset 0, so the SDO's entire size is 4.
    presetValue = new SDOType("preset_value", 0, 4, 0, UDInt.class);

    super.addSDOElement(presetValue);
  }
}
