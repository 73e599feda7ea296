/*
 * Sets the last selected job into preparation when the action fires. changed stores the selection,
 * and actionPerformed schedules a task on HourGlassExecutor. That task calls prepare and then
 * fires a "menuIndicator" notification carrying the job's good flag. Any exception is logged and
 * shown in an error dialog.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class JobIntoPreparationController implements ActionListener, Listener<JobFacade> {

    private static final Logger logger = Logger.getLogger(JobIntoPreparationController.class);

    private final JobPreparationManagerChange jobPreparationManagerChange;

    public JobIntoPreparationController(final JobPreparationManagerChange jobPreparationManagerChange) {
        this.jobPreparationManagerChange = jobPreparationManagerChange;
    }

    private JobFacade selectedJobFacade;

    @Override
    public void changed(final JobFacade jobFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug(jobFacade);
        }
        // Not synchronized, so the task reads whatever value was stored last by the time it runs.
        selectedJobFacade = jobFacade;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        HourGlassExecutor.scheduleTask(new Task() {

            @Override
            public void exec() {
                try {
                    jobPreparationManagerChange.prepare(selectedJobFacade);

                    // Read only after prepare returns, so if prepare throws, no notification is
                    // fired.
                    final boolean isGoodFlag = selectedJobFacade.getJob().getIsGood();
                    final INotificationManager notificationManager = (INotificationManager) InterfaceManager.getInstance().queryInterface(
                                                    INotificationManager.NAME);
                    // The good flag is sent boxed as a Boolean payload with the "menuIndicator"
                    // event.
                    notificationManager.fireNotificationEvent("menuIndicator", "1", new Boolean(isGoodFlag));

                } catch (Exception exception) {
                    // Catches Exception broadly, so failures from prepare, from the interface
                    // lookup or from reading a missing selection all end up in the log and the
                    // dialog.
                    logger.error("Couldnot set job into preparation.", exception);
                    de.melvelor.framework.core.DialogFactory.showExceptionMessageDialog("Error", "Couldnot set job into preparation.", exception);
                }
            }
        });
    }

}
