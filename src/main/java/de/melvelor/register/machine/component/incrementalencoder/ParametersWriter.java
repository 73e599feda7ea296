/*
 * Fills a parameters transfer object from a box ID and a terminal configuration; the counting
 * direction is not part of this object.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;

public class ParametersWriter {

    
    static void writeTransferObject(BoxId boxId,
            IncrementalEncoderTerminalConfiguration terminalConfiguration,
            ParametersTransferObject transferObject) {
        // The box ID is written into the nested object the target already holds, not set as a new
        // one.
        BoxIdWriter.writeTransferObject(boxId, transferObject.getBoxId());
        transferObject.setProxiEdgeLevel(terminalConfiguration.isProxiEdgeLevel());
        transferObject.setEncoderFilterEnabled(terminalConfiguration.isFiltered());
    }

}
