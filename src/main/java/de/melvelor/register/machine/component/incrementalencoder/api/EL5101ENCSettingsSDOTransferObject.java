/*
 * Declares the three EL5101 encoder settings written by SDO: filter disabling, open-circuit
 * detection on track C and rotation reversal.
 */
package de.melvelor.register.machine.component.incrementalencoder.api;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface EL5101ENCSettingsSDOTransferObject extends SDOTransferObject {

   void setDisableFilter(boolean disableFilter);
   
   void setOpenCircuitDetectionC(boolean detectionActive);
   
   void setReversionOfRotation(boolean reversed);
   
}
