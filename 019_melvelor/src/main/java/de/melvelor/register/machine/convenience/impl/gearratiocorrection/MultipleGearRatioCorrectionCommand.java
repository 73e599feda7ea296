package de.melvelor.register.machine.convenience.impl.gearratiocorrection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Runs, as one command, every uneven gear ratio correction command that is currently admitted. On
 * each machine state change it throws away the per-sensor listeners it built before. In the
 * Configured or Controlling state it then builds the measurement network and creates one
 * UnevenGearRatioEnabledListener per distinct measuring sensor. Those listeners add or remove
 * their sensor's command in the shared gearRatioCorrectionCommands list and update this command's
 * enabled state, so execute only runs commands that are admitted at that moment. setParameter must
 * be called before the first state change, because the builder, repository, context and speed
 * source are used there.
 */
public class MultipleGearRatioCorrectionCommand extends AbstractCommand
    implements NoParameterCommand, MachineStateListener {

        private static final Logger logger = Logger.getLogger(MultipleGearRatioCorrectionCommand.class);

        private MeasurementNetworkBuilder measurementNetworkBuilder;
        private IProductionJobContext productionContext;
        private MachineUnitRepository machineUnitRepository;
        private Listenable<Speed> speedListenable;
        /**
         * Holds the listeners for the current state; they are disposed and cleared at every state
         * change.
         */
        private final Collection<UnevenGearRatioEnabledListener> unevenGearRatioListeners;
        /**
         * This list is shared with every listener, and each listener adds and removes entries from
         * its own callbacks. The copy-on-write list lets execute iterate while those callbacks
         * change it.
         */
        private final Collection<NoParameterCommand> gearRatioCorrectionCommands = new CopyOnWriteArrayList<NoParameterCommand>();

        public MultipleGearRatioCorrectionCommand() {
            this.unevenGearRatioListeners = new ArrayList<UnevenGearRatioEnabledListener>();
        }

    @Override
    public void execute() throws MachineException {
        // The loop iterates a snapshot, so commands added or removed during execution only take
        // effect on the next call. An empty list runs nothing.
        for (NoParameterCommand command : gearRatioCorrectionCommands) {
            logger.debug("unevenGearRatio command execute()");
            command.execute();
        }
    }

    @Override
    public void changeMachineState(MachineState oldMachineState, MachineState newState) {
        // Disposing first detaches each old listener and takes its command out of the shared list.
        // So a state other than Configured or Controlling leaves the list empty.
        for (UnevenGearRatioEnabledListener unevenGearRatioListener : this.unevenGearRatioListeners) {
            unevenGearRatioListener.dispose();
        }
        this.unevenGearRatioListeners.clear();

        if (newState instanceof Configured || newState instanceof Controlling) {
            CompleteMeasurementNetwork measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder
                    .buildMeasurementNetwork(productionContext.getPrintUnitContainerFacade());

            // The set removes sensors that compare equal, so each sensor gets only one listener.
            Set<SensorDelegate> enabledSensors = new HashSet<SensorDelegate>(measurementNetwork.getAllMeasuringSensors());
            for (SensorDelegate sensorDelegate : enabledSensors) {

                MachineUnit machineUnit = this.machineUnitRepository.getMachineUnit(sensorDelegate
                        .getMountedAtPrintUnitIndex());
                UnevenGearRatioEnabledListener unevenGearRatioListener = new UnevenGearRatioEnabledListener(
                        sensorDelegate.getCommands().getUnevenGearRatioCorrection(), machineUnit,
                        this.gearRatioCorrectionCommands,
                        this.changeableEnabledSupported,
                        this.speedListenable);
                unevenGearRatioListeners.add(unevenGearRatioListener);
            }
        }
    }

    public void setParameter(MeasurementNetworkBuilder measurementNetworkBuilder,
            MachineUnitRepository machineUnitRepository, IProductionJobContext productionContext,
            Listenable<Speed> speedListenable) {
        this.measurementNetworkBuilder = measurementNetworkBuilder;
        this.machineUnitRepository = machineUnitRepository;
        this.productionContext = productionContext;
        this.speedListenable = speedListenable;
    }
}
