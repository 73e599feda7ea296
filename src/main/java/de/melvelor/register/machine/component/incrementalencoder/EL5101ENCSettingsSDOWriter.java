/*
 * Copies the filter and counting-direction choices of a terminal configuration onto the settings
 * SDO object, and always switches on open-circuit detection on track C.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.register.twincat.api.canopen.sdo.incenc.EL5101ENCSettingsSDOTransferObject;

public class EL5101ENCSettingsSDOWriter {

    private static final boolean TRACK_C_ENABLE = true;

    static void writeTransferObject(IncrementalEncoderTerminalConfiguration terminalConfiguration,
            EL5101ENCSettingsSDOTransferObject sdoTransferObject) {

        // The SDO field is the negation of the configuration: a filtered configuration gives
        // disableFilter false, an unfiltered one gives true.
        final boolean disableFilter;
        if (terminalConfiguration.isFiltered()) {
            disableFilter = false;
        } else {
            disableFilter = true;
        }

        sdoTransferObject.setDisableFilter(disableFilter);
        sdoTransferObject.setOpenCircuitDetectionC(TRACK_C_ENABLE);
        sdoTransferObject.setReversionOfRotation(terminalConfiguration.isCountingDirectionCounterClockwise());
    }
}
