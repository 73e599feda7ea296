/*
 * Serves as the entry point for job commands: it holds the shared proxy plus the configure, reset
 * and operational state parts, passes timeouts to them and controls when they are active.
 * connect() opens the proxy before attaching the configure part to process command durations and
 * the state writer to operational state changes. disconnect() detaches both listeners first and
 * closes the proxy last, the reverse order.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigure;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommands;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandReset;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link JobCommands}.
 */
class JobCommandsImpl implements JobCommands {

  /** Logger */
  final static Logger LOGGER = Logger.getLogger(JobCommandsImpl.class);

  /**
   * The same proxy instance the factory passes to the configure, reset and writer parts; it is
   * opened and closed here.
   */
  private final JobCommandProxyImpl jobCommandProxyImpl;

  private final JobCommandConfigureImpl jobCommandConfigure;

  private final JobCommandResetImpl jobCommandReset;

  private final Listenable<ProcessCommandDuration> processCommandDurationListenable;

  private final OperationalStateWriter operationalStateWriter;

  private final Listenable<Byte> operationalStateListenable;

  JobCommandsImpl(final JobCommandProxyImpl jobCommandProxyImpl, final JobCommandConfigureImpl jobCommandConfigure,
      final JobCommandResetImpl jobCommandReset, final Listenable<ProcessCommandDuration> processCommandDurationListenable,
      final OperationalStateWriter operationalStateWriter, final Listenable<Byte> operationalStateListenable) {
    this.jobCommandProxyImpl = jobCommandProxyImpl;
    this.jobCommandConfigure = jobCommandConfigure;
    this.jobCommandReset = jobCommandReset;
    this.processCommandDurationListenable = processCommandDurationListenable;
    this.operationalStateWriter = operationalStateWriter;
    this.operationalStateListenable = operationalStateListenable;
  }

  /** {@inheritDoc} */
  @Override
  public JobCommandConfigure getJobCommandConfigure() {
    return jobCommandConfigure;
  }

  /**
   * Get the {@link JobCommandReset}.
   *
   * @return {@link JobCommandReset} interface.
   */
  JobCommandReset getJobCommandReset() {
    // Package-private and absent from JobCommands, so callers outside this package cannot reach
    // the reset part through this getter.
    return jobCommandReset;
  }

  /** {@inheritDoc} */
  @Override
  public void setParameter(final int configureTimeoutMs, final int resetTimeoutMs) {
    // Splits the two timeouts: the first goes to configure and the second to reset, e.g. (5000,
    // 2000) gives configure 5000 ms and reset 2000 ms.
    jobCommandConfigure.setParameter(configureTimeoutMs);
    jobCommandReset.setParameter(resetTimeoutMs);
  }

  /** {@inheritDoc} */
  @Override
  public void connect() {
    jobCommandProxyImpl.connect();
    processCommandDurationListenable.addListener(jobCommandConfigure.getProcessCommandDurationListener());
    // The PLC's operational state is written back through the same proxy.
    operationalStateListenable.addListener(operationalStateWriter.getOperationalStateListener());
  }

  /** {@inheritDoc} */
  @Override
  public void disconnect() {
    // Listeners are removed before the proxy is disconnected, which mirrors connect() in reverse.
    operationalStateListenable.removeListener(operationalStateWriter.getOperationalStateListener());
    processCommandDurationListenable.removeListener(jobCommandConfigure.getProcessCommandDurationListener());
    jobCommandProxyImpl.disconnect();
  }

}
