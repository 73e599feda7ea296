/*
 * Holds the SDO write service and state handler of one EtherCAT box, plus a settings object
 * created from that service. set must run before getSettingsTransferObject or write, because all
 * three fields start as null. Callers fill the returned settings object, and write then sends it
 * while the box is in pre-operational state and afterwards requests operational state.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStateHandler;
import de.melvelor.register.machine.component.incrementalencoder.api.EL5101ENCSettingsSDOTransferObject;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoderException;

public class IncrementalEncoderEL5101SDOWriteProxy {
   //--- members -------------------------------------------------------------

   private volatile WriteServiceSDO writeServiceSDO;
   private volatile EtherCATStateHandler etherCATStateHandler;
   private EL5101ENCSettingsSDOTransferObject settingsTransferObject;


   //--- constructors --------------------------------------------------------

   IncrementalEncoderEL5101SDOWriteProxy() {
      super();
   }


   //--- methods -------------------------------------------------------------

   void set(EtherCATBox etherCATBox) throws ConnectivityException {
      writeServiceSDO = etherCATBox.getWriteServiceSDO();
      etherCATStateHandler = etherCATBox.getEtherCATStateHandler();
      // Each call to set creates a new settings object, replacing any earlier one along with the
      // values held in it.
      settingsTransferObject = (EL5101ENCSettingsSDOTransferObject) writeServiceSDO.newWriteSDO(EL5101ENCSettingsSDOTransferObject.class);
   }

   EL5101ENCSettingsSDOTransferObject getSettingsTransferObject() {
      return settingsTransferObject;
   }

   void write() throws IncrementalEncoderException {
      try {
         // The SDO write happens between the two state changes; if goToPreOperationalState or
         // doWrite throws, goToOperationalState is not reached, and the ConnectivityException is
         // wrapped.
         etherCATStateHandler.goToPreOperationalState();
         writeServiceSDO.doWrite(settingsTransferObject);
         etherCATStateHandler.goToOperationalState();
      } catch (ConnectivityException e) {
         throw new IncrementalEncoderException(e);
      }
   }
}
