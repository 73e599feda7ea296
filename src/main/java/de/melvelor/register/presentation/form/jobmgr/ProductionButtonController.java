/*
 * Drives a production button and loads the selected job into the job queue. Three listeners record
 * whether the function is supported, whether production is currently possible, and which job is
 * selected. Each one then calls updateButton, which sets visibility and the enabled state on the
 * Swing event thread. A click validates the selected job and shows a dialog if validation fails.
 * Otherwise it schedules a background task that queues the job, waits for the queue's result and
 * reports failures as dialogs. The caller registers the getters' listeners with their sources, and
 * dispose detaches only the click handler.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestJobFacadeValidator;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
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
 * Ein Controller, der den Produktions-Button steuert und den ausgewählten Job in die Produktion lädt
 */
class ProductionButtonController
{
    private final static Logger                           logger           = Logger
                                                                               .getLogger(ProductionButtonController.class);
    /**
     * The click handler is attached to this button in the constructor and removed in dispose.
     */
    private final AbstractButton                          button;

    // STATEs
    private boolean                                       isSupported;
    /**
     * Starts false, so the button stays disabled until a Producible value reports that production
     * is possible.
     */
    private boolean                                       isAbleToProduce;
    /**
     * Written by the selection listener and read by both the click handler and updateButton. Null
     * means no job is selected.
     */
    private JobFacade                                      selectedJob;

    /**
     * Receives the wrapped production job inside the background task.
     */
    private final JobQueue                                jobQueue;

    // Listeners
    /**
     * ActionListener, damit das ausgewählte Job in die Produktion geladen wird
     */
    private final ActionListener actionListener   = new ActionListener() {

                                                        // Does nothing when no job is selected. Validation
                                                        // failures and queue outcomes are shown inside
                                                        // doProduce, while anything thrown here is only
                                                        // logged.
                                                        public void actionPerformed( ActionEvent e )
                                                        {

                                                            if( selectedJob != null )
                                                            {

                                                                try
                                                                {

                                                                    doProduce(selectedJob);
                                                                }
                                                                catch (Exception exception)
                                                                {

                                                                    logger.error("Caught exception", exception);
                                                                }
                                                            }
                                                        }
                                                    };

    private final Listenable.Listener<Boolean>            supportedListener = new Listenable.Listener<Boolean>() {
                                                                                // newSupported must not be null, because it is
                                                                                // unboxed into a primitive boolean.
                                                                                public synchronized void changed( Boolean newSupported )
                                                                                {
                                                                                    isSupported = newSupported;
                                                                                    updateButton();
                                                                                }
                                                                            };

    private final Listenable.Listener<ProductionManager.Producible> producibleListener = new Listenable.Listener<ProductionManager.Producible>() {
                                                                                public void changed( ProductionManager.Producible producible )
                                                                                {
                                                                                    // producible must not be null, because it is
                                                                                    // dereferenced directly.
                                                                                    isAbleToProduce = producible.isAbleToProduce();
                                                                                    updateButton();
                                                                                }
                                                                            };

    private final Listenable.Listener<JobFacade>           selectedJobListener = new Listenable.Listener<JobFacade>() {
                                                                                public void changed( JobFacade job )
                                                                                {
                                                                                    // Passing null clears the selection and so disables
                                                                                    // the button.
                                                                                    selectedJob = job;
                                                                                    updateButton();
                                                                                }
                                                                            };

