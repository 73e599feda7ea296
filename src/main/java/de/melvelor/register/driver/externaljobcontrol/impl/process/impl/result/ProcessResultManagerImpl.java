/*
 * Exposes a process-result writer and forwards its three control calls. The timeout goes to the
 * writer, while connect and disconnect go to the proxy that the writer also uses. The writer and
 * proxy are passed in ready-made by the factory.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result;

import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessResultManager;

class ProcessResultManagerImpl implements ProcessResultManager {

  private final ProcessResultWriterImpl processResultWriter;

  private final ProcessResultProxyImpl processResultProxy;


  ProcessResultManagerImpl(final ProcessResultWriterImpl processResultWriter,
      final ProcessResultProxyImpl processResultProxy) {
    this.processResultWriter = processResultWriter;
    this.processResultProxy = processResultProxy;
  }

  @Override
  public ProcessResultWriter getProcessResultWriter() {
    return processResultWriter;
  }

  /**
   * Sets the timeout used for each later writeProcessResult call.
   */
  @Override
  public void setParameter(final int resultWriterTimeoutMs) {
    processResultWriter.setParameter(resultWriterTimeoutMs);
  }

  /**
   * Until the proxy receives a write service, writes either do nothing or fail.
   */
  @Override
  public void connect() {
    processResultProxy.connect();
  }

  @Override
  public void disconnect() {
    processResultProxy.disconnect();
  }

}
