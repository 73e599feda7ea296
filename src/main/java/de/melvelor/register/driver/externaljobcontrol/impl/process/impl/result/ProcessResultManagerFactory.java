/*
 * Builds the process-result stack. A single proxy is created and shared by both the writer and the
 * manager.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessResultManager;

public class ProcessResultManagerFactory {

  public static ProcessResultManager createProcessResultManager(
      final Listenable<PlcConnectionState> plcConnectionStateListenable,
      final Listenable<Boolean> ejcEnabledListenable) {

    // Because the proxy is shared, connect and disconnect on the returned manager change the
    // variable that the writer writes to.
    final ProcessResultProxyImpl processResultProxyImpl =
        new ProcessResultProxyImpl(plcConnectionStateListenable, ejcEnabledListenable);

    final ProcessResultWriterImpl processResultWriter =
        new ProcessResultWriterImpl(processResultProxyImpl);

    // The manager gets the same writer instance that its getter later returns, so timeout settings
    // apply to that writer.
    final ProcessResultManagerImpl processResultManagerImpl =
        new ProcessResultManagerImpl(processResultWriter, processResultProxyImpl);

    return processResultManagerImpl;
  }

}
