/*
 * Binds each active sensor's position-controlling traversebar to the measurand index of a mark
 * that the sensor can see, then switches the bound traversebars on, off or into standby as a
 * group. parametrize first releases any earlier binding through unparametrize, and it records each
 * traversebar it configures in parametrizedTraversebars. Every other operation acts only on that
 * set, so activation, deactivation and standby reach nothing until parametrize has bound at least
 * one traversebar. Standby saves each bound traversebar's control mode into
 * traversebarToControlStateMap before inactivating, and leaving standby reactivates and then
 * replays those saved modes. Any traversebar or machine failure is rethrown wrapped in an
 * OrchestrationException.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.sensor.api.Sensor;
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

/**
 * Concrete implementation of TraversebarOrchestrizer. See the interfaces documentation for the responsibilities of
 * this class.
 * 
 */
class TraversebarOrchestrizerImpl implements TraversebarOrchestrizer {

    /**
     * Traversebars that parametrize has configured and unparametrize has not yet released; the
     * standby, activation and release operations iterate only these.
     */
    private final Collection<Traversebar> parametrizedTraversebars = new HashSet<Traversebar>();
    /**
     * Control mode per traversebar, filled by saveControlStates on entering standby and emptied by
     * restoreControlStates after a complete replay.
     */
    private final Map<Traversebar, ControlFeedback.ControlState> traversebarToControlStateMap = new HashMap<Traversebar, ControlFeedback.ControlState>();
    
