/*
 * Pushes a mark center gate value to a sensor. A caller first stores a MarkCenterGate through the
 * setter. writeTransferObjects then copies its value into the mark-measure transfer object held by
 * the write proxy and writes that object, unless the fake flag is set.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands.runtime;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.runtime.RuntimeWriter;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

import org.apache.log4j.Logger;

public class MarkCenterGateRuntimeWriter implements RuntimeWriter {

  private final static Logger                       logger = Logger.getLogger(MarkCenterGateRuntimeWriter.class);

  private final int                                 sensorIndex;

  private final TransferObjectWriteProxy<MarkMeasureSDOTransferObject> markMeasureWriteProxy;

  /**
   * Null until setMarkCenterGate is called; writeTransferObjects dereferences it in its first log
   * statement, so the setter must run first.
   */
  private MarkCenterGate                            markCenterGate;

  MarkCenterGateRuntimeWriter(
      int sensorIndex,
      TransferObjectWriteProxy<MarkMeasureSDOTransferObject> markMeasureWriteProxy) {
    this.sensorIndex = sensorIndex;
    this.markMeasureWriteProxy = markMeasureWriteProxy;
  }

  public void setMarkCenterGate(MarkCenterGate markCenterGate) {
    this.markCenterGate = markCenterGate;
  }

  @Override
  public void writeTransferObjects() throws SensorException {
    logger.debug(this + " writing markID" + markCenterGate.getMarkCenterGate() + " to "
        + markMeasureWriteProxy.getClass().getSimpleName());
    
    // With the fake flag set, nothing reaches the proxy and only the two debug lines are logged.
    if (!SensorFake.FAKE) {
      // The value must be placed on the transfer object before write(), which sends that object's
      // current state.
      markMeasureWriteProxy.getTransferObject().setMarkCenter(markCenterGate.getMarkCenterGate());
      markMeasureWriteProxy.write();
    }

    logger.debug(this + " written");
  }

  @Override
  public String toString() {
    // For sensor index 2 this gives MarkCenterGateRuntimeWriter[2], the prefix of both debug
    // lines.
    return MarkCenterGateRuntimeWriter.class.getSimpleName() + "[" + sensorIndex + "]";
  }
}
