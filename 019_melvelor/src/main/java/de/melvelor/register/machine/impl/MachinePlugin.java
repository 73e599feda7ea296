/*
 * Plug-in that publishes a MachineImpl under the Machine interface name and later supplies its
 * collaborators. register creates the machine and registers it. It must run before connect and
 * shutdown, since both dereference that machine. connect looks up each required component by its
 * interface class name and passes them to setComponents with a fresh Connector, but only when all
 * thirteen lookups succeed. shutdown disposes the machine, which unregisters its speed listener.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.dimudrive.api.Dimudrive;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.business.proxy.impl.motor.Motor;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.impl.connector.Connector;
import de.melvelor.register.machine.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.macio.commons.exceptions.AbstractMacioException;

public class MachinePlugin implements IPlugIn {
  /**
   * Created in register and null before then.
   */
  private MachineImpl machine;

  /**
   * Always allows shutdown, and isStarted always reports true; start does nothing, since all
   * wiring happens in register and connect.
   */
  public boolean canShutdown() {
    return true;
  }

  /**
   * The Connector is constructed here rather than looked up, so each successful connect gives the
   * machine a new one.
   */
  public boolean connect(IQueryInterfaceManager interfaceMgr) {
    RegisterController rc = (RegisterController) interfaceMgr
        .queryInterface(RegisterController.class.getName());
    SensorOrchestrizer sensorOrchestrizer = (SensorOrchestrizer) interfaceMgr
        .queryInterface(SensorOrchestrizer.class.getName());
    Motor motor = (Motor) interfaceMgr.queryInterface(Motor.class.getName());
    Dimudrive dimudrive = (Dimudrive) interfaceMgr
        .queryInterface(Dimudrive.class.getName());
    ExternalSignals externSignals = (ExternalSignals) interfaceMgr
        .queryInterface(ExternalSignals.class.getName());
    HmiExternalJobControl hmiExternalJobControl = (HmiExternalJobControl) interfaceMgr
        .queryInterface(HmiExternalJobControl.class.getName());
    IncrementalEncoder incEncoder = (IncrementalEncoder) interfaceMgr
        .queryInterface(IncrementalEncoder.class.getName());
    IProductionJobContext productionJobContext = (IProductionJobContext) interfaceMgr
        .queryInterface(IProductionJobContext.class.getName());
    PrintedWebStateOrchestrizer printedWebStateOrchestrizer = (PrintedWebStateOrchestrizer) interfaceMgr
        .queryInterface(PrintedWebStateOrchestrizer.class.getName());
    WasteProcessingOrchestrizer wasteProcessingOrchestrizer = (WasteProcessingOrchestrizer) interfaceMgr
        .queryInterface(WasteProcessingOrchestrizer.class.getName());
    MachineUnitOrchestrizer machineUnitOrchestrizer = (MachineUnitOrchestrizer) interfaceMgr
        .queryInterface(MachineUnitOrchestrizer.class.getName());
    MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceMgr
        .queryInterface(MeasurementNetworkBuilder.class.getName());
    TraversebarOrchestrizer traversebarOrchestrizer = (TraversebarOrchestrizer) interfaceMgr
        .queryInterface(TraversebarOrchestrizer.class.getName());
    // If any one component is missing, nothing is passed to the machine and false is returned, so
    // the machine is never wired partially.
    if ((productionJobContext != null) && (rc != null)
        && (sensorOrchestrizer != null) && (motor != null)
        && (dimudrive != null) && (externSignals != null)
        && (hmiExternalJobControl != null) && (incEncoder != null)
        && (printedWebStateOrchestrizer != null)
        && (wasteProcessingOrchestrizer != null)
        && (machineUnitOrchestrizer != null)
        && (measurementNetworkBuilder != null) 
        && (traversebarOrchestrizer != null)) {
      machine.setComponents(productionJobContext, measurementNetworkBuilder, rc,
          sensorOrchestrizer, motor, dimudrive, hmiExternalJobControl,
          new Connector(), incEncoder, machineUnitOrchestrizer,
          printedWebStateOrchestrizer, wasteProcessingOrchestrizer,
          traversebarOrchestrizer, externSignals);
      return true;
    }
    return false;
  }

  public boolean isStarted() {
    return true;
  }

  /**
   * Returns the fixed value 50 to the interface manager after registering.
   */
  public int register(IRegisterInterfaceManager interfaceMgr) {
    machine = new MachineImpl();
    interfaceMgr.registerInterface(Machine.class.getName(), machine);
    return 50;
  }

  /**
   * dispose only removes the speed listener; it does not unconfigure or stop the machine.
   */
  public void shutdown() {
    machine.dispose();
  }

  public void start() throws AbstractMacioException {
  }

}
