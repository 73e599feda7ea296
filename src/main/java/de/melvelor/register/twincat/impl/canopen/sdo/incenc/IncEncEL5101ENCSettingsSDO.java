/*
 * Fixed SDO description at index 0x8010, readable and writable without complete access. It is made
 * of three 1-byte Bool elements.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.incenc;

import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.register.twincat.api.canopen.sdo.incenc.EL5101ENCSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class IncEncEL5101ENCSettingsSDO extends SDOImpl{

  private SDOType disableFilter;
  private SDOType openCircuitDetectionC;
  private SDOType reversionOfRotation;

  public IncEncEL5101ENCSettingsSDO() {
    super("el_5101_Enc_settings", 0x8010L,
        EL5101ENCSettingsSDOTransferObject.class,
        true, true, false);

    // Sub-indices 8, 13 and 14 are not adjacent, but byte offsets 0, 1 and 2 are packed back to
    // back. Each element is 1 byte, so getEntireSize returns 3.
    disableFilter = new SDOType("disable_filter", 8, 1, 0, Bool.class);
    openCircuitDetectionC = new SDOType("open_circuit_detection_c", 13, 1, 1, Bool.class);
    reversionOfRotation = new SDOType("reversion_of_rotation", 14, 1, 2, Bool.class);

    super.addSDOElement(disableFilter);
    super.addSDOElement(openCircuitDetectionC);
    super.addSDOElement(reversionOfRotation);
  }
}
