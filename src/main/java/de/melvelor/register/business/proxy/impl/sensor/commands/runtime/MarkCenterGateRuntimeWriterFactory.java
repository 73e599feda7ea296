/*
 * Builds a MarkCenterGateRuntimeWriter for one sensor index and mark-measure write proxy, giving
 * callers outside this package a way past its package-private constructor; the gate value still
 * has to be set on the returned writer.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands.runtime;

import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;

public class MarkCenterGateRuntimeWriterFactory {

  public static MarkCenterGateRuntimeWriter createMarkCenterGateRuntimeWriter(
      int sensorIndex,
      final TransferObjectWriteProxy<MarkMeasureSDOTransferObject> markMeasureWriteProxy) {

    MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter = new MarkCenterGateRuntimeWriter(sensorIndex,
        markMeasureWriteProxy);
    return markCenterGateRuntimeWriter;
  }
}
