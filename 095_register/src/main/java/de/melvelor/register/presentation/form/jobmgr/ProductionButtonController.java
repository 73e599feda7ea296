/*
 * Drives the produce button. Three listeners, for supported, producible and selected job, store
 * their values and queue updateButton on the Swing thread. There the button is made visible when
 * production is supported and enabled when production is possible and a job is selected. A click
 * validates the selected job. A valid job is queued with the FINISH_PRODUCTION strategy in a
 * background task that waits for the queue result and shows a dialog for failing outcomes; an
 * invalid job shows the validation errors instead. The constructor adds the click listener and
 * dispose removes it, while the state listeners are registered by the caller through the getters.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestJobFacadeValidator;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controlls the behaviour of the "produce" (ger "produzieren") button and enables or disables this button
 * at a defined state of the Register.
 * The handling is also triggered, if the user clicks the produce button.
 *
 */
class ProductionButtonController {

    private static final Logger logger = Logger.getLogger(ProductionButtonController.class);
    private final AbstractButton button;
    private boolean isSupported;
    private boolean isAbleToProduce;
    private JobFacade selectedJob;
    private final JobQueue jobQueue;

    /**
     * A click with no selected job does nothing. Exceptions thrown by doProduce are only logged,
     * so they produce no dialog.
     */
    private final ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if(selectedJob != null) {
                try {
                    doProduce(selectedJob);
                } catch (Exception exception) {
                    logger.error("Caught exception", exception);
                }
            }
        }
    };

    /**
     * The click listener is attached here at once; dispose is the only place that detaches it.
     */
    ProductionButtonController(AbstractButton button, JobQueue jobQueue) {
        this.button = button;
        this.jobQueue = jobQueue;

        this.button.addActionListener(actionListener);
    }

    /**
     * A supported flag of false hides the button regardless of the other state.
     */
    private final Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
        @Override
        public synchronized void changed(Boolean newSupported) {
            isSupported = newSupported;
            updateButton();
        }
    };

    private final Listenable.Listener<ProductionManager.Producible> producibleListener = new Listenable.Listener<ProductionManager.Producible>() {
        @Override
        public void changed(ProductionManager.Producible producible) {
            isAbleToProduce = producible.isAbleToProduce();
            updateButton();
        }
    };

    /**
     * A null job disables the button and makes clicks do nothing.
     */
    private final Listenable.Listener<JobFacade> selectedJobListener = new Listenable.Listener<JobFacade>() {
        @Override
        public void changed(JobFacade job) {
            selectedJob = job;
            updateButton();
        }
    };

    Listenable.Listener<Boolean> getSupportedListener() {
        return supportedListener;
    }

    Listenable.Listener<ProductionManager.Producible> getProducibleListener() {
        return producibleListener;
    }

    Listenable.Listener<JobFacade> getSelectedJobListener() {
        return selectedJobListener;
    }

    /**
     * The Runnable reads the fields when it runs, not when it is queued, so several quick changes
     * end in the latest combined state.
     */
    private void updateButton() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                button.setVisible(isSupported);
                button.setEnabled(isAbleToProduce && selectedJob != null);
            }
        });
    }

    /**
     * Without an exception, a plain message dialog is shown; with one, the stack trace is logged
     * and an exception dialog is shown.
     */
    private void publishError(String title, String message, Throwable exception) {
        if(exception == null) {
            logger.error(message);
            DialogFactory.showMessageDialog(title, message);
        } else {
            logger.error(message, exception);
            DialogFactory.showExceptionMessageDialog(title, message, exception);
        }
    }

    /**
     * Schedules a job production and thus sets the according job into the queue.
     * If the job is not ready, the <tt>ReadinessForTransferChecker.viewResult()</tt> is shown instead.
     *
     * @param jobFacade The job to be produced
     * @throws MelvelorBusinessException If the validation of the job fails.
     * @throws Exception If anything else fails before the production is scheduled.
     */
    private void doProduce(JobFacade jobFacade) throws MelvelorBusinessException, Exception {

        // Validation runs on the thread that delivered the click, before any background work is
        // scheduled.
        IJobValidationTestResult result = TestJobFacadeValidator.validateJob(jobFacade);
        if (result.isTestOK()) {

            /* Run the ProductionJob in a separated thread - this long processing stuff would be annoying for using the register */
            HourGlassExecutor.scheduleTask(new Task() {
                @Override
                public void exec() {
                    // Wraps the facade with the CONFIGURED machine state for the queue.
                    ProductionJob productionJob = new ProductionJob(jobFacade, ApplicationSettingsDelegate.ApplicationMachineState.CONFIGURED);
                    JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob, JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION);
                    Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);
                    try {
                        // Blocks the background task, not the click thread, until the queue
                        // delivers a result.
                        JobQueueResult jobQueueResult = jobQueueResultFuture.get();
                        // Only these three results produce a dialog; any other result ends the
                        // task silently. JOB_IN_PRODUCTION uses a fixed untranslated message.
                        switch (jobQueueResult.getProductionResult()) {
                            case JOB_IN_PRODUCTION:
                                publishError(
                                        I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.title"),
                                        "Unexcepted behaviour.",
                                        null
                                );
                                break;
                            case UNPRODUCIBLE:
                                publishError(
                                        I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.title"),
                                        I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.text"),
                                        null
                                );
                                break;
                            case EXCEPTION:
                                publishError(
                                        I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.title"),
                                        I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.text"),
                                        jobQueueResult.getException()
                                );
                                break;
                        }
                    } catch (Exception exception) {
                        // Failure or interruption while waiting on the future is shown with the
                        // same error texts as an EXCEPTION result.
                        publishError(
                                I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.title"),
                                I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.text"),
                                exception
                        );
                    }
                }
            });
        } else {
            /* The job is not ready for transfer into the machine, so inform the user. */
            ReadinessForTransferChecker.viewResult(result);
        }
    }

    /**
     * Removes only the click listener; the state listeners stay registered wherever the caller
     * added them.
     */
    void dispose() {
        button.removeActionListener(actionListener);
    }
}
