package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * This interface contains all feedback listeners of the ejc command reset.
 */
public interface JobCommandResetFeedback {

  /**
   * Enum containing all results of a reset action.
   */
  public enum ResetResult {
    /** The reset was done successfully. */
    DONE,
    /** The PLC is still busy with a reset. */
    NOT_DONE;
  }

  /**
   * Get the listen able object for the result of the reset request.
   *
   * @return {@link Listenable} object with a {@link ResetResult} for the result of the reset.
   */
  Listenable<ResetResult> getResetResultListenable();

}
