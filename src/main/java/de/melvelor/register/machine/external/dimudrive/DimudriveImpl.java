package de.melvelor.register.machine.external.dimudrive;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.DimudriveConfiguration;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Implementation of an interface to control the dimudrive module.
 */
class DimudriveImpl implements Dimudrive, ChangedHandler<ReadableUInt> {

    private static final Logger log = Logger.getLogger(DimudriveImpl.class);

    /**
     * Delegate for the parametrization logic that is related to read/write access to the plc.
     */
    private final DimudriveParametrizer dimudriveParametrizer = new DimudriveParametrizer();

    /**
     * Notifies about events related to dimudrive parametrization.
     */
    private final DefaultPropertyManager<DimudriveEvent> propertyManager = new DefaultPropertyManager<DimudriveEvent>(
            DimudriveImpl.class.getSimpleName());

    /**
     * Bit masks read from the plc on connect. They must be set before any feedback is evaluated.
     */
    private Feedback feedbackConstants;

    /**
     * Null until the first feedback. changed() only looks for transitions once this is set.
     */
    private ReadableUInt lastDimudriveFeedback;

    /**
     * Contains the configuration for dimudrive module.
     */
    private DimudriveConfiguration dimudriveConfiguration;

    /**
     * Indicates, if the driver for the creaser is operational or not.
     */
    private boolean isOperational;

    /**
     * Indicates, if the dimudrive was parametrized.
     */
    private boolean isDimudriveParametrized;

    /**
     * Indicates, if dimudrive has to be parametrized next time as soon as it switches to operational.<br>
     * <br>
     * This is set to true, when the dimudrive API is called with the trigger of the dimudrive parametrization. <br>
     * <br>
     * If the dimudrive had been in non-operational state when calling the dimudrive API, a parametrization is triggered
     * as soon as the plc signalizes that the dimudrive is operational.
     * 
     * In such case, this member is being reset to <code>false</code>, as soon as the dimudrive API is called to signal
     * that it doesn't want anymore to parametrize the dimudrive again as soon as the dimudrive switches to operational.
     */
    private boolean isParametrizeWhenDimudriveSwitchesToOperational;

    /**
     * If {@link #isDimudriveParametrized} is set to <code>true</code>, this is the last format size that has been
     * parametrized for the dimudrive.
     */
    private long lastParametrizedFormatSizeYMicrometers;

    /**
     * If {@link #isDimudriveParametrized} is set to <code>true</code>, this is the last impressionsPerFormat that has
     * been parametrized for the dimudrive.
     */
    private int lastParametrizedImpressionsPerFormat;

    /**
     * If {@link #isDimudriveParametrized} is set to <code>true</code>, this is the last impressionsPerRevolution that
     * has been parametrized for the dimudrive.
     */
    private int lastParametrizedImpressionsPerRevolution;

    /**
     * While the interface to the dimudrive is in ready state, new parametrizations are done in a single thread executor.
     * <br>
     * When the dimudrive switches to operational, the last parameters are sent again by a repeatedly trying
     * parametrization callable, whose future is kept here.
     */
    private Future<DimudriveEvent> infiniteTriesFuture;

