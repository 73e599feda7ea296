package de.melvelor.connectivity.impl.system;

import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.api.system.states.Unknown;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.ads.AdsClient;

import org.apache.log4j.Logger;

/** Internal abstraction of the BTDS interaction for given system states. */
class AdsClientController {
  /** {@link Logger} utility for this class. */
  private static final Logger log = Logger.getLogger(AdsClientController.class);

  /** {@link AdsClient} that should be returned when requested by clients. */
  private AdsClient adsClient;
  /** The {@link SystemState} class associated with the current {@link #adsClient}. */
  private Class<? extends SystemState> stateClass = Unknown.class;

  /**
   * Return an {@link AdsClient} for a specified {@link SystemState} class. This action must be
   * state-dependant, so we capsule its usage.
   *
   * @param newStateClass the state requested by clients to have an ads client for it.
   * @return The {@link AdsClient} for the state, may be <code>null</code> if not available for this
   *         state.
   */
  <T extends SystemState> AdsClient getAdsClientForSystemState(final Class<T> newStateClass) {
    log.debug("Going to update AdsClient for state of type " + newStateClass);
    // An unchanged state class keeps the live client handed out before; only a new state class, or
    // a missing client, rebuilds it.
    if (!newStateClass.equals(stateClass) || adsClient == null) {
      stateClass = newStateClass;
      // Callers get the new client, or null when the state provides none or setup failed.
      updateAdsClient();
    }
    log.debug("Resulting AdsClient is " + adsClient);
    return adsClient;
  }

  /**
   * Updates the internal {@link AdsClient} according to the currently registered state (the one the
   * control system is currently in). If it is not possible to update the client, it will be set to
   * <code>null</code> and log4j will show it.
   */
  private void updateAdsClient() {
    try {
      // The old client is always terminated first, so any state other than Configurable or Running
      // ends with adsClient null.
      invalidateAdsClient();
      // An AdsClient is only provided in the Configurable and Running states.
      if (stateClass.equals(Configurable.class) || stateClass.equals(Running.class)) {
        renewAdsClient();
      }
    } catch (SystemException e) {
      log.error("Caught exception", e);
      // Failures in term() or init() are logged, not rethrown; callers see only a null client.
      adsClient = null;
    }
  }

  /**
   * Renews the {@link AdsClient} by creating and initializing a new one.
   *
   * @throws SystemException Passed through from AdsClient.init()
   */
  private void renewAdsClient() throws SystemException {
    adsClient = new AdsClient();
    adsClient.init();
  }

  /**
   * Invalidates the {@link AdsClient}. This is needed to dispose the current state-specific
   * connection.
   *
   * @throws SystemException Passed through from AdsClient.term()
   */
  private void invalidateAdsClient() throws SystemException {
    // The null check lets the first call, and calls after a failure, go ahead without a client to
    // terminate.
    if (adsClient != null) {
      adsClient.terminate();
      adsClient = null;
    }
  }
}
