/*
 * Assigns traversebars to active sensors and switches them between active, inactive and standby.
 * parametrize first releases the bars from the previous run. Then, for each active sensor with a
 * controlling traversebar, it finds a mark to navigate against and parametrizes the bar with the
 * event types, the machine unit's rotation and that mark's measurand index. The set of
 * parametrized bars is the shared state that activation, standby and unparametrize all iterate
 * over. Going to standby saves each bar's control state in a map, and leaving standby sends the
 * matching auto or manual command back.
 */
package de.melvelor.register.machine.impl.orchestration.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.printedmarksproperty.IPrintedMarksProperty;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.impl.orchestration.OrchestrationException;
import de.melvelor.register.machine.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;
import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.TraversebarException;
import de.melvelor.register.traversebar.controller.ControlFeedback;
import de.melvelor.register.traversebar.controller.Controller;
import de.melvelor.register.traversebar.parametrize.SettingsParameters;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("PMD.ExcessiveClassLength")
class TraversebarOrchestrizerImpl implements TraversebarOrchestrizer {
    /**
     * Contains those traversebars, that are currently parametrized.
     */
    private final Collection<Traversebar> parametrizedTraversebars = new HashSet<Traversebar>();
    /**
     * Filled by saveControlStates and emptied at the end of restoreControlStates; a bar with no
     * entry reads as null.
     */
    private final Map<Traversebar, ControlFeedback.ControlState> traversebarToControlStateMap = new HashMap<Traversebar, ControlFeedback.ControlState>();

