package de.melvelor.register.machinestate.convenience.impl.setzeroposition;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implementation of the multiple SetZeroPositionCommand
 * 
 */
public class MultipleSetZeroPositionCommand extends AbstractCommand
        implements NoParameterCommandWithResult<Void>, MachineStateListener {

    /**
     * The instance of the logger.
     */
    private static final Logger logger = Logger.getLogger(MultipleSetZeroPositionCommand.class);

    /**
     * The current measurement network builder
     */
    private MeasurementNetworkBuilder measurementNetworkBuilder;
    /**
     * The ProductionJobContext
     */
    private IProductionJobContext productionJobContext;

    /**
     * Holds a list with all configured production unit sensors. Is used to
     * detect if new sensor units are added/ removed whenever the machine enters
     * the controlled state.
     */
    Collection<Sensor> listOfSensorsBeforeUpdate;

    /**
     * Collection of all sensors which command should be enabled.
     */
    Collection<Sensor> listOfSensorsCommandAllow;

    /**
     * Default constructor.
     */
    public MultipleSetZeroPositionCommand() {
        // Both lists start empty, so on the first entry into Configured or Controlling every
        // measuring sensor counts as newly added.
        listOfSensorsBeforeUpdate = new ArrayList<>();
        listOfSensorsCommandAllow = new ArrayList<>();
    }

    /**
     * Is called when entering the Configured or Controlling state and creates
     * the list of sensors for which the command execution will be possible and
     * enabled. If the NewList is emtpy, the command will be disabled.
     */
    private void createListOfSensorsCommandAllow() {
        // The builder and job context must be injected before the first Configured or Controlling
        // transition. The built network must be a CompleteMeasurementNetwork or the cast throws.
        final CompleteMeasurementNetwork measurementNetwork
                = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);
        // Added sensors are the current network minus the previous snapshot. Example: snapshot
        // {A,B}, network {B,C} gives added {C} and removed {A}.
        Set<Sensor> difference = new HashSet<>(measurementNetwork.getAllMeasuringSensors());
        difference.removeAll(listOfSensorsBeforeUpdate);
        //difference contains sensors which were added

        //add the new sensors object to the list
        listOfSensorsCommandAllow.addAll(difference);
        logger.debug("Added sensors: " + difference.toString());

        //get sensor object's which where removed
        difference = new HashSet<>(listOfSensorsBeforeUpdate);
        // This difference must be computed before the snapshot is replaced below, or removed
        // sensors would go undetected.
        difference.removeAll(measurementNetwork.getAllMeasuringSensors());
        //difference contains sensors which were removed

        //delete the removed sensors
        listOfSensorsCommandAllow.removeAll(difference);
        logger.debug("Removed sensors: " + difference.toString());

        //Update the current list of sensors
        listOfSensorsBeforeUpdate.clear();
        listOfSensorsBeforeUpdate.addAll(measurementNetwork
                .getAllMeasuringSensors());

        logger.debug("Sensors in the list: " + listOfSensorsCommandAllow.toString());

        // An empty allow list disables the command.
        updateEnableSupported();
    }

    /**
     * Resets the NewList.
     */
    private void clearListOfSensorsCommandAllow() {
        // With the snapshot also cleared, the next Configured or Controlling entry treats every
        // sensor as new and enables them all again.
        listOfSensorsBeforeUpdate.clear();
        listOfSensorsCommandAllow.clear();
    }

    /**
     * Sets the command enabled/not enabled depending on the list for which
     * sensors the command executions is allowed.
     */
    private void updateEnableSupported() {
        if (listOfSensorsCommandAllow.isEmpty()) {
            changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
        } else {
            changeableEnabledSupported.change(EnabledSupported.ENABLED);
        }
    }

    @Override
    public Void execute() throws MachineException, InterruptedException {
        // A sensor is run only if its own SetZeroPosition reads exactly ENABLED at this moment. A
        // null reading fails the equals check and is skipped.
        final Iterator<Sensor> sensors = listOfSensorsCommandAllow.iterator();
        while (sensors.hasNext()) {
            Sensor sensor = sensors.next();
            if (EnabledSupported.ENABLED.equals(sensor.getCommands().
                    getSetZeroPosition().getEnabledSupportedListenable().
                    readAdmitNullValue())) {
                logger.debug("Command execute() for sensor: "
                        + sensor.getIndex());
                // If one sensor's execute() throws, the remaining sensors are not run. The list is
                // then left unchanged, so the command stays enabled.
                sensor.getCommands().getSetZeroPosition().execute();
            }
        }
        // The list is cleared even for sensors that were skipped. The command stays disabled until
        // the allow list is rebuilt.
        listOfSensorsCommandAllow.clear();
        updateEnableSupported();
        return null;
    }

    @Override
    public void changeMachineState(MachineState oldMachineState,
                                   MachineState newState) {
        // Any state other than Configured, Controlling or Finished leaves both lists untouched.
        if ((newState instanceof Configured) || (newState instanceof Controlling)) {
            createListOfSensorsCommandAllow();
        } else if (newState instanceof Finished) {
            clearListOfSensorsCommandAllow();
        }
    }

    /**
     * Injects the measurementNetworkBuilder.
     * 
     * @param measurementNetworkBuilder
     *            the measurementNetworkBuilder to set
     */
    public void setMeasurementNetworkBuilder(
            MeasurementNetworkBuilder measurementNetworkBuilder) {
        this.measurementNetworkBuilder = measurementNetworkBuilder;
    }

    /**
     * Injects the productionJobContext.
     * 
     * @param productionJobContext
     *            the productionJobContext to set
     */
    public void setProductionJobContext(
            IProductionJobContext productionJobContext) {
        this.productionJobContext = productionJobContext;
    }

}
