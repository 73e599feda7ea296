/*
 * Sets the zero position on sensors that have newly joined the measurement network, and listens to
 * machine-state changes to keep that set current. On Configured or Controlling it rebuilds the
 * network from the production job context and diffs its measuring sensors against the previous
 * snapshot. New sensors are added to the allow list, vanished ones are dropped, and ENABLED is
 * published while the list is non-empty. execute() consumes the list, and Finished clears both
 * lists. Both setters must have been called before the first such state change.
 */
package de.melvelor.register.machine.convenience.impl.setzeroposition;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.machine.statecontrol.states.Finished;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class MultipleSetZeroPositionCommand extends AbstractCommand
    implements NoParameterCommandWithResult<Void>, MachineStateListener {
    
    private static final Logger logger = Logger.getLogger(MultipleSetZeroPositionCommand.class);
    
    private MeasurementNetworkBuilder measurementNetworkBuilder;
    
    private IProductionJobContext productionJobContext;
    
    /**
     * Snapshot of the measuring sensors seen at the last rebuild, used only to compute what was
     * added or removed.
     */
    Collection<SensorDelegate> listOfSensorsBeforeUpdate = new ArrayList<SensorDelegate>();
    
    /**
     * Sensors still waiting for a zero-position command; its emptiness drives the published
     * enabled state.
     */
    Collection<SensorDelegate> listOfSensorsCommandAllow = new ArrayList<SensorDelegate>();
    
    private void createListOfSensorsCommandAllow() {
        IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
        // The builder's result is cast, so it must be a CompleteMeasurementNetwork, or a
        // ClassCastException ends the rebuild.
        CompleteMeasurementNetwork measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder
            .buildMeasurementNetwork(printUnitContainerFacade);
        Set<SensorDelegate> addedSensors = new HashSet<SensorDelegate>(measurementNetwork.getAllMeasuringSensors());
        // For example, with snapshot {A,B} and network {B,C}: C is appended, A is dropped, and the
        // snapshot becomes {B,C}; B stays in the allow list only if it was already there.
        addedSensors.removeAll(listOfSensorsBeforeUpdate);
        listOfSensorsCommandAllow.addAll(addedSensors);
        logger.debug("Added sensors: " + addedSensors.toString());
        Set<SensorDelegate> removedSensors = new HashSet<SensorDelegate>(listOfSensorsBeforeUpdate);
        removedSensors.removeAll(measurementNetwork.getAllMeasuringSensors());
        listOfSensorsCommandAllow.removeAll(removedSensors);
        logger.debug("Removed sensors: " + removedSensors.toString());
        listOfSensorsBeforeUpdate.clear();
        listOfSensorsBeforeUpdate.addAll(measurementNetwork.getAllMeasuringSensors());
        logger.debug("Sensors in the list: " + listOfSensorsCommandAllow.toString());
        updateEnableSupported();
    }
    
    private void clearListOfSensorsCommandAllow() {
        // Clearing the snapshot too makes every sensor of the next network count as newly added.
        listOfSensorsBeforeUpdate.clear();
        listOfSensorsCommandAllow.clear();
    }
    
    private void updateEnableSupported() {
        if (listOfSensorsCommandAllow.isEmpty()) {
            changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
        } else {
            changeableEnabledSupported.change(EnabledSupported.ENABLED);
        }
    }
    
    @Override
    public Void execute() throws MachineException, InterruptedException {
        // Sensors whose own set-zero-position command is not ENABLED are skipped, yet they are
        // cleared below with the rest.
        for (Iterator<SensorDelegate> sensors = listOfSensorsCommandAllow.iterator(); sensors.hasNext();) {
            SensorDelegate sensor = sensors.next();
            if (EnabledSupported.ENABLED.equals(sensor.getCommands().getSetZeroPosition()
                .getEnabledSupportedListenable().readAdmitNullValue())) {
                logger.debug("Command execute() for sensor: " + sensor.getIndex());
                sensor.getCommands().getSetZeroPosition().execute();
            }
        }
        // Only the allow list is cleared; the snapshot is kept, so sensors just handled are not
        // re-added on the next rebuild unless they leave and rejoin the network.
        listOfSensorsCommandAllow.clear();
        updateEnableSupported();
        return null;
    }
    
    @Override
    public void changeMachineState(final MachineState oldMachineState, final MachineState newMachineState) {
        // Any other state leaves both lists and the enabled state unchanged.
        if (newMachineState instanceof Configured || newMachineState instanceof Controlling) {
            createListOfSensorsCommandAllow();
        } else if (newMachineState instanceof Finished) {
            clearListOfSensorsCommandAllow();
        }
        
    }
    
    public void setMeasurementNetworkBuilder(final MeasurementNetworkBuilder measurementNetworkBuilder) {
        this.measurementNetworkBuilder = measurementNetworkBuilder;
    }
    
    public void setProductionJobContext(final IProductionJobContext productionJobContext) {
        this.productionJobContext = productionJobContext;
    }
    
}
