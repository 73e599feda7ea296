/*
 * Static entry point for building MarkCenterGateRuntimeWriter objects, whose constructor is
 * package-private. Each call returns a new writer bound to the given sensor index and mark measure
 * proxy.
 */
package de.melvelor.register.machine.component.sensor.impl.commands.runtime;

import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;

public class MarkCenterGateRuntimeWriterFactory {

	public static MarkCenterGateRuntimeWriter createMarkCenterGateRuntimeWriter(int sensorIndex, TransferObjectWriteProxy<MarkMeasureSDOTransferObject> markMeasureWriteProxy) {
		return new MarkCenterGateRuntimeWriter(sensorIndex, markMeasureWriteProxy);
	}
}
