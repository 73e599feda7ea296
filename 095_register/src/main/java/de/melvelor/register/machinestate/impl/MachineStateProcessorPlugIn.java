/*
 * Plugs the machine state processor into the loose-coupling plug-in framework. register publishes
 * one MachineStateProcessorImpl under the MachineStateProcessor interface name, and connect looks
 * up fourteen collaborators and hands them to that same instance. start attaches the instance to a
 * monitor and marks the plug-in started, and shutdown disposes it. The processor and monitor are
 * created with the plug-in, so every call works on the same two objects. The started flag is the
 * only state that start and shutdown share.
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
import de.melvelor.register.machinestate.impl.orchestration.ComponentPanelOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

public class MachineStateProcessorPlugIn implements IPlugIn {
	
	//
	// members
	//

	private MachineStateProcessorImpl machineStateProcessorImpl = new MachineStateProcessorImpl();
	
	/**
	 * Receives the processor only when start runs.
	 */
	private MachineStateProcessorMonitor machineStateProcessorMonitor = new MachineStateProcessorMonitor();
	
	/**
	 * Set by start and cleared by shutdown; shutdown checks it, so dispose runs only after a start
	 * and once per start.
	 */
	private boolean isStarted = false;
	
	//
	// implementation of IPlugIn
	//
	
	@Override
	public boolean canShutdown() {
		// Shutdown is never vetoed; the processor is disposed in shutdown itself.
		return true;
	}
	
	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// Each collaborator is looked up by its fully qualified interface name and cast to that
		// type; the check below treats a null result as a missing collaborator.
		RegisterController rc = (RegisterController)interfaceMgr.queryInterface(RegisterController.class.getName());
		SensorOrchestrizer sensorOrchestrizer = (SensorOrchestrizer)interfaceMgr.queryInterface(SensorOrchestrizer.class.getName());
		Motor motor = (Motor)interfaceMgr.queryInterface(Motor.class.getName());
		Dimudrive dimudrive = (Dimudrive)interfaceMgr.queryInterface(Dimudrive.class.getName());
		ExternalSignals externSignals = (ExternalSignals)interfaceMgr.queryInterface(ExternalSignals.class.getName());
		HmiExternalJobControl hmiExternalJobControl = (HmiExternalJobControl)interfaceMgr.queryInterface(HmiExternalJobControl.class.getName());											
		IncrementalEncoder incEncoder = (IncrementalEncoder)interfaceMgr.queryInterface(IncrementalEncoder.class.getName());											
		PrintedWebStateOrchestrizer printedWebStateOrchestrizer = (PrintedWebStateOrchestrizer)interfaceMgr.queryInterface(PrintedWebStateOrchestrizer.class.getName());
		WasteProcessingOrchestrizer wasteProcessingOrchestrizer = (WasteProcessingOrchestrizer)interfaceMgr.queryInterface(WasteProcessingOrchestrizer.class.getName());
		MachineUnitOrchestrizer machineUnitOrchestrizer = (MachineUnitOrchestrizer)interfaceMgr.queryInterface(MachineUnitOrchestrizer.class.getName());
		MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder)interfaceMgr.queryInterface(MeasurementNetworkBuilder.class.getName());
		ComponentPanelOrchestrizer componentPanelOrchestrizer = (ComponentPanelOrchestrizer)interfaceMgr.queryInterface(ComponentPanelOrchestrizer.class.getName());
		TraversebarOrchestrizer traversebarOrchestrizer = (TraversebarOrchestrizer)interfaceMgr.queryInterface(TraversebarOrchestrizer.class.getName());
		ExceptionHandler exceptionHandler = (ExceptionHandler)interfaceMgr.queryInterface(ExceptionHandler.class.getName());
		
		// All fourteen collaborators must be present; if any one is null, nothing is handed to the
		// processor and false is returned.
		if(rc != null && sensorOrchestrizer != null && componentPanelOrchestrizer != null && motor != null &&
		   dimudrive != null && externSignals != null && hmiExternalJobControl != null && incEncoder != null &&
		   printedWebStateOrchestrizer != null && wasteProcessingOrchestrizer != null &&
		   machineUnitOrchestrizer != null && measurementNetworkBuilder != null && traversebarOrchestrizer != null &&
		   exceptionHandler != null) {
			// A new Connector around the exception handler is built on each successful connect,
			// and the arguments follow the parameter order of setComponents, not the lookup order
			// above.
			machineStateProcessorImpl.setComponents(measurementNetworkBuilder, rc, sensorOrchestrizer, componentPanelOrchestrizer,
												    motor, dimudrive, hmiExternalJobControl, new Connector(exceptionHandler), incEncoder,
												    machineUnitOrchestrizer, printedWebStateOrchestrizer, wasteProcessingOrchestrizer, 
												    traversebarOrchestrizer, externSignals);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isStarted() {
		return isStarted;
	}
	
	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(MachineStateProcessor.class.getName(), machineStateProcessorImpl);
		// Returns the fixed value 50 to the registering manager.
		return 50;
	}
	
	@Override
	public void shutdown() {
		// Without a prior start this is a no-op, so the processor is not disposed twice.
		if(isStarted) {
			machineStateProcessorImpl.dispose();
			isStarted = false;
		}
	}
	
	@Override
	public void start() throws Exception {
		// Neither isStarted nor the result of connect is checked here, so a second start attaches
		// the same processor to the monitor again.
		machineStateProcessorMonitor.setMachineStateProcessor(machineStateProcessorImpl);
		
		isStarted = true;
	}

}
