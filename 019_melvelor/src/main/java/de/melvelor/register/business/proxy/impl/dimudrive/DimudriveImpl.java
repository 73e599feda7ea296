package de.melvelor.register.business.proxy.impl.dimudrive;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.dimudrive.api.Dimudrive;
import de.melvelor.register.business.proxy.impl.dimudrive.api.DimudriveEvent;
import de.melvelor.register.business.service.DimudriveConfiguration;
import de.melvelor.register.business.service.DimudriveConfigurationDisabled;
import de.melvelor.register.business.service.DimudriveConfigurationEnabled;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Implementation of the dimudrive. Provides listener + parametrization.<br/>
 * On every change of the operational flag an according event is fired to all the listeners.<br/>
 * On calls to parametrize, the given data is passed on to the {@link DimudriveParametrizer} after checking if the
 * configuration is currently disabled.<br/>
 * {@link #parametrize(ModelElementAccess, IPrintUnitContainerFacade)} can collide with
 * {@link #changed(ReadableUInt)}: two parametrization callables must not run at the same time, so an ongoing infinite
 * tries callable is cancelled and waited for before a new one is submitted. Both methods therefore synchronize on the
 * {@link DimudriveParametrizer} instance.
 */
class DimudriveImpl implements Dimudrive, ChangedHandler<ReadableUInt>
{
    private static final Logger log = Logger.getLogger(DimudriveImpl.class);
    /**
     * The parametrizer instance also serves as the lock for infiniteTriesFuture, the
     * isDimudriveParametrized flag and the last parametrized values. changed and unparametrize
     * take this instance's monitor first and then this lock, while parametrize takes only this
     * lock.
     */
    private final DimudriveParametrizer dimudriveParametrizer = new DimudriveParametrizer();
    private final DefaultPropertyManager<DimudriveEvent> propertyManager =
            new DefaultPropertyManager<DimudriveEvent>(DimudriveImpl.class.getSimpleName());
    private Feedback feedbackConstants;
    private ReadableUInt lastDimudriveFeedback;
    private DimudriveConfiguration dimudriveConfiguration;
    private boolean isOperational;
    private boolean isDimudriveParametrized;
    private boolean isParametrizeWhenDimudriveSwitchesToOperational;
    private long lastParametrizedFormatSizeYMicrometers;
    private int lastParametrizedImpressionsPerFormat;
    private int lastParametrizedImpressionsPerRevolution;
    /**
     * Only touched while holding the dimudriveParametrizer lock. It is null when no infinite tries
     * callable is outstanding or when the last one has already been evaluated.
     */
    private Future<DimudriveEvent> infiniteTriesFuture;

    /**
     * A single thread means at most one callable runs doParametrize at a time, which matters
     * because doParametrize is not synchronized. A new submission queues until the running
     * callable returns.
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

    void setFeedbackConstants(Feedback feedbackConstants) {
        this.feedbackConstants = feedbackConstants;
    }

    /**
     * This sets the starting state so that later calls to changed detect transitions against it.
     * It fires an event on every call, whatever the previous state was. feedbackConstants must be
     * set before this is called.
     */
    void setCurrentFeedback(ReadableUInt feedback) {
        lastDimudriveFeedback = feedback;
        // Operational only when every bit of the mask is set. For example, mask 0x0C with value
        // 0x04 gives false.
        isOperational = (feedback.getValue() & this.feedbackConstants.getOperational())
                == this.feedbackConstants.getOperational();
        if (isOperational) {
            log.debug("Dimudrive is operational.");
            propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_OPERATIONAL);
        } else if (!isOperational) {
            log.debug("Dimudrive is non-operational.");
            propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_NOT_OPERATIONAL);
        }
    }

    /**
     * @see de.melvelor.register.business.proxy.impl.dimudrive.api.Dimudrive#getDimudriveEventListenable()
     */
    @Override
    public Listenable<DimudriveEvent> getDimudriveEventListenable() {
        return propertyManager.getListenable();
    }

    /**
     * Parametrizes the dimudrive with the values of the current production, unless the dimudrive support is
     * disabled or the values didn't change since the last successful parametrization.
     *
     * @param modelElementAccess the modelElementAccess
     * @param printUnitContainerFacade the {@link IPrintUnitContainerFacade}
     * @return the parametrization result
     * @throws ConnectivityException when failed to write values to dimudrive or read feedback
     * @throws InterruptedException if interrupted while waiting for the callable to finish
     */
    @Override
    public DimudriveEvent parametrize(ModelElementAccess modelElementAccess,
                                      IPrintUnitContainerFacade printUnitContainerFacade)
            throws ConnectivityException, InterruptedException
    {
        DimudriveEvent parametrizeResult;

        // Reject parametrization when dimudrive not supported by the configuration
        if (dimudriveConfiguration instanceof DimudriveConfigurationDisabled) {
            log.debug("Dimudrive support not enabled. Do nothing.");
            parametrizeResult = DimudriveEvent.PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED;
            propertyManager.getChangeable().change(parametrizeResult);
            return parametrizeResult;
        }

        synchronized (dimudriveParametrizer) {
            // The infinite tries callable must be cancelled first, or the single try would queue
            // forever behind its retry loop. If that callable already finished, this also updates
            // isDimudriveParametrized, which the comparison below reads.
            cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
            int impressionsPerFormat = printUnitContainerFacade.getFixColourPrintUnitFacade().getImpressionsPerCylinder();
            // The driven unit id counts from 1 and the facade index from 0, so id 1 maps to index
            // 0.
            IPrintUnitFacade drivenUnit = printUnitContainerFacade
                    .getPrintUnitFacade(((DimudriveConfigurationEnabled) this.dimudriveConfiguration)
                            .getDrivenUnitId() - 1);
            // For example, 2 impressions per cylinder with 3 knives gives 6 impressions per
            // revolution.
            int impressionsPerRevolution = (drivenUnit.getImpressionsPerCylinder() * drivenUnit.getKnivesPerCylinder());
            FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) modelElementAccess
                    .getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(drivenUnit)
                    .getValue();
            long formatSizeYMicrometers = formatSize.getSizeMicrometers();
            log.debug("Request to parametrize dimudrive with these values: formatSizeYMicrometers = " + formatSizeYMicrometers
                    + " impressionsPerFormat = " + impressionsPerFormat + " impressionsPerRevolution = "
                    + impressionsPerRevolution);

            // Reject parametrization if the values don't differ from previously
            // used values and dimudrive is currently parametrized
            if (isDimudriveParametrized && impressionsPerFormat == lastParametrizedImpressionsPerFormat
                    && impressionsPerRevolution == lastParametrizedImpressionsPerRevolution
                    && formatSizeYMicrometers == lastParametrizedFormatSizeYMicrometers) {
                // Re-armed even when the request is skipped, so the next switch to operational
                // sends the last successful values again after an unparametrize.
                isParametrizeWhenDimudriveSwitchesToOperational = true;
                log.debug("Parameter values didn't change since last time. Do not trigger dimudrive parametrization.");
                parametrizeResult = DimudriveEvent.PARAMETRIZATION_REJECTED_PARAMETERS_NOT_CHANGED;

            }
            // ...otherwise ...
            else {
                log.debug("dimudrive is currently not parametrized, or " +
                        "parameter values have changed. Trigger dimudrive parametrization.");
                // Submit single tries parametrization callable.
                // Wait for the result.
                // Then:
                // If the result == done, set isDimudrivParametrized flag and set
                // flag that dimudrive should be directly parametrized with
                // last successful parameters when changing to operational again.
                // Otherwise, don't do anything, just forward the result -
                // user must (and can re-trigger parametrization).
                Callable<DimudriveEvent> parametrizationCallable =
                        new ParametrizationCallableSingleTry(this.dimudriveParametrizer,
                                                             formatSizeYMicrometers, impressionsPerFormat,
                                                             impressionsPerRevolution, propertyManager.getChangeable());
                Future<DimudriveEvent> singleTryFuture = parametrizationExecutor.submit(parametrizationCallable);

                try {
                    // Blocks while holding the lock until the handshake ends.
                    // DimudriveParametrizer.changed locks only its own monitor, so feedback still
                    // reaches the handshake during this wait.
                    parametrizeResult = singleTryFuture.get();
                } catch (ExecutionException e) {
                    // Unwraps the callable's failure into the declared exception types. Any other
                    // cause becomes an IllegalStateException that keeps the cause.
                    if (e.getCause() instanceof ConnectivityException) {
                        throw (ConnectivityException) e.getCause();
                    } else if (e.getCause() instanceof InterruptedException) {
                        throw (InterruptedException) e.getCause();
                    } else {
                        throw new IllegalStateException(e.getCause());
                    }
                }

                // Only a successful run updates the comparison values. After a failure, the next
                // request is compared against the last success.
                if (DimudriveEvent.PARAMETRIZATION_DONE.equals(parametrizeResult)) {
                    isDimudriveParametrized = true;
                    isParametrizeWhenDimudriveSwitchesToOperational = true;
                    lastParametrizedFormatSizeYMicrometers = formatSizeYMicrometers;
                    lastParametrizedImpressionsPerFormat = impressionsPerFormat;
                    lastParametrizedImpressionsPerRevolution = impressionsPerRevolution;
                }
            }

        }

        log.debug("dimudrive parametrization result: " + parametrizeResult);
        // Fired outside the lock for every outcome, including the unchanged rejection. A failure
        // cause from the single try has already been fired once inside the callable.
        propertyManager.getChangeable().change(parametrizeResult);
        return parametrizeResult;
    }

    /**
     * @see de.melvelor.register.business.proxy.impl.dimudrive.api.Dimudrive#unparametrize()
     */
    @Override
    public synchronized void unparametrize()
            throws ConnectivityException, InterruptedException
    {
        // Cleared before waiting for the lock, so a switch to operational handled after this call
        // submits nothing. isDimudriveParametrized is left as it is.
        isParametrizeWhenDimudriveSwitchesToOperational = false;
        synchronized (dimudriveParametrizer) {
            cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
        }
    }

    /**
     * Check if the dimudrive is operational.<br/>
     * If the dimudrive switched from non-operational to operational, cancel any running infinite tries
     * parametrization callable and submit a new one with the last parameters. Don't submit it if no
     * parametrization with these parameters was requested or it was unparametrized.<br/>
     * If the dimudrive switched from operational to non-operational, cancel
     * any running infinite tries callable (to do that wait for the callable) <br/>
     * Fire a event with the new content.
     *
     * @param dimudriveFeedback the feedback of the dimudrive
     */
    @Override
    public synchronized void changed(ReadableUInt dimudriveFeedback)
    {
        // Without an earlier feedback this call only records the value: no transition is detected
        // and no event is fired.
        if (lastDimudriveFeedback != null) {
            boolean wasOperational = isOperational;
            isOperational = (dimudriveFeedback.getValue() & feedbackConstants.getOperational())
                    == feedbackConstants.getOperational();

            // If the dimudrive switched from not-operational to operational...
            if (!wasOperational && isOperational) {
                log.debug("Dimudrive switched from non-operational to operational.");
                propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_OPERATIONAL);

                // ..., submit a directly a parametrization job.
                if (isParametrizeWhenDimudriveSwitchesToOperational) {
                    log.debug("Submit infinite tries parametrization callable.");
                    synchronized (dimudriveParametrizer) {
                        try {
                            // Cancelling before submitting keeps at most one infinite tries
                            // future, because the field holds only the newest one.
                            cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
                        } catch (InterruptedException e) {
                            // The interrupt status is restored. Nothing is submitted,
                            // lastDimudriveFeedback keeps its previous value and notifyAll is
                            // skipped, although isOperational is already updated.
                            Thread.currentThread().interrupt();
                            // Do nothing when interrupted.
                            return;
                        }
                        Callable<DimudriveEvent> parametrizationCallable =
                                new ParametrizationCallableInfiniteTries(this.dimudriveParametrizer,
                                                                         lastParametrizedFormatSizeYMicrometers,
                                                                         lastParametrizedImpressionsPerFormat,
                                                                         lastParametrizedImpressionsPerRevolution,
                                                                         propertyManager.getChangeable());
                        infiniteTriesFuture = parametrizationExecutor.submit(parametrizationCallable);
                    }
                } else {
                    log.debug("Don't submit infinite tries parametrization callable.");
                }
            }

            // If the dimudriver switched from operational to non-operational stop
            // any parametrization tries.
            else if (wasOperational && !isOperational) {
                log.debug("Dimudrive switched from operational to non-operational.");
                synchronized (dimudriveParametrizer) {
                    try {
                        cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        // Do nothing when interrupted.
                        return;
                    }
                    // Overrides whatever the cancelled callable reported, so the next parametrize
                    // request sends its values even if they are unchanged.
                    isDimudriveParametrized = false;
                }
                propertyManager.getChangeable().change(DimudriveEvent.SWITCHED_TO_NOT_OPERATIONAL);
            }
        }
        lastDimudriveFeedback = dimudriveFeedback;
        // Notify all threads waiting on this instance.
        this.notifyAll();
    }

    /**
     * Cancel and wait for any running infinite tries parametrization callable.<br/>
     * If the callable had already finished, the {@link #isDimudriveParametrized} flag is set according to its result.
     * @throws InterruptedException if interrupted while waiting for callable to finish
     */
    private void cancelAndEvaluatePossibleExecutionOfInfiniteTriesCallable()
            throws InterruptedException
    {
        // cancel(true) interrupts a running callable. get then returns the result only if the
        // callable finished before the cancel, and otherwise throws CancellationException at once.
        // The single-thread executor starts a later submission only after the callable has
        // actually returned.
        if (infiniteTriesFuture != null) {
            log.debug("Cancel possible execution of infinite tries parametrization callable.");
            infiniteTriesFuture.cancel(true);
            // Wait for the callable to come to an end.
            // Set isDimudriveParametrized according to the result (SUCCESS or NOT_SUCCESFUL)
            // ONLY IF the callable was NOT canceled:
            try {
                DimudriveEvent event = infiniteTriesFuture.get();
                log.debug("Execution of infinite tries parametrization callable already finished with result = " + event);
                isDimudriveParametrized = (DimudriveEvent.PARAMETRIZATION_DONE.equals(event));
            } catch (CancellationException e) {
                log.debug("Cancelled execution of infinite tries parametrization callable.");
                // If the callable was cancelled, isDimudriveParametrized stays unchanged.
            } catch (ExecutionException e) {
                // A failure inside the callable, such as a ConnectivityException from a write, is
                // only logged here and leaves isDimudriveParametrized unchanged.
                log.error("Caught exception", e);
            }
            // Cleared in every case, so each future is evaluated at most once.
            infiniteTriesFuture = null;
        }
    }
}
