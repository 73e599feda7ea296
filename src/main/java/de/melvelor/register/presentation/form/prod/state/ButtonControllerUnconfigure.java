/*
 * Controls the unconfigure button, which ends production after first saving the running job if its
 * process data has never been saved. Visibility follows the Producible value from the production
 * manager's listenable, and enabling also requires that no multiple positioning is running.
 * reconnect registers the Producible listener and the click handler, and disconnect removes both;
 * the constructor registers neither. A set process-data timestamp, such as the one the
 * start-referencing controller writes, makes the click skip the save.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.Producible;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class ButtonControllerUnconfigure extends MultiplePositioningLifecycleAdapter {

    private static final Logger logger = Logger.getLogger(ButtonControllerUnconfigure.class);

    private final AbstractButton button;
    private boolean isMultiplePositioningInProgress;
    private final ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
    private final ProductionManager productionManager;
    private final JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;
    /**
     * Boxed so that "no Producible value received yet" is null, which the button logic treats as
     * false.
     */
    private Boolean isAbleToStopProduction;

    private final ActionListener actionListener = new HourGlassMachineController() {

        @Override
        protected void performMachineAction() throws MachineException {
            ProductionState productionState = productionManager.getProductionStateListenable().readAdmitNullValue();
            if (productionState instanceof ProductionStateStarted) {
                JobFacade jobFacade = ((ProductionStateStarted) productionState).getProductionJob();

                // Null means the job has no saved process data yet; any set timestamp skips the
                // save entirely.
                if (jobFacade.getJob().getProcessDataLastModified() == null) {
                    JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds.getEnabledSupporteds(jobFacade.getJobRepositorySource());
                    // Saves unless the job's repository reports saving as NOT_SUPPORTED; DISABLED
                    // or a null value still leads to a save.
                    if (!EnabledSupported.NOT_SUPPORTED.equals(jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().readAdmitNullValue())) {
                        try {
                            // The timestamp is set before updating and saving, and it stays set if
                            // the save throws.
                            jobFacade.getJob().setProcessDataLastModified(new Date());
                            // Process data is copied into the produced job before it is marked
                            // good and saved.
                            productionManager.updateProducedJobWithProcessData();
                            productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
                        } catch (JobException exception) {
                            logger.error("Caught exception", exception);
                            // After the error dialog, execution continues and production is still
                            // stopped below.
                            DialogFactory.showExceptionMessageDialog("Error", "Caught exception", exception);
                        }
                    } else {
                        logger.debug("Save job command not enabled.");
                    }
                }
            }
            // Runs in every case: no started production, save skipped, save failed or save
            // succeeded.
            productionManager.stopProduction();
            Logger.getLogger("JOBMANAGER").info("No job in production");
        }
    };

    private final Listener<Producible> producibleListener = new Listener<Producible>() {
        @Override
        public void changed(Producible producible) {
            // Each Producible change recomputes both visibility and enabled state.
            isAbleToStopProduction = producible.isAbleToStopProduction();
            updateButtonState();
        }
    };

    /**
     * Only stores the collaborators; reconnect must be called before the button reacts to clicks
     * or production changes.
     */
    public ButtonControllerUnconfigure(final AbstractButton button, final ProductionManager productionManager, final ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter, final JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds) {
        this.button = button;
        this.productionManager = productionManager;
        this.productionJobGoodAndSaveSetter = productionJobGoodAndSaveSetter;
        this.jobRepositoriesEnabledSupporteds = jobRepositoriesEnabledSupporteds;
    }

    /**
     * Registers the Producible listener before the click handler; disconnect removes them in
     * reverse order.
     */
    void reconnect() {
        productionManager.getProducibleListenable().addListener(producibleListener);

        button.addActionListener(actionListener);
    }

    void disconnect() {
        button.removeActionListener(actionListener);

        productionManager.getProducibleListenable().removeListener(producibleListener);
    }

    private void updateButtonState() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Null-safe unboxing: a null value counts as unable to stop production.
                final boolean isCanStopProduction = isAbleToStopProduction != null && isAbleToStopProduction;
                button.setVisible(isCanStopProduction);
                // The button can be visible but disabled while a multiple positioning is running.
                button.setEnabled(isCanStopProduction && !isMultiplePositioningInProgress);
            }
        });
    }

    @Override
    public void multiplePositioningInProgress(final boolean isInProgress) {
        isMultiplePositioningInProgress = isInProgress;
        updateButtonState();
    }
}
