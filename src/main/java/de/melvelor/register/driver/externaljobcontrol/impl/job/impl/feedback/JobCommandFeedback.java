package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * The interface for a job command feedback.
 */
public interface JobCommandFeedback {

  /** Connect all PLC watches and property listeners. */
  void connect();

  /** Disconnect all PLC watches and property listeners. */
  void disconnect();

  /**
   * This property contains the feedback of the PLC for a job command.
   *
   * @return Job result property {@link Listenable} object.
   */
  Listenable<Integer> getListenable();

}
