/*
 * Fills a parameters transfer object from a slave address and a terminal configuration, copying
 * the three terminal settings one to one onto its setters.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.register.business.proxy.impl.util.box.writer.BoxIdWriter;
import de.melvelor.register.domain.config.BoxId;

public class ParametersWriter {

	static void writeTransferObject(BoxId slaveAddress, IncrementalEncoderTerminalConfiguration terminalConfiguration,
			ParametersTransferObject transferObject) {
		// The box ID is written through BoxIdWriter into the object's own box ID rather than
		// replaced.
		BoxIdWriter.writeTransferObject(slaveAddress, transferObject.getBoxId());
		transferObject.setCountingDirectionCounterClockwise(terminalConfiguration.isCountingDirectionCounterClockwise());
		transferObject.setProxiEdgeLevel(terminalConfiguration.isProxiEdgeLevel());
		transferObject.setEncoderFilterEnabled(terminalConfiguration.isFiltered());
	}

}