    /**
     * A sensor whose traversebar lookup yields null is skipped. So is a sensor with no measured
     * mark among the marks printed by its own print unit or any lower-indexed one, and its
     * traversebar stays unparametrized. The two flags choose the process events: acceleration,
     * splice, both or none.
     */
    public void parametrize(IProductionJobContext productionJobContext, Machine machine, CompleteMeasurementNetwork completeMeasurementNetwork, SensorsWithValidParameterSets sensorsWithValidParameterSets, boolean isBeschleunigungsAutomatik, boolean isRollenwechselAutomatik)
        throws OrchestrationException {
        // make sure no old parametrization is still in place
        unparametrize();
        
        Collection<SettingsParameters.EventTypes> processEventTypes = new HashSet<SettingsParameters.EventTypes>();
        if(isBeschleunigungsAutomatik) {
            processEventTypes.add(SettingsParameters.EventTypes.ACCELERATION);
        }
        if(isRollenwechselAutomatik) {
            processEventTypes.add(SettingsParameters.EventTypes.SPLICE);
        }
                
        // The label lets a successful bind jump straight to the next sensor, leaving both inner
        // loops at once.
        sensorLoop:
        for(Sensor sensor : completeMeasurementNetwork.getActiveSensors()) {
            Traversebar traversebar = completeMeasurementNetwork.getTraversebarControllingSensorPosition(sensor);
            
            if(traversebar == null) {
                // sensor does not have motion control
                continue;
            }
            
            // check if machine runs reverting or forwarding
            MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit(sensor.getMountedAtPrintUnitIndex());
            SettingsParameters.Rotation rotation;
            // The direction is read from the machine unit at the sensor's own print unit index, so
            // each traversebar gets the direction of the unit carrying its sensor.
            if(machineUnit.getRevertingListenable().readAdmitNullValue()) {
                rotation = SettingsParameters.Rotation.REVERTING;
            }
            else {
                rotation = SettingsParameters.Rotation.FORWARDING;
            }
            
            // get measurand sequence of sensor
            ValidSensorParameterSet parameterSet = sensorsWithValidParameterSets.getValidParameterSetForSensor(sensor);
            MeasurandSequence measurandSequence = parameterSet.getMeasurandSequence();
            Collection<IMark> measuredMarks = measurandSequence.getMeasuredMarksSorted();
            // iterate over print units upwards to find the first mark printed before the sensor
            for(int printUnitIndex = sensor.getMountedAtPrintUnitIndex(); printUnitIndex >= 0; --printUnitIndex) {
                IPrintUnitFacade printUnit = productionJobContext.getPrintUnitContainerFacade().getPrintUnitFacade(printUnitIndex);
                Collection<IMark> printedMarks = productionJobContext.getPrintedMarksAssignment().getPrintedMarksListenable(printUnit).readAdmitNullValue().getPrintedMarksList();
                for(IMark measuredMark : measuredMarks) {
                    if(printedMarks.contains(measuredMark)) {
                        int measurandIndex = measurandSequence.getIndexOfMeasurandForMark(measuredMark);
                        try {
                            // attach the traversebar to the sensor
                            // unparametrize() was called above, so setting the parameters here is the correct thing to do
                            SettingsParameters settingsParameters = new SettingsParameters(processEventTypes, rotation, measurandIndex);
                            // The traversebar joins the set only after this call succeeds; a
                            // failure aborts the whole parametrize call, leaving earlier sensors'
                            // traversebars bound.
                            traversebar.getParametrizer().parametrize(new TraversebarParameter[]{settingsParameters});
                            parametrizedTraversebars.add(traversebar);
                            // traversebar is set, continue with the next sensor
                            continue sensorLoop;
                        }
                        catch(TraversebarException e) {
                            throw new OrchestrationException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removal goes through the iterator and happens only after a traversebar releases
     * successfully. If one throws, it and those not yet visited stay in the set, and a later call
     * retries them.
     */
    public void unparametrize() throws OrchestrationException {
        Iterator<Traversebar> traversebarIterator = parametrizedTraversebars.iterator();
        while(traversebarIterator.hasNext()) {
            Traversebar traversebar = traversebarIterator.next();
            try {
                traversebar.getParametrizer().unparametrize();
                traversebarIterator.remove();
            }
            catch(TraversebarException e) {
                throw new OrchestrationException(e);
            }
        }
    }

    public void activateAllParametrized() throws OrchestrationException {
        setAllParametrizedToTargetState(Controller.ActivationState.ACTIVE);
    }

    public void inactivateAllParametrized() throws OrchestrationException {
        setAllParametrizedToTargetState(Controller.ActivationState.INACTIVE);
    }
    
    /**
     * Any mode other than STANDBY is treated as leaving standby. Modes are read before
     * inactivation and replayed only after reactivation.
     */
    public void setStandbyMode(StandbyMode mode) throws OrchestrationException {
        if(mode.equals(StandbyMode.STANDBY)) {
            saveControlStates();
            inactivateAllParametrized();
        }
        else {
            activateAllParametrized();
            restoreControlStates();
        }
    }
    
    /**
     * A saved AUTO mode gets the auto command; any other saved value, including none, gets the
     * manual command. The map is cleared only after every command has run, so a failure leaves the
     * saved modes in place.
     */
    private void restoreControlStates() throws OrchestrationException {
        for(Traversebar traversebar : parametrizedTraversebars) {
            // read state
            ControlFeedback.ControlState controlState = traversebarToControlStateMap.get(traversebar);
            // execute command
            NoParameterCommand stateRestoreCommand;
            if(ControlFeedback.ControlState.AUTO.equals(controlState)) {
                stateRestoreCommand = traversebar.getController().getControlControl().getControlCommands().getAutoCommand();
            }
            else {
                stateRestoreCommand = traversebar.getController().getControlControl().getControlCommands().getManualCommand();
            }
            
            try {
                stateRestoreCommand.execute_2();
            }
            catch(MachineException e) {
                throw new OrchestrationException(e);
            }
            // store state
            traversebarToControlStateMap.put(traversebar, controlState);
        }
        
        traversebarToControlStateMap.clear();
    }

    /**
     * Clearing first drops entries for traversebars that are no longer bound.
     */
    private void saveControlStates() {
        traversebarToControlStateMap.clear();
        
        for(Traversebar traversebar : parametrizedTraversebars) {
            ControlFeedback.ControlState controlState = traversebar.getController().getControlControl().getControlFeedback().getControlStateListenable().readAdmitNullValue();
            traversebarToControlStateMap.put(traversebar, controlState);
        }
    }
    
    /**
     * Stops at the first failure; traversebars visited before it keep the new state.
     */
    private void setAllParametrizedToTargetState(Controller.ActivationState targetState) throws OrchestrationException {
        for(Traversebar traversebar : parametrizedTraversebars) {
            try {
                traversebar.getController().setActivationState(targetState);
            }
            catch(TraversebarException e) {
                throw new OrchestrationException(e);
            }
        }
    }
}
