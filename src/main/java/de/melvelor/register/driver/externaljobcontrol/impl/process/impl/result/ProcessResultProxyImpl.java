/*
 * Holds the write target for the process result. The setWriteService hook creates or clears one
 * unsigned-int variable. The writer fills that variable and calls write to send it as an
 * acknowledged write.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.impl.common.CommonProxyWriter;

class ProcessResultProxyImpl extends CommonProxyWriter {

  /**
   * Variable name passed to the write service; it is used with an empty index array.
   */
  private static final String RESULT_VAR_NAME = ".RESULT_EXTERNAL_JOB_CONTROL_FROM_HMI";

  /**
   * Null whenever no service is set; write checks it before doing anything.
   */
  private volatile WriteService writeService;

  /**
   * Rebuilt on every non-null service and null otherwise, so callers must check for null before
   * calling setValue.
   */
  private WriteableUInt processResultTransferObject;


  ProcessResultProxyImpl(final Listenable<PlcConnectionState> plcConnectionStateListenable,
      final Listenable<Boolean> ejcEnabledListenable) {
    super(plcConnectionStateListenable, ejcEnabledListenable);
  }

  WriteableUInt getProcessResultTransferObject() {
    return processResultTransferObject;
  }

  void connect() {
    super.connectCommonWriter();
  }

  void disconnect() {
    super.disconnectCommonWriter();
  }

  /**
   * Keeps the variable in step with the service: a new service creates a fresh variable, and null
   * drops it.
   */
  @Override
  protected void setWriteService(final WriteService newWriteService) {
    this.writeService = newWriteService;
    if (writeService != null) {
      this.processResultTransferObject =
          writeService.newWriteVariable(WriteableUInt.class, RESULT_VAR_NAME,
              new int[0]);
    } else {
      this.processResultTransferObject = null;
    }
  }

  /**
   * Sends the value last stored in the transfer object. With no service it throws instead of
   * writing, and connectivity failures are rethrown wrapped in ExternalJobControlExeception.
   */
  void write() throws ExternalJobControlExeception {
    if (writeService == null) {
      throw new ExternalJobControlExeception("Command is not enabled.");
    }
    try {
      writeService.doAcknowledgedWrite(processResultTransferObject);
    } catch (final ConnectivityException connectivityException) {
      throw new ExternalJobControlExeception(connectivityException);
    }
  }

}
