/*
 * Publishes one MachineStateProcessorImpl to the plug-in framework and wires its machine
 * components. register publishes the processor. connect looks up the required interfaces by type
 * name and, only if every one is present, passes them to the processor through setComponents.
 * setComponents also gets a Connector built here around the exception handler. shutdown calls
 * dispose on the same instance. canShutdown, isStarted and start do no work of their own.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.machine.component.motor.Motor;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
import de.melvelor.register.machinestate.impl.connector.Connector;
import de.melvelor.register.machinestate.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.macio.commons.exceptions.AbstractMacioException;

/**
 * PlugIn des MachineStateProcessors
 */
public class MachineStateProcessorPlugIn implements IPlugIn {

    /**
     * Created together with the plug-in, so register can publish it before connect has supplied
     * the components.
     */
    private MachineStateProcessorImpl machineStateProcessorImpl = new MachineStateProcessorImpl();

    /**
     * Shutdown is never refused. No check is made of the processor's current machine state or of
     * whether connect succeeded.
     */
    @Override
    public boolean canShutdown() {
        return true;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Each lookup uses the fully qualified name of the interface type as key, and the result
        // is cast straight to that type. An object registered under the name with a different type
        // throws ClassCastException here, before the null check below is reached.
        final RegisterController rc = (RegisterController) interfaceMgr.queryInterface(RegisterController.class.getName());
        final SensorOrchestrizer sensorOrchestrizer = (SensorOrchestrizer) interfaceMgr.queryInterface(SensorOrchestrizer.class.getName());
        final Motor motor = (Motor) interfaceMgr.queryInterface(Motor.class.getName());
        final Dimudrive dimudrive = (Dimudrive) interfaceMgr.queryInterface(Dimudrive.class.getName());
        final ExternalSignals externSignals = (ExternalSignals) interfaceMgr.queryInterface(ExternalSignals.class.getName());
        final HmiExternalJobControl hmiExternalJobControl = (HmiExternalJobControl) interfaceMgr.queryInterface(HmiExternalJobControl.class.getName());
        final IncrementalEncoder incEncoder = (IncrementalEncoder) interfaceMgr.queryInterface(IncrementalEncoder.class.getName());
        final PrintedWebStateOrchestrizer printedWebStateOrchestrizer = (PrintedWebStateOrchestrizer) interfaceMgr.queryInterface(PrintedWebStateOrchestrizer.class.getName());
        final WasteProcessingOrchestrizer wasteProcessingOrchestrizer = (WasteProcessingOrchestrizer) interfaceMgr.queryInterface(WasteProcessingOrchestrizer.class.getName());
        final MachineUnitOrchestrizer machineUnitOrchestrizer = (MachineUnitOrchestrizer) interfaceMgr.queryInterface(MachineUnitOrchestrizer.class.getName());
        final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceMgr.queryInterface(MeasurementNetworkBuilder.class.getName());
        final TraversebarOrchestrizer traversebarOrchestrizer = (TraversebarOrchestrizer) interfaceMgr.queryInterface(TraversebarOrchestrizer.class.getName());
        // The exception handler is not stored in the processor. It is used only to construct the
        // Connector passed to setComponents.
        final ExceptionHandler exceptionHandler = (ExceptionHandler) interfaceMgr.queryInterface(ExceptionHandler.class.getName());

        // All thirteen interfaces are required. If any one is missing, connect returns false and
        // the processor never receives components, so calls that use a component fail with a
        // NullPointerException.
        if (rc != null && sensorOrchestrizer != null && motor != null && dimudrive != null && externSignals != null
                && hmiExternalJobControl != null && incEncoder != null && printedWebStateOrchestrizer != null
                && wasteProcessingOrchestrizer != null && machineUnitOrchestrizer != null
                && measurementNetworkBuilder != null && traversebarOrchestrizer != null && exceptionHandler != null) {

            // The Connector is created by the plug-in rather than looked up, so each successful
            // connect builds a fresh one. setComponents also creates a new speed listener and adds
            // it to the processor's listeners. Through addListener, that listener immediately
            // receives the current state, which is NotConfiguredImpl unless a state change has
            // already happened.
            machineStateProcessorImpl.setComponents(measurementNetworkBuilder,
                    rc,
                    sensorOrchestrizer,
                    motor,
                    dimudrive,
                    hmiExternalJobControl,
                    new Connector(exceptionHandler),
                    incEncoder,
                    machineUnitOrchestrizer,
                    printedWebStateOrchestrizer,
                    wasteProcessingOrchestrizer,
                    traversebarOrchestrizer,
                    externSignals);

            // Returned only when all lookups succeeded and the processor has its components.
            return true;
        }

        // No partial wiring happens on this path. The processor keeps null components and no speed
        // listener, so getSpeedListenable would also fail.
        return false;
    }

    @Override
    public boolean isStarted() {
        // Reports started unconditionally, even after a failed connect, because start performs no
        // work whose completion could be tracked.
        return true;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        // The processor is published under the MachineStateProcessor interface name even while it
        // still lacks its components.
        interfaceMgr.registerInterface(MachineStateProcessor.class.getName(), machineStateProcessorImpl);
        // The default start level constant is inherited from IPlugIn; no special ordering is
        // requested.
        return START_LEVEL_DEFAULT;
    }

    @Override
    public void shutdown() {
        // Removes only the speed listener from the processor; the components themselves are not
        // shut down here.
        machineStateProcessorImpl.dispose();
    }

    /**
     * Nothing to start: all wiring happens in connect.
     */
    @Override
    public void start() throws AbstractMacioException {
    }

}