    /**
     * Executor service for dimudrive parametrization handshakes.
     */
    private final ExecutorService parametrizationExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Dimudrive-Parametrizer");
        }
    });

    ExecutorService getParametrizationExecutor() {
        return parametrizationExecutor;
    }

    DimudriveParametrizer getDimudriverParametrizer() {
        return dimudriveParametrizer;
    }

    void setDimudriveConfiguration(DimudriveConfiguration dimudriveConfiguration) {
        this.dimudriveConfiguration = dimudriveConfiguration;
    }

    /**
     * Called by plc connectivity.
     */
    void setFeedbackConstants(Feedback feedbackConstants) {
        this.feedbackConstants = feedbackConstants;
    }

    /**
     * Called by plc connectivity.<br>
     * <br>
     * Stores the given feedback and notifies whether dimudrive is currently operational.
     */
    void setCurrentFeedback(ReadableUInt currentDimudriveFeedback) {
        // Fires an event on every call, even when the operational state is unchanged.
        lastDimudriveFeedback = currentDimudriveFeedback;
        // Every bit of the mask must be set. For example, mask 0x5 with feedback 0x7 is
        // operational, and with feedback 0x6 it is not.
        isOperational = (currentDimudriveFeedback.getValue() & feedbackConstants.getOperational()) == feedbackConstants.getOperational();
        if (isOperational) {
            log.debug("Dimudrive is operational.");
            propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_OPERATIONAL);
        } else if (!isOperational) {
            log.debug("Dimudrive is non-operational.");
            propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_NOT_OPERATIONAL);
        }
    }

    @Override
    public Listenable<DimudriveEvent> getDimudriveEventListenable() {
        return propertyManager.getListenable();
    }

    /**
     * Blocks the caller until the handshake ends. The parametrizer lock is held the whole time, so
     * transitions handled in changed() wait for it.
     */
    @Override
    public DimudriveEvent parametrize(int impressionsPerFormat, int impressionsPerRevolution, long formatSizeYMicrometers)
            throws ConnectivityException, InterruptedException {
        DimudriveEvent event;
        if (dimudriveConfiguration.isEnabled()) {
            synchronized (dimudriveParametrizer) {
                // The executor has a single thread, so a running retry callable is cancelled
                // first; otherwise this handshake would queue behind it. Cancelling also updates
                // isDimudriveParametrized from the callable's result, if it had finished.
                cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
                log.debug("Request to parametrize dimudrive with these values: formatSizeYMicrometers = " + formatSizeYMicrometers
                        + " impressionsPerFormat = " + impressionsPerFormat + " impressionsPerRevolution = " + impressionsPerRevolution);

                // The values match the last successful parametrization, so no handshake is run.
                // The values are still re-sent on the next switch to operational.
                if (isDimudriveParametrized && impressionsPerFormat == lastParametrizedImpressionsPerFormat
                        && impressionsPerRevolution == lastParametrizedImpressionsPerRevolution
                        && formatSizeYMicrometers == lastParametrizedFormatSizeYMicrometers) {
                    isParametrizeWhenDimudriveSwitchesToOperational = true;
                    log.debug("Parameter values didn't change since last time. Do not trigger dimudrive parametrization.");
                    event = DimudriveEvent.PARAMETRIZATION_REJECTED_PARAMETERS_NOT_CHANGED;
                } else {
                    log.debug("dimudrive is currently not parametrized, or parameter values have changed. Trigger dimudrive parametrization.");
                    Callable<DimudriveEvent> parametrizationCallable = new ParametrizationCallableSingleTry(dimudriveParametrizer,
                            formatSizeYMicrometers, impressionsPerFormat, impressionsPerRevolution, propertyManager.getChangeable());
                    Future<DimudriveEvent> singleTryFuture = parametrizationExecutor.submit(parametrizationCallable);
                    try {
                        event = singleTryFuture.get();
                    } catch (ExecutionException e) {
                        if (e.getCause() instanceof ConnectivityException) {
                            throw (ConnectivityException) e.getCause();
                        }
                        if (e.getCause() instanceof InterruptedException) {
                            throw (InterruptedException) e.getCause();
                        }
                        throw new IllegalStateException(e.getCause());
                    }
                    // Only a successful result records the values. Any other result leaves the
                    // previous values and flags as they were.
                    if (DimudriveEvent.PARAMETRIZATION_DONE.equals(event)) {
                        isDimudriveParametrized = true;
                        isParametrizeWhenDimudriveSwitchesToOperational = true;
                        lastParametrizedFormatSizeYMicrometers = formatSizeYMicrometers;
                        lastParametrizedImpressionsPerFormat = impressionsPerFormat;
                        lastParametrizedImpressionsPerRevolution = impressionsPerRevolution;
                    }
                }

            }
        } else {
            log.debug("Dimudrive support not enabled. Do nothing.");
            propertyManager.getChangeable().change(DimudriveEvent.PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED);
            return DimudriveEvent.PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED;
        }
        log.debug("dimudrive parametrization result: " + event);
        // Every result is also published to listeners, including the rejection for unchanged
        // parameters.
        propertyManager.getChangeable().change(event);
        return event;
    }

    @Override
    public int getDrivenUnitId() {
        // -1 stands for no driven unit while disabled.
        return dimudriveConfiguration.isEnabled() ? dimudriveConfiguration.getDrivenUnitId() : -1;
    }

    @Override
    public boolean isEnabled() {
        return dimudriveConfiguration.isEnabled();
    }

    /**
     * Stops the re-send on switch to operational and cancels a running retry. The last values and
     * isDimudriveParametrized stay as they are. Locks are taken in the order this, then the
     * parametrizer, as in changed().
     */
    @Override
    public synchronized void unparametrize() throws ConnectivityException, InterruptedException {
        isParametrizeWhenDimudriveSwitchesToOperational = false;
        synchronized (dimudriveParametrizer) {
            cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
        }
    }

    @Override
    public synchronized void changed(ReadableUInt dimudriveFeedback) {
        // The first notification is only stored. A transition is judged against isOperational,
        // which setCurrentFeedback normally seeds first.
        if (lastDimudriveFeedback != null) {
            boolean wasOperational = isOperational;
            isOperational = (dimudriveFeedback.getValue() & feedbackConstants.getOperational()) == feedbackConstants.getOperational();

            if (!wasOperational && isOperational) {
                log.debug("Dimudrive switched from non-operational to operational.");

                // dimudrive just switched to operational.
                propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_OPERATIONAL);
                // Re-sends the last successfully parametrized values, retrying until the callable
                // is cancelled.
                if (isParametrizeWhenDimudriveSwitchesToOperational) {
                    log.debug("Submit infinite tries parametrization callable.");

                    synchronized (dimudriveParametrizer) {
                        // cancel possible infinite tries callable if still active.
                        try {
                            cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            // The interrupt flag is restored. Returning here also skips storing
                            // this feedback and the notifyAll below.
                            return;
                        }

                        Callable<DimudriveEvent> parametrizationCallable = new ParametrizationCallableInfiniteTries(dimudriveParametrizer,
                                lastParametrizedFormatSizeYMicrometers, lastParametrizedImpressionsPerFormat, lastParametrizedImpressionsPerRevolution,
                                propertyManager.getChangeable());
                        // The future is kept so that the next parametrize, unparametrize or switch
                        // to non-operational can cancel it.
                        infiniteTriesFuture = parametrizationExecutor.submit(parametrizationCallable);
                    }
                } else {
                    log.debug("Don't submit infinite tries parametrization callable.");
                }
            } else if (wasOperational && !isOperational) {
                log.debug("Dimudrive switched from operational to non-operational.");

                // dimudrive just switched to non-operational.

                // Cancel possible dimudrive parametrization activity (this
                // may be in infinite-tries-state).
                synchronized (dimudriveParametrizer) {
                    try {
                        cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }

                    // After leaving operational, the next parametrize runs a full handshake even when
                    // the values are unchanged. The re-send flag is kept, so the values are still sent
                    // again on the next switch to operational.
                    isDimudriveParametrized = false;
                }
                propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_NOT_OPERATIONAL);
            }
            // else: no change, nothing to do.
        }
        lastDimudriveFeedback = dimudriveFeedback;
        notifyAll();
    }

    /**
     * Cancelling with interrupt ends the handshake's wait with an InterruptedException, and the
     * handshake then resets the command variable. Since the executor has one thread, a newly
     * submitted handshake runs only after that cleanup.
     */
    private void cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable() throws InterruptedException {
        if (infiniteTriesFuture != null) {
            log.debug("Cancel possible execution of infinite tries parametrization callable.");

            infiniteTriesFuture.cancel(true);
            try {
                // On a cancelled future this throws CancellationException at once. A result comes
                // back only if the callable had already finished.
                DimudriveEvent event = infiniteTriesFuture.get();
                log.debug("Execution of infinite tries parametrization callable already finished with result = " + event);
                // A cancelled or failed callable leaves isDimudriveParametrized unchanged.
                isDimudriveParametrized = (DimudriveEvent.PARAMETRIZATION_DONE.equals(event));
            } catch (CancellationException e) {
                log.debug("Cancelled execution of infinite tries parametrization callable.");
                // go on. we have cancelled the old callable.
            } catch (ExecutionException e) {
                log.error("Caught exception", e);
                // go on.
            }
            infiniteTriesFuture = null;
        }
    }

}
