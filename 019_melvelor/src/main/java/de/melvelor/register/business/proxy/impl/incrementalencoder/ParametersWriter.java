/*
 * Fills a parameters transfer object for one terminal: the slave address goes into its box ID, and
 * the three flags of the terminal configuration go into the matching setters.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.register.business.proxy.impl.util.box.writer.BoxIdWriter;
import de.melvelor.register.business.service.BoxId;

public class ParametersWriter {
    
    static void writeTransferObject(final BoxId slaveAddress, 
            final IncrementalEncoderTerminalConfiguration terminalConfiguration, 
            final ParametersTransferObject transferObject) {
        
        BoxIdWriter.writeTransferObject(slaveAddress, transferObject.getBoxId());

        transferObject.setCountingDirectionCounterClockwise(terminalConfiguration.isCountingDirectionCounterClockwise());
        transferObject.setProxiEdgeLevel(terminalConfiguration.isProxiEdgeLevel());
        // The filtered flag is written as encoder filter enabled.
        transferObject.setEncoderFilterEnabled(terminalConfiguration.isFiltered());
    }
}