    @Override
    public void parametrize(final IPrintUnitContainerFacade printUnitContainerFacade, final MachineUnitRepository machineUnitRepository,
            final CompleteMeasurementNetwork completeMeasurementNetwork, final SensorsWithValidParameterSets sensorsWithValidParameterSets,
            final boolean isBeschleunigungsAutomatik, final boolean isRollenwechselAutomatik) throws OrchestrationException {

        // Releases the bars of the previous parametrization first, so bars no longer serving any
        // sensor do not stay parametrized.
        unparametrize();

        // The same event types go to every bar; with both flags false the collection stays empty.
        final Collection<SettingsParameters.EventTypes> processEventTypes = new HashSet<SettingsParameters.EventTypes>();
        if (isBeschleunigungsAutomatik) {
            processEventTypes.add(SettingsParameters.EventTypes.ACCELERATION);
        }
        if (isRollenwechselAutomatik) {
            processEventTypes.add(SettingsParameters.EventTypes.SPLICE);
        }

        nextSensor: for (final SensorDelegate sensor : completeMeasurementNetwork.getActiveSensors()) {
            // which traversebar is responsible for moving the sensor?
            final Traversebar traversebar = completeMeasurementNetwork.getTraversebarControllingSensorPosition(sensor);

            if (traversebar == null) {
                // Sensors with no controlling traversebar get nothing parametrized.
                continue;
            }

            // rotation direction of the machine unit the sensor is mounted at
            final MachineUnit machineUnit = machineUnitRepository.getMachineUnit(sensor.getMountedAtPrintUnitIndex());
            final SettingsParameters.Rotation rotation;
            // A reverting machine unit maps to REVERTING and a non-reverting one to FORWARDING.
            if (machineUnit.getRevertingListenable().readAdmitNullValue()) {
                rotation = SettingsParameters.Rotation.REVERTING;
            } else {
                rotation = SettingsParameters.Rotation.FORWARDING;
            }

            final ValidSensorParameterSet parameterSet = sensorsWithValidParameterSets.getValidParameterSetForSensor(sensor);
            final MeasurandSequence measurandSequence = parameterSet.getMeasurandSequence();
            final Collection<IMark> measuredMarksSorted = measurandSequence.getMeasuredMarksSorted();

            // find best printunit containing a measured mark to navigate against. navigate from the printunit containing the sensor backward to printunit 0 and find a mark.
            for (int printUnitIndex = sensor.getMountedAtPrintUnitIndex(); printUnitIndex >= 0; printUnitIndex--) {
                // The search walks back from the sensor's print unit. For example, with the sensor
                // at unit 3, no measured mark on unit 3 and marks M1 and M2 on unit 2, it stops at
                // unit 2 and uses whichever of those comes first in measuredMarksSorted.
                final IPrintUnitFacade printUnit = printUnitContainerFacade.getPrintUnitFacade(printUnitIndex);
                final IPrintedMarksProperty printedMarks = printUnit.getPrintedMarksProperty();
                // for all measured marks (globally, printunit independent)
                for (final IMark measuredMark : measuredMarksSorted) {
                    // does the printunit contain the measured mark?
                    if (printedMarks.contains(measuredMark)) {
                        // The measurand index of the first matching mark tells the bar which
                        // measurand to follow.
                        final int measurandIndex = measurandSequence.getIndexOfMeasurandForMark(measuredMark);

                        // parametrize
                        try {
                            final SettingsParameters settingsParameters = new SettingsParameters(processEventTypes, rotation, measurandIndex);
                            traversebar.getParametrizer().parametrize(settingsParameters);
                            // Because this is a set, a bar controlling several sensors is recorded
                            // once, even though parametrize is called on it again for each of
                            // those sensors.
                            parametrizedTraversebars.add(traversebar);
                            // Ends the search for this sensor at the first match; if no unit down
                            // to 0 contains a measured mark, the bar is not parametrized for this
                            // sensor.
                            continue nextSensor;
                        } catch (final TraversebarException e) {
                            // The first failure aborts the whole run, and bars parametrized
                            // earlier in this run stay recorded in the set.
                            throw new OrchestrationException(e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void unparametrize() throws OrchestrationException {
        // An explicit iterator allows bars to be removed from the set while looping over it.
        for (final Iterator<Traversebar> traversebarIterator = parametrizedTraversebars.iterator(); traversebarIterator.hasNext();) {
            final Traversebar traversebar = traversebarIterator.next();
            try {
                traversebar.getParametrizer().unparametrize();
                // A bar is removed only after it unparametrizes successfully; a failure leaves it
                // and all bars not yet reached in the set, so a later call tries them again.
                traversebarIterator.remove();
            } catch (final TraversebarException e) {
                throw new OrchestrationException(e);
            }
        }
    }

    @Override
    public void activateAllParametrized() throws OrchestrationException {
        setAllParametrizedToTargetState(Controller.ActivationState.ACTIVE);
    }

    @Override
    public void inactivateAllParametrized() throws OrchestrationException {
        setAllParametrizedToTargetState(Controller.ActivationState.INACTIVE);
    }

    @Override
    public void setStandbyMode(final StandbyMode mode) throws OrchestrationException {
        if (mode.equals(StandbyMode.STANDBY)) {
            // States are saved before inactivating, so they are the states the bars had while
            // active.
            saveControlStates();
            inactivateAllParametrized();
        } else {
            // Bars are reactivated before their auto or manual state is sent back.
            activateAllParametrized();
            restoreControlStates();
        }
    }

    /**
     * Restores the control states saved before going to standby.
     * 
     * @throws OrchestrationException
     */
    private void restoreControlStates() throws OrchestrationException {
        for (final Traversebar traversebar : parametrizedTraversebars) {
            final ControlFeedback.ControlState controlState = traversebarToControlStateMap.get(traversebar);
            final NoParameterCommand stateRestoreCommand;
            // Only AUTO restores auto mode; any other state, including a missing entry read as
            // null, sends the manual command.
            if (ControlFeedback.ControlState.AUTO.equals(controlState)) {
                stateRestoreCommand = traversebar.getController().getControlControl().getControlCommands().getAutoCommand();
            } else {
                stateRestoreCommand = traversebar.getController().getControlControl().getControlCommands().getManualCommand();
            }
            try {
                stateRestoreCommand.execute();
            } catch (final MachineException e) {
                // The first failure stops the loop, leaving later bars unrestored and the saved
                // map uncleared.
                throw new OrchestrationException(e);
            }
            traversebarToControlStateMap.put(traversebar, controlState);
        }
        traversebarToControlStateMap.clear();
    }

    private void saveControlStates() {
        // Old entries are dropped, so bars no longer parametrized do not keep a stale state.
        traversebarToControlStateMap.clear();
        for (final Traversebar traversebar : parametrizedTraversebars) {
            final ControlFeedback.ControlState controlState = traversebar.getController().getControlControl().getControlFeedback().getControlStateListenable()
                    .readAdmitNullValue();
            traversebarToControlStateMap.put(traversebar, controlState);
        }
    }

    private void setAllParametrizedToTargetState(final Controller.ActivationState targetState) throws OrchestrationException {
        for (final Traversebar traversebar : parametrizedTraversebars) {
            try {
                // The first bar that fails aborts the loop, and bars not yet reached keep their
                // previous activation state.
                traversebar.getController().setActivationState(targetState);
            } catch (final TraversebarException e) {
                throw new OrchestrationException(e);
            }
        }
    }

}
