/*
 * Plugs the TwinCAT connectivity into the loose-coupling framework. register publishes a CANopen
 * SDO catalogue and an EtherCAT diagnostics object. connect looks up the PLC connection-state
 * listenable and the EtherCAT device, and start hooks the diagnostics to both connection-state
 * sources and starts it. shutdown undoes this. The isStarted flag is set by start and cleared by
 * register and shutdown, and it gates both shutdown and canShutdown.
 */
package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.canopen.sdo.CANopenSDOs;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.impl.canopen.CANopenSDOsImpl;
import de.melvelor.register.twincat.impl.plc.DiagnosticsEthercatImpl;

public class ConnectivityTwinCATPlugin implements IPlugIn {
  
  private final CANopenSDOsImpl canOpenSDOs = new CANopenSDOsImpl();
  private final DiagnosticsEthercatImpl diagnosticsEthercat = new DiagnosticsEthercatImpl();
  private EtherCATDevice etherCATDevice;
  
  private Listenable<PlcConnectionState> connectionStateListenable;
  
  private boolean isStarted;

  @Override
  public boolean canShutdown() {
    return isStarted;
  }
  
  @Override
  public boolean connect(IQueryInterfaceManager interfaceMgr) {
    connectionStateListenable = (Listenable<PlcConnectionState>)interfaceMgr.queryInterface(PlcConnectionState.class.getName());
    // The device is looked up through the InterfaceManager singleton, not through the manager
    // passed in.
    etherCATDevice = (EtherCATDevice) InterfaceManager.getInstance().queryInterface(EtherCATDevice.class.getName()); 
    // start dereferences both lookups, so it must only follow a connect that returned true.
    return (connectionStateListenable != null && etherCATDevice!=null);
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public int register(IRegisterInterfaceManager interfaceMgr) {
    isStarted = false;
    interfaceMgr.registerInterface(CANopenSDOs.class.getName(), canOpenSDOs);
    interfaceMgr.registerInterface(DiagnosticsEthercat.class.getName(), diagnosticsEthercat);
    return START_LEVEL_CORE;
  }

  @Override
  public void shutdown() {
    if(isStarted()) {
      diagnosticsEthercat.shutdown();
      if(connectionStateListenable!=null)
        connectionStateListenable.removeListener(diagnosticsEthercat);
      isStarted = false;
    }
  }

  @Override
  public void start() {
    // shutdown later removes only the listener added on the next line, not this device listenable.
    diagnosticsEthercat.addConnectionStateListenable(etherCATDevice.getConnectionStateListenable());
    connectionStateListenable.addListener(diagnosticsEthercat);
    diagnosticsEthercat.start();
    isStarted = true;
  }
}
