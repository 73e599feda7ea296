/*
 * Builds absolute encoder configurations from the machine parameter sets and publishes them
 * through a repository interface. connect looks up the PLC connection state, the configuration
 * facade, the EtherCAT and CANopen devices and the global control facade. start picks the
 * interface type, creates one configuration per print unit and direction, then subscribes the
 * shared connection-state listener. shutdown unsubscribes that listener and removes the services
 * from every encoder in the repository.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.business.service.AbsEncoderInterfaceConfiguration;
import de.melvelor.register.business.service.AbsEncoderInterfaceConfigurationCANopen;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.macio.commons.exceptions.AbstractMacioException;

/**
 * Plugin that provides the absolute encoder repository.
 */
public class Plugin implements IPlugIn {
  
  /**
   * Interface type codes stored in each configuration and later written to the PLC parameter
   * block.
   */
  private final int ETHERCAT_INTERFACE = 0;
  private final int CANOPEN_INTERFACE = 1;
  
  /**
   * The same listener instance is handed to the repository and, in start, subscribed to the
   * connection state.
   */
  private ConnectionStateListener connectionStateListener = new ConnectionStateListener();
  private Repository absoluteEncoderRepository = new Repository(connectionStateListener);

  private IConfigurationFacade configurationFacade;
  
  private EtherCATDevice etherCATDevice;
  private CANopenMasterDevice canopenMasterDevice;
  
  private IGlobalControlServiceFacade globalControlServiceFacade;
  
	private Listenable<PlcConnectionState> listenable;
	private boolean isStarted;

	public boolean canShutdown() {
		return isStarted();
	}

  /**
   * Returns true only if all five interfaces were found; the casts assume the registered objects
   * have these types.
   */
  public boolean connect(IQueryInterfaceManager interfaceMgr) {
		listenable = (Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class.getName());
		configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
    etherCATDevice = (EtherCATDevice) interfaceMgr.queryInterface(EtherCATDevice.class.getName());
    canopenMasterDevice = (CANopenMasterDevice) interfaceMgr.queryInterface(CANopenMasterDevice.class.getName());
    globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		return listenable != null && configurationFacade != null && etherCATDevice != null && canopenMasterDevice != null && globalControlServiceFacade != null;
	}
	

	public boolean isStarted() {
		return isStarted;
	}

  public int register(IRegisterInterfaceManager interfaceMgr) {
    interfaceMgr.registerInterface(AbsoluteEncoderRepository.class.getName(), absoluteEncoderRepository);
  
    return 50;
  }

  /**
   * Unsubscribes first, so no later state change hands services back to the encoders while their
   * read and write services are set to null.
   */
  public void shutdown() {
    listenable.removeListener(connectionStateListener);
    for (AbsoluteEncoderImpl encoder: absoluteEncoderRepository.getAll()) {
    	connectionStateListener.removeAbsoluteEncoder(encoder);
    }
  }

  public void start() throws AbstractMacioException {
    // If the factory throws here, start ends before the listener is added and before isStarted is
    // set.
    getAbsoluteEncoderConfigurationsAndConfigure();
    
    listenable.addListener(connectionStateListener);
    isStarted = true;
  }
  
  /**
   * Create configurations from IParameterSet and add them to Repository
   */
  private void getAbsoluteEncoderConfigurationsAndConfigure() {
    String postFixLength = "_l";
    String postFixSide = "_s";
    AmsNetId amsNetId; 
    AbsEncoderInterfaceConfiguration absEncoderInterfaceConfiguration = globalControlServiceFacade.getAbsEncoderInterfaceConfiguration();
    int interfaceType;
    // Any configuration that is not the CANopen type, including null, selects the EtherCAT device
    // and interface code.
    if(absEncoderInterfaceConfiguration instanceof AbsEncoderInterfaceConfigurationCANopen) {
      amsNetId = canopenMasterDevice.getNetId();
      interfaceType = CANOPEN_INTERFACE;
    }
    else {
      amsNetId = etherCATDevice.getNetId();
      interfaceType = ETHERCAT_INTERFACE;
    }
    // Each print unit yields two configurations from the same parameter set, length first and then
    // side; two print units give four entries.
    for (int printUnitIndex=0; printUnitIndex < configurationFacade.getNumberOfPrintUnits(); printUnitIndex++) {
      IParameterSet parameterSet = configurationFacade.getMotorConfiguration(printUnitIndex); 
      absoluteEncoderRepository.addAbsoluteEncoderConfiguration(AbsoluteEncoderConfigurationFactory.create(printUnitIndex, parameterSet, postFixLength, amsNetId, interfaceType));
      absoluteEncoderRepository.addAbsoluteEncoderConfiguration(AbsoluteEncoderConfigurationFactory.create(printUnitIndex, parameterSet, postFixSide, amsNetId, interfaceType));
    }
  }
}
