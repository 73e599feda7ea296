package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * This interface contains all feedback listeners of the ejc command configure.
 */
public interface JobCommandConfigureFeedback {

  /**
   * Enum containing all results of a configure action.
   */
  public enum ConfigureResult {
    /** A new format is still configuring. */
    DONE,
    /** Format was configured correctly. */
    SUCCESS,
    /** Format is not calculated yet. */
    FORMAT_NOT_CALCULATED,
    /** New format does not fit the selected transport group of the operator panel. */
    FORMAT_NOT_ALLOWED,
    /** Format change not allowed, with current selected legs. */
    FORMAT_LOCKED;
  }

  /**
   * Get the listen able object for the result of the configure request.
   *
   * @return {@link Listenable} object with a {@link ConfigureResult} for the result of the request.
   */
  Listenable<ConfigureResult> getConfigureResultListenable();

}
