/*
 * Shows the "good" button, with a label and a field holding the job's process data last-modified
 * date, only while the machine is Controlling, a production job is running and that job's
 * repository reports a save state other than NOT_SUPPORTED. init wires the production state
 * listener and the click action, and the machine state listener is handed out by its getter. The
 * production state listener tracks the current job and moves the save-state listener onto that
 * job's repository, and every listener ends in updateButtonState. A click updates the job's
 * process data, marks it good and saves it; job switching, the click and setValue share the
 * instance monitor.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Handles gathering of the data needed and displaying it for the "good" button /
 * callout.
 */
class ButtonControllerGood {

    private static final Logger log = Logger.getLogger(ButtonControllerGood.class);

    // buttons/labels
    private final AbstractButton button;
    /**
     * Shown and hidden together with the button.
     */
    private final JLabel labelProcessDataLM;
    /**
     * Holds the formatted date; cleared whenever the button is hidden.
     */
    private final JLabel fieldProcessDataLM;

    // formats
    private DateFormat processDataLMDateFormat;

    // external components
    private ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
    /**
     * Set in init with the two fields around it; the click action and production state listener
     * dereference them, so init must come first.
     */
    private ProductionManager productionManager;
    private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

    // Actions
    private final ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                synchronized (ButtonControllerGood.this) {
                    // With no running job a click does nothing.
                    if (currentJob == null) {
                        return;
                    }
                    // The timestamp is set before the process data update and the save, so the
                    // saved job carries the new date; a failed save takes it back, so Finish job
                    // still saves the job.
                    Date processDataLastModified = currentJob.getJob().getProcessDataLastModified();
                    currentJob.getJob().setProcessDataLastModified(new Date());
                    try {
                        // Update process data in Job.
                        productionManager.updateProducedJobWithProcessData();
                        // Process data is written into the job before it is marked good and saved,
                        // so the save includes it.
                        productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
                    } catch (JobException exception) {
                        currentJob.getJob().setProcessDataLastModified(processDataLastModified);
                        throw exception;
                    }
                }
                // Reached only after a successful save, outside the block; setValue takes the same
                // monitor itself and shows the new date.
                setValue();
            } catch (JobException exception) {
                // A failed update or save is only logged; the field keeps its text and no dialog
                // is shown.
                log.error("Caught exception", exception);
            }
        }
    };

    // state for update of button visibility
    private volatile JobFacade currentJob;
    /**
     * The save-state listener is removed from the previous job's repository first, so it never
     * stays on a job that is no longer current.
     */
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState productionState) {
            synchronized (ButtonControllerGood.this) {
                if (currentJob != null) {
                    JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
                            .getEnabledSupporteds(currentJob.getJobRepositorySource());
                    jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().removeListener(saveEnabledSupportedListener);
                }
                // Any state other than started clears the job and so hides the button.
                if (productionState instanceof ProductionManager.ProductionStateStarted) {
                    currentJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();

                    JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
                            .getEnabledSupporteds(currentJob.getJobRepositorySource());
                    jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().addListener(saveEnabledSupportedListener);
                } else {
                    currentJob = null;
                }
                updateButtonState();
            }
        }
    };

    // state for update of button visibility
    private volatile MachineState machineState;
    /**
     * Not registered here; the caller registers it via getMachineStateListener.
     */
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newState) {
            machineState = newState;
            updateButtonState();
        }
    };

    // state for update of button visibility
    private volatile EnabledSupported saveEnabledSupported;
    private final Listenable.Listener<EnabledSupported> saveEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            saveEnabledSupported = newEnabledSupported;
            updateButtonState();
        }
    };


    /**
     * Only stores the components; nothing is wired until init.
     */
    ButtonControllerGood(AbstractButton button, JLabel labelProcessDataLM, JLabel fieldProcessDataLM) {
        this.button = button;
        this.labelProcessDataLM = labelProcessDataLM;
        this.fieldProcessDataLM = fieldProcessDataLM;
    }

    void init(ProductionManager newProductionManager, ProductionJobGoodAndSaveSetter newProductionJobGoodAndSaveSetter, JobRepositoriesEnabledSupporteds newJobRepositoriesEnabledSupporteds) {
        productionManager = newProductionManager;
        productionJobGoodAndSaveSetter = newProductionJobGoodAndSaveSetter;
        jobRepositoriesEnabledSupporteds = newJobRepositoriesEnabledSupporteds;
        productionManager.getProductionStateListenable().addListener(productionStateListener);
        button.addActionListener(actionListener);
    }

    /**
     * Reverses the two registrations made by init.
     */
    void dispose() {
        productionManager.getProductionStateListenable().removeListener(productionStateListener);
        button.removeActionListener(actionListener);
    }

    /**
     * setValue formats dates with this, so it must be set before a dated job is shown.
     */
    void setDateFormat(DateFormat processDataLMDateFormat) {
        this.processDataLMDateFormat = processDataLMDateFormat;
    }

    /**
     * Re-renders the date text with the current date format.
     */
    void updateI18NResources() {
        setValue();
    }

    private void clearValue() {
        fieldProcessDataLM.setText(null);
    }

    /**
     * Example: no job, or a job without a date, leaves value null and so empties the field.
     */
    private synchronized void setValue() {
        String value = null;
        if (currentJob != null) {
            Date processDataLastModified = currentJob.getJob().getProcessDataLastModified();
            if (processDataLastModified != null) {
                value = processDataLMDateFormat.format(processDataLastModified);
            }
        }
        fieldProcessDataLM.setText(value);
    }

    /**
     * Button, label and field change visibility together on the event dispatch thread.
     */
    private void updateButtonStateInSwingThread(final Boolean visible) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                button.setVisible(visible);
                labelProcessDataLM.setVisible(visible);
                fieldProcessDataLM.setVisible(visible);
            }
        });
    }

    private void updateButtonState() {
        // Shown only in Controlling with a running job once a save state is known. NOT_SUPPORTED
        // hides it, any other value shows it. Otherwise it is hidden and the date is cleared.
        if ((machineState instanceof Controlling) && (saveEnabledSupported != null) && (currentJob != null)) {
            // ENABLED shows the three components and NOT_SUPPORTED hides them; only visibility
            // changes, the button's enabled flag is left alone.
            updateButtonStateInSwingThread(!saveEnabledSupported.equals(EnabledSupported.NOT_SUPPORTED));
            setValue();
        } else {
            updateButtonStateInSwingThread(Boolean.FALSE);
            clearValue();
        }
    }

    MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }
}
