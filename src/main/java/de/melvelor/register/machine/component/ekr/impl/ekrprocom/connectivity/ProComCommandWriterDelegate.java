/*
 * Narrows the common command writer to the ProCom commands transfer object and exposes each
 * inherited perform method as a package-private call. ProComConnectivity connects it with the
 * write service and a commands object when the PLC connects. It disconnects it on every later
 * connection state change and on shutdown.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonCommandWriterDelegate;

/**
 * Write individual commands to the plc for a ekr over {@link WriteService}.
 */
public class ProComCommandWriterDelegate extends CommonCommandWriterDelegate<ProComCommandsTransferObject> {
  public ProComCommandWriterDelegate(final int ekrIndex) {
    super(ekrIndex);
  }

  void connect(final WriteService newWriteService, final ProComCommandsTransferObject newCommandsTransferObject) {
    super.performConnect(newWriteService, newCommandsTransferObject);
  }

  void setAutomaticMode() throws ConnectivityException {
    super.performSetAutomaticMode();
  }

  void setManualMode() throws ConnectivityException {
    super.performSetManualMode();
  }

  void setServoCenterMode() throws ConnectivityException {
    super.performSetServoCenterMode();
  }

  void setEdgeOne() throws ConnectivityException {
    super.performSetEdgeOne();
  }

  void setEdgeTwo() throws ConnectivityException {
    super.performSetEdgeTwo();
  }

  void setEdgeThree() throws ConnectivityException {
    super.performSetEdgeThree();
  }

  void setMidway() throws ConnectivityException {
    super.performSetMidway();
  }

  void disconnect() {
    super.performDisconnect();
  }
}
