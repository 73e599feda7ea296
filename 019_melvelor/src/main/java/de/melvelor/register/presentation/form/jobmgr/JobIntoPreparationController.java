/*
 * Takes the most recently selected job into preparation when a button fires. changed() only stores
 * the latest JobFacade. actionPerformed() schedules a task on HourGlassExecutor, and that task
 * reads the stored job, hands it to the preparation interface, then looks up the notification
 * manager through InterfaceManager and fires a "menuIndicator" notification carrying the job's
 * good flag. Any exception from these steps is logged and shown in an error dialog instead of
 * reaching the caller.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * GUI controller for taking jobs into preparation by the user pressing on a button.
 */
public class JobIntoPreparationController
    implements ActionListener, Listenable.Listener<JobFacade>
{
    private static final Logger logger = Logger.getLogger(JobIntoPreparationController.class);

    private final JobPreparationManagerChange jobPreparationManagerChange;
    /**
     * Last job delivered by changed(), null until the first notification. The scheduled task reads
     * it when it executes, not when the button is pressed, so a selection change in between is
     * what gets prepared.
     */
    private JobFacade selectedJobFacade;

    /**
     * Constructor.
     *
     * @param jobPreparationManagerChange Interface used to take jobs into preparation.
     */
    public JobIntoPreparationController(JobPreparationManagerChange jobPreparationManagerChange)
    {
        this.jobPreparationManagerChange = jobPreparationManagerChange;
    }

    /**
     * @see Listenable.Listener#changed(Object)
     */
    public void changed(JobFacade jobFacade)
    {
        logger.debug(jobFacade);
        this.selectedJobFacade = jobFacade;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        HourGlassExecutor.scheduleTask(
            new Task()
            {
                public void exec()
                {
                    try
                    {
                        jobPreparationManagerChange.prepare(selectedJobFacade);
                        // Read only after prepare() returned normally, so the notification is sent
                        // only when preparation did not throw.
                        boolean isGoodFlag = selectedJobFacade.getJob().getIsGood();
                        INotificationManager notificationManager =
                            (INotificationManager) InterfaceManager.getInstance().queryInterface(INotificationManager.NAME);
                        // The Boolean payload is the job's good flag as it stands after
                        // preparation.
                        notificationManager.fireNotificationEvent("menuIndicator", "1", new Boolean(isGoodFlag));
                    }
                    catch (Exception exception)
                    {
                        // Every step inside the try, including the interface lookup and the
                        // notification, ends here on failure, so no exception leaves the task.
                        logger.error("Couldn't set job into preparation.", exception);
                        DialogFactory.showExceptionMessageDialog("Error", "Couldn't set job into preparation.", exception);
                    }
                }
            }
        );
    }
}
