/*
 * Copies an encoder terminal configuration into EL5101 settings: open-circuit detection on track C
 * is always switched on, and counter-clockwise counting becomes rotation reversal.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.register.machine.component.incrementalencoder.api.EL5101ENCSettingsSDOTransferObject;

public class EL5101ENCSettingsSDOWriter {
   private static final boolean TRACK_C_ENABLE = true;


   //--- methods -------------------------------------------------------------

   static void writeTransferObject(IncrementalEncoderTerminalConfiguration terminalConfiguration, EL5101ENCSettingsSDOTransferObject sdoTransferObject) {
      boolean disableFilter;
      // The settings object takes a disable flag, so the filter setting is inverted: a filtered
      // configuration gives false.
      if(terminalConfiguration.isFiltered()) {
         disableFilter = false;
      } else {
         disableFilter = true;
      }
      sdoTransferObject.setDisableFilter(disableFilter);
      sdoTransferObject.setOpenCircuitDetectionC(TRACK_C_ENABLE);
      sdoTransferObject.setReversionOfRotation(terminalConfiguration.isCountingDirectionCounterClockwise());
   }
}
