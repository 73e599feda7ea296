package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.impl.common.CommonProxyReader;

/**
 * To be able to listen to PLC variable changes the class must extend the {@link CommonProxyReader}.<br>
 * Every time ReadService changes we must register the ChangedHandler of the variables mapped over the read service.<br>
 */
public class JobCommandsFeedbackListener extends CommonProxyReader implements JobCommandFeedback {

  /** The path of the job command feedback variable. */
  private static final String FEEDBACK_EXTERNAL_JOB_CONTROL_FROM_CLIENT_VAR_NAME = ".FEEDBACK_EXTERNAL_JOB_CONTROL_FROM_CLIENT";

  /** This property contains the feedback of the PLC for a job command. */
  private final DefaultPropertyManager<Integer> feedbackPropertyManager;

  /**
   * This ChangedHandler is called every time the feedback variable in the PLC changes and forwards the value to the feedback property.
   */
  private final ChangedHandler<ReadableUInt> feedbackChangedHandler = new ChangedHandler<ReadableUInt>() {

    /** {@inheritDoc} */
    @Override
    public void changed(final ReadableUInt feedback) {
      // The PLC value is boxed into the Integer property read by the configure and reset
      // translators.
      feedbackPropertyManager.getChangeable().change(Integer.valueOf(feedback.getValue()), false);
    }

  };

  /**
   * Constructor.
   *
   * @param plcConnectionStateListenable
   *          Listenable object for the connection state.
   * @param ejcEnabledListenable
   *          Listenable object to update if a driver is selected with the external job control.
   */
  public JobCommandsFeedbackListener(final Listenable<PlcConnectionState> plcConnectionStateListenable,
      final Listenable<Boolean> ejcEnabledListenable) {
    super(plcConnectionStateListenable, ejcEnabledListenable);

    // The property is named after this class.
    feedbackPropertyManager = new DefaultPropertyManager<Integer>(JobCommandsFeedbackListener.class.getSimpleName());
  }

  /** {@inheritDoc} */
  @Override
  protected void setReadService(final ReadService readService) throws ConnectivityException {

    // A null read service registers nothing. Each new non-null read service gets the handler
    // registered again, as the class comment requires.
    if (readService != null) {
      /*
       * Always register the handler on new ReadService.
       */
      readService.register(ReadableUInt.class, feedbackChangedHandler, FEEDBACK_EXTERNAL_JOB_CONTROL_FROM_CLIENT_VAR_NAME);
    }

  }

  /**
   * Connect the common reader.
   */
  @Override
  public void connect() {
    // Connection handling is done by CommonProxyReader; this method only exposes it through
    // JobCommandFeedback.
    super.connectCommonReader();
  }

  /**
   * Disconnect the common reader.
   */
  @Override
  public void disconnect() {
    super.disconnectCommonReader();
  }

  /** {@inheritDoc} */
  @Override
  public Listenable<Integer> getListenable() {
    return feedbackPropertyManager.getListenable();
  }

}