    ProductionButtonController(final AbstractButton button, final JobQueue jobQueue)
    {
        super();
        this.button = button;
        this.jobQueue = jobQueue;

        // Registered once per controller; dispose is the matching removal.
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

    /**
     * gibt einen Listener zurück, welches ein JobFacade verarbeitet
     * @return
     */
    Listenable.Listener<JobFacade> getSelectedJobListener()
    {
        return selectedJobListener;
    }

    private void updateButton()
    {
        // update soll im EDT laufen
        final Runnable updateRunnable = new Runnable() {
            public void run()
            {
                button.setVisible(isSupported);
                // Enabled needs both conditions. For example, production possible but no selection
                // leaves the button visible but disabled.
                button.setEnabled(isAbleToProduce && selectedJob != null );
            }
        };

        // The fields are read when the runnable runs on the event thread, so it shows the latest
        // state rather than the state at the time of the call.
        SwingUtilities.invokeLater(updateRunnable);
    }

    /**
     * @param title
     *            Dialogtitle
     * @param text
     *            Textinhalt des Dialogs
     * @param exception
     *            {@link Throwable}, kann null sein
     */
    private void publishError(final String title, final String text, final Throwable exception)
    {
        // With no exception a plain message dialog is used; otherwise the exception dialog also
        // receives the throwable, and the log entry carries the stack trace.
        if( exception == null )
        {
            logger.error(text);
            DialogFactory.showMessageDialog(title, text);
        }
        else
        {
            logger.error(text, exception);
            DialogFactory.showExceptionMessageDialog(title, text, exception);
        }
    }

    /**
     * 
     * @param jobFacade
     * @throws MelvelorBusinessException
     * @throws Exception
     */
    private void doProduce( final JobFacade jobFacade )
        throws MelvelorBusinessException,
            Exception
    {

        // Validation runs on the calling thread before any background work is scheduled.
        IJobValidationTestResult returnValue = TestJobFacadeValidator.validateJob(jobFacade);

        // The labelled block lets a failed validation leave via break and skip the scheduling
        // below.
        each:
        {

            if( !returnValue.isTestOK() )
            {

                // Shows the validation messages in a dialog, and the job is not queued.
                ReadinessForTransferChecker.viewResult(returnValue);
                break each;
            }

            /*
             * Benutze eine Background Task.
             *
             */

            HourGlassExecutor.scheduleTask(new Task()
            {

                // Runs in the background under HourGlassExecutor, so the blocking wait below does
                // not happen on the click thread.
                public void exec()
                {

                    // The job is wrapped with the CONFIGURED machine state.
                    final ProductionJob productionJob = new ProductionJob(jobFacade,
                        ApplicationStateParameter.ApplicationMachineState.CONFIGURED);
                    // The FINISH_PRODUCTION strategy is passed along to the job queue.
                    final JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob,
                        JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION);

                    // addJob returns at once; the outcome only becomes available through the
                    // Future.
                    final Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);

                    try
                    {

                        // Blocks this background thread until the queue reports a result.
                        // Interruption or an execution failure goes to the catch block below.
                        final JobQueueResult jobQueueResult = jobQueueResultFuture.get();
                        switch (jobQueueResult.getProductionResult())
                        {
                            // Treated as a failure: the title comes from resources, while the text
                            // is a fixed string.
                            case JOB_IN_PRODUCTION:
                                publishError(
                                    I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.title"),
                                    "Unexcepted behaviour.", null);
                                break;

                            // Reported with a resource title and text, with no exception attached.
                            case UNPRODUCIBLE:
                                publishError(
                                    I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.title"),
                                    I18N.getInstance().getString("melvelor.register.jobmgr.produce.failed.text"), null);
                                break;

                            // The exception carried by the queue result is passed on, so the
                            // dialog can show its details.
                            case EXCEPTION:
                                publishError(
                                    I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.title"),
                                    I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.text"),
                                    jobQueueResult.getException());
                                break;

                            // Any other result shows nothing.
                            default:
                                break;

                        }

                    }
                    catch (Exception e)
                    {
                        // Errors from waiting on the Future use the same error title and text as
                        // the EXCEPTION case.
                        publishError(I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.title"),
                            I18N.getInstance().getString("melvelor.register.jobmgr.produce.error.text"), e);
                    }
                }

            });

        }
    }

    void dispose()
    {
        // Only the click handler is removed; the listeners handed out by the getters stay wherever
        // the caller registered them.
        button.removeActionListener(actionListener);
    }
}
