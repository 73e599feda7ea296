package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * This class contains all feedback of ejc commands reset.
 */
class JobCommandResetFeedbackImpl implements JobCommandResetFeedback {

  /** This property manager contains the reset result property. */
  private final DefaultPropertyManager<ResetResult> resetResultDefaultPropertyManager;

  /** Listener to update the reset result property on changes of the reset feedback. */
  private final Listenable.Listener<Integer> resetListener = new Listenable.Listener<Integer>() {

    /** {@inheritDoc} */
    @Override
    public void changed(final Integer resetFeedbackResult) {
      final ResetResult resetResult;
      // Only 0 counts as done; every other value, including an unknown code, gives NOT_DONE. A
      // null value throws NullPointerException here. The configure listener reads the same
      // feedback value, so a 0 is also seen there as DONE.
      if (resetFeedbackResult.equals(0)) {
        resetResult = ResetResult.DONE;
      } else {
        resetResult = ResetResult.NOT_DONE;
      }

      // A result is published for every feedback change; no value is dropped.
      resetResultDefaultPropertyManager.getChangeable().change(resetResult);
    }
  };

  /**
   * Default constructor.
   */
  JobCommandResetFeedbackImpl() {
    resetResultDefaultPropertyManager = new DefaultPropertyManager<ResetResult>(JobCommandResetFeedbackImpl.class.getSimpleName());
  }

  /**
   * Get the listener to update the property of the reset process.
   *
   * @return Listener to update the reset result property of the client variable.
   */
  Listenable.Listener<Integer> getResetListener() {
    return resetListener;
  }

  /**
   * Get the listen able object for the result of the reset request.
   *
   * @return {@link Listenable} object with a {@link ResetResult} for the result of the reset.
   */
  @Override
  public Listenable<ResetResult> getResetResultListenable() {
    return resetResultDefaultPropertyManager.getListenable();
  }
}
