/*
 * Declares the object at index 0x8010 with three Bool elements, registered in the order of their
 * fourth arguments 0 to 2, and binds it to the EL5101 encoder-settings transfer object class.
 */
package de.melvelor.register.canopen.impl.sdo.incenc;

import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.incrementalencoder.api.EL5101ENCSettingsSDOTransferObject;

/**
 * SDO definition for incremental encoder EL5101 SDO encoder settings.
 *
 */
public class IncEncEL5101ENCSettingsSDO extends SDOImpl {

    /**
     * The second arguments 8, 13 and 14 leave gaps, while the fourth arguments run 0, 1, 2, each
     * being the running total of the third arguments before it (0, then 1, then 1 + 1).
     */
    private SDOElementImpl disableFilter = new SDOElementImpl("disable_filter", 8, 1, 0, Bool.class);
    private SDOElementImpl openCircuitDetectionC = new SDOElementImpl("open_circuit_detection_c", 13, 1, 1, Bool.class);
    private SDOElementImpl reversionOfRotation = new SDOElementImpl("reversion_of_rotation", 14, 1, 2, Bool.class);

    public IncEncEL5101ENCSettingsSDO() {
        super("el_5101_Enc_settings", 0x8010L, EL5101ENCSettingsSDOTransferObject.class, true, true, false);
        super.addSDOElement(disableFilter);
        super.addSDOElement(openCircuitDetectionC);
        super.addSDOElement(reversionOfRotation);
    }

}
