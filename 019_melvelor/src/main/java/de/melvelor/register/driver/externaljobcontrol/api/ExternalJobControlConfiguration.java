/*
 * Immutable settings for external job control: the profibus address that turns the feature on when
 * it is non-zero, plus timeouts in milliseconds for the job configure and reset commands, the
 * loading state, the process result writer and the traversebar commands. Values are boxed, stored
 * exactly as given and never checked.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public final class ExternalJobControlConfiguration {

  /**
   * ExternalJobControlImpl unboxes this with intValue whenever a configuration is set, so it must
   * not be null; 0 disables external job control.
   */
  private final Integer externalJobControlProfibusAddress;

  private final Integer jobCommandConfigureTimeoutMs;

  private final Integer jobCommandResetTimeoutMs;

  private final Integer loadeLoadingStateTimeoutMs;

  private final Integer processResultWriterTimeoutMs;

  private final Integer traversebarCommandTimeoutMs;

  /**
   * The order is address, configure timeout, reset timeout, loading state, result writer,
   * traversebar; all are Integer, so swapping two arguments still compiles.
   */
  public ExternalJobControlConfiguration(final Integer externalJobControlProfibusAddress,
      final Integer jobCommandConfigureTimeoutMs, final Integer jobCommandResetTimeoutMs, final Integer loadeLoadingStateTimeoutMs, final Integer processResultWriterTimeoutMs,
      final Integer traversebarCommandTimeoutMs) {
    this.externalJobControlProfibusAddress = externalJobControlProfibusAddress;
    this.jobCommandConfigureTimeoutMs = jobCommandConfigureTimeoutMs;
    this.jobCommandResetTimeoutMs = jobCommandResetTimeoutMs;
    this.loadeLoadingStateTimeoutMs = loadeLoadingStateTimeoutMs;
    this.processResultWriterTimeoutMs = processResultWriterTimeoutMs;
    this.traversebarCommandTimeoutMs = traversebarCommandTimeoutMs;
  }

  public Integer getExternalJobControlProfibusAddress() {
    return externalJobControlProfibusAddress;
  }

  public Integer getJobCommandConfigureTimeoutMs() {
    return jobCommandConfigureTimeoutMs;
  }

  public Integer getJobCommandResetTimeoutMs() {
    return jobCommandResetTimeoutMs;
  }

  public Integer getLoadeLoadingStateTimeoutMs() {
    return loadeLoadingStateTimeoutMs;
  }

  public Integer getProcessResultWriterTimeoutMs() {
    return processResultWriterTimeoutMs;
  }

  public Integer getTraversebarCommandTimeoutMs() {
    return traversebarCommandTimeoutMs;
  }

}
