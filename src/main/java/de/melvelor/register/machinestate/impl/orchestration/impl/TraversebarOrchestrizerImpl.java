/*
 * Parametrizes and switches the traversebars that position active sensors. parametrize first
 * undoes the previous run, then, for each active sensor with a controlling traversebar, builds
 * SettingsParameters from the enabled automatic event types, the machine unit's rotation and the
 * measurand index of a mark, and records that traversebar in parametrizedTraversebars. That set
 * drives unparametrize, activation and standby: entering standby snapshots each control state and
 * then deactivates, while leaving standby reactivates and then reissues the auto or manual
 * command. Traversebar and machine failures are rethrown wrapped in OrchestrationException.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlFeedback;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.SettingsParameters;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.TraversebarParameter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

class TraversebarOrchestrizerImpl implements TraversebarOrchestrizer {

    /**
     * Being a set, a traversebar controlling several sensors is stored once even though it is
     * parametrized once per sensor.
     */
    private final Collection<Traversebar> parametrizedTraversebars = new HashSet<Traversebar>();
    /**
     * Filled by saveControlStates when entering standby and read, then cleared, by
     * restoreControlStates when leaving it.
     */
    private final Map<Traversebar, ControlFeedback.ControlState> traversebarToControlStateMap = new HashMap<Traversebar, ControlFeedback.ControlState>();

    /**
     * 
     * @see de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer#parametrize(de.melvelor.register.job.jobcontext.IProductionJobContext,
     *      de.melvelor.register.machine.api.Machine,
     *      de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork,
     *      de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets,
     *      boolean, boolean)
     */
    @Override
    public void parametrize(IProductionJobContext productionJobContext, Machine machine,
            CompleteMeasurementNetwork measurementNetwork, SensorsWithValidParameterSets sensorParameterSets,
            boolean accelerationAutomatic, boolean splicerAutomatic) throws OrchestrationException {
        // Traversebars from the previous run are unparametrized first; if that throws, nothing new
        // is parametrized.
        unparametrize();
        // Stays empty when both flags are false, so no event type is automatic.
        Collection<SettingsParameters.EventTypes> accelEvents = new HashSet<SettingsParameters.EventTypes>();
        if (accelerationAutomatic) {
            accelEvents.add(SettingsParameters.EventTypes.ACCELERATION);
        }
        if (splicerAutomatic) {
            accelEvents.add(SettingsParameters.EventTypes.SPLICE);
        }
        sensors: for (Sensor sensor : measurementNetwork.getActiveSensors()) {
            Traversebar traversebar = measurementNetwork.getTraversebarControllingSensorPosition(sensor);
            if (traversebar == null) {
                // No traversebar controls this sensor's position
                continue;
            }
            MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit(sensor.getMountedAtPrintUnitIndex());
            SettingsParameters.Rotation rotation;
            // A true reverting flag gives REVERTING; any other value gives FORWARDING.
            if (machineUnit.getRevertingListenable().readAdmitNullValue()) {
                rotation = SettingsParameters.Rotation.REVERTING;
            } else {
                rotation = SettingsParameters.Rotation.FORWARDING;
            }
            ValidSensorParameterSet validSensorParameterSet = sensorParameterSets.getValidParameterSetForSensor(sensor);
            MeasurandSequence sequence = validSensorParameterSet.getMeasurandSequence();
            Collection<IMark> marksInSequenceSorted = sequence.getMeasuredMarksSorted();
            // Print units are searched from the sensor's own unit down to unit 0, and within each
            // unit the marks are tried in sorted order, so the nearest unit printing any measured
            // mark decides. Example: a sensor at unit 3 whose marks are printed only in unit 1
            // finds nothing in units 3 and 2 and uses unit 1's first sorted mark. If no unit
            // matches, the traversebar is neither parametrized nor recorded.
            for (int i = sensor.getMountedAtPrintUnitIndex(); i >= 0; --i) {
                IPrintUnitFacade printUnit = productionJobContext.getPrintUnitContainerFacade().getPrintUnitFacade(i);
                PrintedMarksChangedEvent printedMarksInPrintUnitChangedEvent = productionJobContext
                        .getPrintedMarksAssignment().getPrintedMarksListenable(printUnit).readAdmitNullValue();
                Collection<IMark> marksInPrintUnit = printedMarksInPrintUnitChangedEvent.getPrintedMarksList();
                for (IMark mark : marksInSequenceSorted) {
                    if (marksInPrintUnit.contains(mark)) {
                        // target variable (reference value) for the settings is
                        // the index
                        // integer value.
                        int indexOfMark = sequence.getIndexOfMeasurandForMark(mark);
                        try {
                            SettingsParameters settingsParameters = new SettingsParameters(accelEvents, rotation, indexOfMark);
                            traversebar.getParametrizer().parametrize(new TraversebarParameter[] {settingsParameters});
                            // Remember this traversebar for
                            // unparametrizing:
                            parametrizedTraversebars.add(traversebar);
                            // Leaves both inner loops, so each sensor parametrizes its traversebar
                            // at most once.
                            continue sensors;
                        } catch (TraversebarException e) {
                            // Aborts the whole run; traversebars parametrized earlier in the loop
                            // remain in the set, so the next unparametrize still covers them.
                            throw new OrchestrationException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 
     * @see de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer#unparametrize()
     */
    @Override
    public void unparametrize() throws OrchestrationException {
        // Entries are removed only after a successful unparametrize, so on an exception the
        // failing traversebar and any not yet visited stay in the set for a later attempt.
        Iterator<Traversebar> iter = parametrizedTraversebars.iterator();
        while (iter.hasNext()) {
            Traversebar traversebar = iter.next();
            try {
                traversebar.getParametrizer().unparametrize();
                iter.remove();
            } catch (TraversebarException e) {
                throw new OrchestrationException(e);
            }
        }
    }

    /**
     * @see de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer#activateAllParametrized()
     */
    public void activateAllParametrized() throws OrchestrationException {
        setAllParametrizedToTargetState(Controller.ActivationState.ACTIVE);
    }

    /**
     * @see de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer#inactivateAllParametrized()
     */
    public void inactivateAllParametrized() throws OrchestrationException {
        setAllParametrizedToTargetState(Controller.ActivationState.INACTIVE);
    }

    /**
     * 
     * @see de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer#setStandbyMode(de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer.StandbyMode)
     */
    @Override
    public void setStandbyMode(StandbyMode mode) throws OrchestrationException {
        // Any mode other than STANDBY is handled as leaving standby.
        if (mode.equals(StandbyMode.STANDBY)) {
            // States are saved before deactivation so the snapshot holds the states that were in
            // effect while active.
            saveControlStates();
            inactivateAllParametrized();
        } else {
            // Traversebars are reactivated before the auto or manual command is reissued.
            activateAllParametrized();
            restoreControlStates();
        }
    }

    private void restoreControlStates() throws OrchestrationException {
        for (Traversebar tb : parametrizedTraversebars) {
            // Only a saved AUTO selects the auto command; a null entry, for a traversebar
            // parametrized after the last save, falls to the manual command.
            ControlFeedback.ControlState oldControlState = traversebarToControlStateMap.get(tb);
            NoParameterCommand command;
            if (ControlFeedback.ControlState.AUTO.equals(oldControlState)) {
                command = tb.getController().getControlControl().getControlCommands().getAutoCommand();
            } else {
                command = tb.getController().getControlControl().getControlCommands().getManualCommand();
            }
            try {
                command.execute();
            } catch (MachineException e) {
                throw new OrchestrationException(e);
            }
            traversebarToControlStateMap.put(tb, oldControlState);
        }
        // Reached only if every command succeeded; after an exception the saved states stay in the
        // map.
        traversebarToControlStateMap.clear();
    }

    private void saveControlStates() {
        // Clearing first drops states of traversebars that have been unparametrized since the last
        // save.
        traversebarToControlStateMap.clear();
        for (Traversebar tb : parametrizedTraversebars) {
            ControlFeedback.ControlState controlState = tb.getController().getControlControl().getControlFeedback()
                    .getControlStateListenable().readAdmitNullValue();
            traversebarToControlStateMap.put(tb, controlState);
        }
    }

    private void setAllParametrizedToTargetState(Controller.ActivationState targetState) throws OrchestrationException {
        for (Traversebar tb : parametrizedTraversebars) {
            try {
                // The first failure stops the loop, leaving traversebars handled earlier in the
                // new state and the rest unchanged.
                tb.getController().setActivationState(targetState);
            } catch (TraversebarException e) {
                throw new OrchestrationException(e);
            }
        }
    }

}
