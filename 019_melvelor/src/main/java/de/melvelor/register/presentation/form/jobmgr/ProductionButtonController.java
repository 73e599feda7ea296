/*
 * Keeps a produce button's visibility and enabled state in line with three listenables, and
 * submits the selected job to the job queue when the button is clicked. Each listener stores its
 * value in a field and calls updateButton(), which applies all three fields on the event thread.
 * Visibility follows the supported flag, and enabling needs both producibility and a selection. A
 * click first validates the selected job; on failure the result is shown and nothing is queued.
 * Otherwise a task on HourGlassExecutor adds a ProductionJob to the queue, waits on its Future and
 * reports failed outcomes in dialogs. The constructor attaches the click listener and dispose()
 * removes it. The listeners returned by the getters are not registered here, so the owner of the
 * listenables must add them.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobqueue.JobQueue;
import de.melvelor.register.jobqueue.JobQueueParameter;
import de.melvelor.register.jobqueue.JobQueueResult;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.persistence.parameter.ApplicationStateParameter;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.commons.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller that provides proper meta behaviour of a button that makes a job producible.
 */
class ProductionButtonController
{
    private static final Logger logger = Logger.getLogger(ProductionButtonController.class);
    private final AbstractButton button;
    /**
     * False until the supported listener reports, so any earlier update hides the button.
     */
    private boolean isSupported;
    /**
     * False until a Producible arrives, so the button stays disabled until then even with a job
     * selected.
     */
    private boolean isAbleToProduce;
    private JobFacade selectedJob;
    private final JobQueue jobQueue;

    private final ActionListener actionListener = new ActionListener()
    {
        /**
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            // A click with no job selected does nothing.
            if (selectedJob != null)
            {
                try
                {
                    doProduce(selectedJob);
                }
                catch (Exception exception)
                {
                    // Failures from validation or scheduling are only logged here; no dialog is
                    // shown for them.
                    logger.error("Caught exception", exception);
                }
            }
        }
    };


    private final Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>()
    {
        /**
         * Called when the supported state changes.
         * 
         * @see Listenable.Listener#changed(Object)
         */
        public synchronized void changed(Boolean newSupported)
        {
            // Unboxed into a primitive, so a null value would throw a NullPointerException before
            // the button is updated.
            isSupported = newSupported;
            updateButton();
        }
    };

    private final Listenable.Listener<ProductionManager.Producible> producibleListener = new Listenable.Listener<ProductionManager.Producible>()
    {
        /**
         * Called when production state changes.
         *
         * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(Object)
         */
        public void changed(ProductionManager.Producible producible)
        {
            isAbleToProduce = producible.isAbleToProduce();
            updateButton();
        }
    };

    private final Listenable.Listener<JobFacade> selectedJobListener = new Listenable.Listener<JobFacade>()
    {
        /**
         * Called when another job has been selected.
         *
         * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(Object)
         */
        public void changed(JobFacade job)
        {
            selectedJob = job;
            updateButton();
        }
    };


    /**
     * Constructor.
     *
     * @param jobQueue The interface prepare a job for producing.
     * @param button the manipulated button
     */
    ProductionButtonController(AbstractButton button, JobQueue jobQueue)
    {
        this.button = button;
        this.jobQueue = jobQueue;
        this.button.addActionListener(actionListener);
    }

    Listenable.Listener<Boolean> getSupportedListener()
    {
        return supportedListener;
    }

    Listenable.Listener<ProductionManager.Producible> getProducibleListener()
    {
        return producibleListener;
    }

    Listenable.Listener<JobFacade> getSelectedJobListener()
    {
        return selectedJobListener;
    }

    private void updateButton()
    {
        // The fields are read when the runnable executes, not when it is queued, so a burst of
        // changes still ends with the latest values applied.
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                    button.setVisible(isSupported);
                    // For example, isAbleToProduce true with no selection leaves the button
                    // disabled, and the button stays disabled while isAbleToProduce is false,
                    // whatever the selection.
                    button.setEnabled(isAbleToProduce && selectedJob != null);
                }
            }
        );
    }

    private void publishError(String title, String message, Throwable exception)
    {
        // Without a throwable a plain message dialog is shown; with one, the exception dialog
        // receives it as well.
        if (exception == null)
        {
            logger.error(message);
            DialogFactory.showMessageDialog(title, message);
        }
        else
        {
            logger.error(message, exception);
            DialogFactory.showExceptionMessageDialog(title, message, exception);
        }
    }

    private void doProduce(final JobFacade jobFacade)
        throws MelvelorBusinessException
    {
        IJobValidationTestResult result = TestSuiteValidation.validateJob(jobFacade);
        // A failed validation displays the result and returns before anything is queued or
        // scheduled.
        if (!result.isTestOK())
        {
            ReadinessForTransferChecker.viewResult(result);
            return;
        }

        HourGlassExecutor.scheduleTask(new Task()
        {
            public void exec()
            {
                // The job is wrapped with the CONFIGURED machine state and queued with the
                // FINISH_PRODUCTION strategy.
                ProductionJob productionJob = new ProductionJob(jobFacade, ApplicationStateParameter.ApplicationMachineState.CONFIGURED);
                JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob, JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION);
                Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);
                try
                {
                    // Blocks this task until the queue completes the Future.
                    JobQueueResult jobQueueResult = jobQueueResultFuture.get();
                    // Only these three outcomes produce a dialog; any other result value matches
                    // no case and nothing is shown.
                    switch (jobQueueResult.getProductionResult())
                    {
                        case JOB_IN_PRODUCTION:
                            // Uses the translated failure title with a fixed, untranslated
                            // message.
                            publishError(I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.title"), "Unexcepted behaviour.", null);
                            break;

                        case UNPRODUCIBLE:
                            publishError
                            (
                                I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.title"),
                                I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.text"),
                                null
                            );
                            break;

                        case EXCEPTION:
                            publishError
                            (
                                I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.title"),
                                I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.text"),
                                jobQueueResult.getException()
                            );
                            break;
                    }
                }
                catch (Exception exception)
                {
                    // Covers a failed or interrupted get() and any exception raised while handling
                    // the result, and shows the error dialog with the exception.
                    publishError
                    (
                        I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.title"),
                        I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.text"),
                        exception
                    );
                }
            }
        });
    }

    void dispose()
    {
        // Only the click listener is detached; the three state listeners remain wherever their
        // owner registered them.
        button.removeActionListener(this.actionListener);
    }
}
