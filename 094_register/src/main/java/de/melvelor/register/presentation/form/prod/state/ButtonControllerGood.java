/*
 * Shows a button plus a label and field holding the running production job's process-data
 * last-modified date. They are visible only while the machine is Controlling, a job is running and
 * its repository's save support is known and not NOT_SUPPORTED. The production state listener
 * tracks the running job and moves the save-support listener from the previous job's repository to
 * the new one; machine state and save-support changes each store their value and call
 * updateButtonState. Clicking stamps the job with the current time, updates it with process data,
 * marks it good and saves, then redraws the date. The constructor looks up its services from the
 * InterfaceManager and registers itself, and dispose undoes that.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.view.ViewService;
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

class ButtonControllerGood
{
    private static final Logger log = Logger.getLogger(ButtonControllerGood.class);
    
    private final AbstractButton button;
    private final JLabel labelProcessDataLM;
    private final JLabel fieldProcessDataLM;
    
    /**
     * Set through setDateFormat; setValue formats with it whenever the running job has a date, so
     * it must be set before such a job appears.
     */
    private DateFormat processDataLMDateFormat;
    
    private final ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
    private final ProductionManager productionManager;
    private final JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

    private final ActionListener actionListener = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Uses the controller's monitor, the same lock the production-state listener and
                // setValue take, so currentJob is not replaced between stamping the date and
                // saving.
                synchronized (ButtonControllerGood.this)
                {
                    currentJob.getJob().setProcessDataLastModified(new Date());
                    productionManager.updateProducedJobWithProcessData();
                    productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
                }
                setValue();
            }
            catch (JobException exception)
            {
                // A JobException from any of the three steps skips setValue, so the shown date
                // stays as it was.
                log.error("Caught exception", exception);
            }
        }
    };
    
    /**
     * Aktueller Job, wird benötigt um Lastmodified auslesen zu können
     */
    private volatile JobFacade currentJob;
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>()
    {
        @Override
        public void changed(ProductionManager.ProductionState productionState)
        {
            synchronized (ButtonControllerGood.this)
            {
                // vorherigen Job "ausschalten"
                if (currentJob != null)
                {
                    // The save-support listener was added on the old job's repository, so it is
                    // removed there before currentJob changes; otherwise that repository would
                    // keep calling updateButtonState.
                    JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = ButtonControllerGood.this.jobRepositoriesEnabledSupporteds
                            .getEnabledSupporteds(currentJob.getJobRepositorySource());
                    jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().removeListener(saveEnabledSupportedListener);
                }
                
                // Only ProductionStateStarted carries a job; every other production state clears
                // currentJob, which makes updateButtonState hide the controls.
                if (productionState instanceof ProductionManager.ProductionStateStarted)
                {
                    currentJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
                    
                    JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
                            .getEnabledSupporteds(currentJob.getJobRepositorySource());
                    jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().addListener(saveEnabledSupportedListener);
                }
                else
                {
                    currentJob = null;
                }
                
                updateButtonState();
            }
        }
    };
    
    private volatile MachineState machineState;
    private final MachineStateListener machineStateListener = new MachineStateListener()
    {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newState)
        {
            machineState = newState;
            updateButtonState();
        }
    };
    
    /**
     * Null until a job repository first reports; while it is null the controls stay hidden.
     */
    private volatile EnabledSupported saveEnabledSupported;
    private final Listenable.Listener<EnabledSupported> saveEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        @Override
        public void changed(EnabledSupported newEnabledSupported)
        {
            saveEnabledSupported = newEnabledSupported;
            updateButtonState();
        }
    };
    
    ButtonControllerGood(AbstractButton button, JLabel labelProcessDataLM, JLabel fieldProcessDataLM)
    {
        this.button = button;
        this.labelProcessDataLM = labelProcessDataLM;
        this.fieldProcessDataLM = fieldProcessDataLM;
        
        IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
        productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
        productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter) interfaceManager
                .queryInterface(ProductionJobGoodAndSaveSetter.class.getName());
        ViewService viewService = (ViewService) interfaceManager.queryInterface(ViewService.class.getName());
        jobRepositoriesEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds();
        
        productionManager.getProductionStateListenable().addListener(productionStateListener);
        button.addActionListener(actionListener);
    }

    void dispose()
    {
        productionManager.getProductionStateListenable().removeListener(productionStateListener);
        button.removeActionListener(actionListener);
    }
    
    void setDateFormat(DateFormat processDataLMDateFormat)
    {
        this.processDataLMDateFormat = processDataLMDateFormat;
    }
    
    /**
     * Redraws the date with the current DateFormat; no other text is updated here.
     */
    void updateI18NResources()
    {
        setValue();
    }
    
    private void clearValue()
    {
        fieldProcessDataLM.setText(null);
    }
    
    /**
     * Synchronized so it reads one consistent currentJob; the field is emptied (text null) when
     * there is no job or the job has no date.
     */
    private synchronized void setValue()
    {
        String value = null;
        
        if (currentJob != null)
        {
            Date processDataLastModified = currentJob.getJob().getProcessDataLastModified();
            if (processDataLastModified != null)
            {
                value = processDataLMDateFormat.format(processDataLastModified);
            }
        }
        fieldProcessDataLM.setText(value);
    }
    
    /**
     * Only visibility goes through invokeLater; the date text in setValue and clearValue is set on
     * the calling thread.
     */
    private void updateButtonStateInSwingThread(final Boolean visible)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                button.setVisible(visible);
                labelProcessDataLM.setVisible(visible);
                fieldProcessDataLM.setVisible(visible);
            }
        });
    }
    
    private void updateButtonState()
    {
        // Example: Controlling, a running job and ENABLED save support show all three; the same
        // with NOT_SUPPORTED hides them but still writes the date into the hidden field.
        if (machineState instanceof Controlling && saveEnabledSupported != null && currentJob != null)
        {
            // visible wird gesetzt wenn saveEnabledSupported ungleich "NOT_SUPPORTED" ist
            updateButtonStateInSwingThread(!saveEnabledSupported.equals(EnabledSupported.NOT_SUPPORTED));
            setValue();
        }
        else
        {
            // Outside Controlling, before any save support is known, or with no running job, all
            // three are hidden and the date is cleared.
            updateButtonStateInSwingThread(false);
            clearValue();
        }
    }
    
    MachineStateListener getMachineStateListener()
    {
        return machineStateListener;
    }
    
}
