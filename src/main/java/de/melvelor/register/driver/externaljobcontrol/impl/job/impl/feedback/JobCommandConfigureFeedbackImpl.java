package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * This class contains all feedback of ejc commands configure.
 */
class JobCommandConfigureFeedbackImpl implements JobCommandConfigureFeedback {

  /** This property manager contains the result of the configure request. */
  private final DefaultPropertyManager<ConfigureResult> configureResultDefaultPropertyManager;

  /** Listener to update the configure result property on changes of the job command feedback. */
  private final Listenable.Listener<Integer> configureListener = new Listenable.Listener<Integer>() {

    /** {@inheritDoc} */
    @Override
    public void changed(final Integer configureFeedbackResult) {
      final ConfigureResult configureResult;
      // The switch unboxes the value, so a null feedback throws NullPointerException. PLC codes 0
      // to 4 map to the constants in declaration order.
      switch (configureFeedbackResult) {
      case 0:
        configureResult = ConfigureResult.DONE;
        break;
      case 1:
        configureResult = ConfigureResult.SUCCESS;
        break;
      case 2:
        configureResult = ConfigureResult.FORMAT_NOT_CALCULATED;
        break;
      case 3:
        configureResult = ConfigureResult.FORMAT_NOT_ALLOWED;
        break;
      case 4:
        configureResult = ConfigureResult.FORMAT_LOCKED;
        break;
      // Any other code is logged through the JobCommandsFeedbackImpl logger and published as null.
      // Listeners of the configure result must accept null.
      default:
        JobCommandsFeedbackImpl.LOGGER.error("Unknown value for job command result:" + configureFeedbackResult);
        configureResult = null;
        break;
      }

      // A result is published for every feedback change, whether or not it matched a known code.
      configureResultDefaultPropertyManager.getChangeable().change(configureResult);
    }
  };

  /**
   * Default constructor.
   */
  JobCommandConfigureFeedbackImpl() {
    configureResultDefaultPropertyManager = new DefaultPropertyManager<ConfigureResult>(JobCommandConfigureFeedbackImpl.class.getSimpleName());
  }

  /**
   * Get the listener to update the property of the configure process.
   *
   * @return Listener to update the configure result property of the client variable.
   */
  Listenable.Listener<Integer> getConfigureListener() {
    return configureListener;
  }

  /**
   * Get the listen able object for the result of the configure request.
   *
   * @return {@link Listenable} object with a {@link ConfigureResult} for the result of the request.
   */
  @Override
  public Listenable<ConfigureResult> getConfigureResultListenable() {
    return configureResultDefaultPropertyManager.getListenable();
  }

}
