/*
 * Sends a mark center gate value for one sensor by copying it into the mark measure transfer
 * object and writing that object through its proxy. Callers set the MarkCenterGate first, then
 * call writeTransferObjects. When HardwareFake.FAKE is true, only the debug lines run and nothing
 * is sent.
 */
package de.melvelor.register.machine.component.sensor.impl.commands.runtime;

import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.runtime.RuntimeWriter;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;

import org.apache.log4j.Logger;

public class MarkCenterGateRuntimeWriter implements RuntimeWriter {

	private final static Logger logger = Logger.getLogger(MarkCenterGateRuntimeWriter.class);

	private final int sensorIndex;
	private final TransferObjectWriteProxy<MarkMeasureSDOTransferObject> markMeasureWriteProxy;
	/**
	 * Must be set before writeTransferObjects, which dereferences it. A later set replaces the
	 * value sent by the next write.
	 */
	private MarkCenterGate markCenterGate;

	MarkCenterGateRuntimeWriter(int sensorIndex, TransferObjectWriteProxy<MarkMeasureSDOTransferObject> markMeasureWriteProxy) {
		super();

		this.sensorIndex = sensorIndex;
		this.markMeasureWriteProxy = markMeasureWriteProxy;
	}

	public void setMarkCenterGate(MarkCenterGate markCenterGate) {
		this.markCenterGate = markCenterGate;
	}

	@Override
	public void writeTransferObjects() throws SensorException {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " writing markID" + markCenterGate.getMarkCenterGate() + " to " + markMeasureWriteProxy.getClass().getSimpleName());
		}
		// The value goes onto the transfer object before write, so write sends it. A
		// SensorException from either call skips the "written" log.
		if (!HardwareFake.FAKE) {
			markMeasureWriteProxy.getTransferObject().setMarkCenter(markCenterGate.getMarkCenterGate());

			markMeasureWriteProxy.write();
		}
		if (logger.isDebugEnabled()) {
			logger.debug(this + " written");
		}

	}

	@Override
	public String toString() {
		// For sensorIndex 2 this gives MarkCenterGateRuntimeWriter[2], which prefixes the debug
		// lines.
		return MarkCenterGateRuntimeWriter.class.getSimpleName() + "[" + sensorIndex + "]";
	}

}
