/*
 * Shows and enables the start-referencing button, and when a referencing run finishes, marks the
 * running production job good and saves it. The button is visible only while the machine state is
 * StartHoming and referencing is configured. It is enabled only if, in addition, no referencing is
 * running and none has finished since the last NotConfigured state. A click runs the referencing
 * command for the fixed length and side positioning types. The ProductionManager and
 * ProductionJobGoodAndSaveSetter are looked up once from the InterfaceManager singleton in the
 * constructor and cast directly.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.machinestate.statecontrol.transitions.StartHoming;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener.Result;
import de.melvelor.register.presetting.PositioningType;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class ButtonControllerStartReferencing extends MultiplePositioningLifecycleAdapter implements MachineStateListener {

    private static final Logger log = Logger.getLogger(ButtonControllerStartReferencing.class);

    private final AbstractButton button;
    /**
     * Fixed at construction; when false the button is never visible or enabled, whatever the
     * machine state.
     */
    private final boolean isReferencingConfigured;
    private final ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
    private final ProductionManager productionManager;
    private boolean isReferencingState;
    /**
     * Follows the multiple-positioning lifecycle; while true the button stays visible but
     * disabled.
     */
    private boolean isReferencingInProgress;
    private boolean isReferencingDoneSuccessfully = false;
    /**
     * Filled once in the constructor, so each click passes the same list holding both motor types.
     */
    private List<PositioningType> positioningTypeList = new ArrayList<>();

    public ButtonControllerStartReferencing(final AbstractButton button, final MultiplePositioningCommand startReferencing, final boolean isReferencingConfigured) {
        positioningTypeList.add(PositioningType.MOTOR_POSITIONING_LENGTH);
        positioningTypeList.add(PositioningType.MOTOR_POSITIONING_SIDE);
        this.button = button;
        this.button.addActionListener(new HourGlassMachineController() {
            @Override
            protected void performMachineAction() throws MachineException {
                startReferencing.execute(positioningTypeList);
            }
        });
        IQueryInterfaceManager im = InterfaceManager.getInstance();
        // The lookup result is cast directly, so it must be registered under the class name as a
        // ProductionManager.
        productionManager = (ProductionManager) im.queryInterface(ProductionManager.class.getName());
        productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter) im.queryInterface(ProductionJobGoodAndSaveSetter.class.getName());
        this.isReferencingConfigured = isReferencingConfigured;
    }

    @Override
    public void changeMachineState(final MachineState oldMachineState, final MachineState newState) {
        // Only a StartHoming state makes referencing possible; every other state hides the button.
        isReferencingState = newState instanceof StartHoming;
        if (newState instanceof NotConfigured) {
            // Only NotConfigured clears the success flag, which lets referencing run again after
            // reconfiguration.
            isReferencingDoneSuccessfully = false;
        }
        updateButtonState();
    }

    private void updateButtonState() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Example: StartHoming with referencing configured shows the button; during a run
                // it stays visible but disabled, and after a finished run it stays visible and
                // disabled.
                button.setVisible(isReferencingState && isReferencingConfigured);
                button.setEnabled(isReferencingState && isReferencingConfigured && !isReferencingInProgress && !isReferencingDoneSuccessfully);
            }
        });
    }

    @Override
    public void multiplePositioningInProgress(final boolean isInProgress) {
        isReferencingInProgress = isInProgress;
        updateButtonState();
    }

    @Override
    public void multiplePositioningStopped(final Result result) {
        if (Result.FINISHED.equals(result)) {
            // The read value may be null; instanceof is false for null, so nothing is saved when
            // no production is started.
            ProductionState productionState = productionManager.getProductionStateListenable().readAdmitNullValue();

            if (productionState instanceof ProductionStateStarted) {
                JobFacade job = ((ProductionStateStarted) productionState).getProductionJob();
                // Setting this timestamp makes the unconfigure action see the job as already saved
                // and skip its own process-data save; a failed save below takes it back.
                Date processDataLastModified = job.getJob().getProcessDataLastModified();
                // The old timestamp is kept in processDataLastModified so the catch block can put
                // it back.
                job.getJob().setProcessDataLastModified(new Date());

                // Set before the save, so the button stays disabled even if the save fails.
                isReferencingDoneSuccessfully = true;
                // The calculated target positions are written into the produced job before it is
                // marked good and saved.
                productionManager.updateProducedJobWithCalculatedTargetPositions();

                try {
                    productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
                } catch (JobException exception) {
                    log.error("Caught exception", exception);
                    // Restores the earlier timestamp, which can be null, so the unconfigure action
                    // will again save process data itself.
                    job.getJob().setProcessDataLastModified(processDataLastModified);
                }
            }
        }
        // Runs for every result, and also when no production is started, so the in-progress and
        // state flags are always reflected.
        updateButtonState();
    }
}
