/*
 * Fixed SDO description at index 0x1800 that is readable and writable but has no complete access.
 * It holds one 2-byte UInt element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868CANopenCommunicationParameterSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class AbsEncK5868CANopenCommunicationParameterSDO extends SDOImpl{

  private SDOType eventTimer;

  public AbsEncK5868CANopenCommunicationParameterSDO() {
    super("abs_enc_k5868_canopen_communication_parameter", 0x1800L,
        K5868CANopenCommunicationParameterSDOTransferObject.class,
        true, true, false);

    // Sub-index 5, 2 bytes at offset 0, so the SDO's entire size is 2.
    eventTimer = new SDOType("event_timer", 5, 2, 0, UInt.class);

    super.addSDOElement(eventTimer);
  }
}
