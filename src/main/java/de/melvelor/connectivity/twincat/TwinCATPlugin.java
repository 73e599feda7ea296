/*
 * Wires the TwinCAT support into the plug-in host in three phases the host drives: register builds
 * everything from the settings and publishes interfaces, connect builds the SDO description from
 * an interface another plug-in supplies, and start launches the state-check thread and the devices
 * with that description. The system control object is the hub: it is built over a
 * LazySystemServerFactory wrapping the COM object factory and notifies the PLC connection state
 * manager and the three device objects, while the connection state in turn feeds the EtherCAT box
 * states adapter. shutdown undoes start, and isStarted records which side of that pair the plug-in
 * is on.
 */
package de.melvelor.connectivity.twincat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.CANopenSDOs;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.impl.system.CheckTwinCATSystemStateThread;
import de.melvelor.connectivity.impl.system.LazySystemServerFactory;
import de.melvelor.connectivity.impl.system.TwinCATSystemControlImpl;
import de.melvelor.connectivity.impl.system.configurator.GlobalConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.entities.autoboot.AutobootType;
import de.melvelor.connectivity.impl.system.entities.bootsettings.BootSettingsType;
import de.melvelor.connectivity.impl.system.entities.license.LicenseType;
import de.melvelor.connectivity.impl.system.entities.devicegroup.DeviceGroupType;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.entities.devices.canopenmaster.CANopenMasterDeviceType;
import de.melvelor.connectivity.impl.system.entities.devices.canopenslave.CANopenSlaveDeviceType;
import de.melvelor.connectivity.impl.system.entities.devices.ethercat.EtherCATDeviceType;
import de.melvelor.connectivity.impl.system.entities.devices.motherboarddiag.MotherboardDiagnosisDeviceType;
import de.melvelor.connectivity.impl.system.entities.devices.profibusslave.ProfibusSlaveDeviceType;
import de.melvelor.connectivity.impl.system.entities.plc.PLCConfigurationType;
import de.melvelor.connectivity.impl.system.global.VariableLinkerFactory;
import de.melvelor.connectivity.twincat.canopen.CANopenMasterDeviceImpl;
import de.melvelor.connectivity.twincat.canopen.sdo.SDODescription;
import de.melvelor.connectivity.twincat.ethercat.EtherCATDeviceImpl;
import de.melvelor.connectivity.twincat.ethercatadapter.EtherCATBoxStatesAdapterImpl;
import de.melvelor.connectivity.twincat.system.comwrapper.ComObjectFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * The plug-in provides a {@link TwinCATSystemControlImpl} that handles the TwinCAT system server. It also provides a
 * common {@link PlcConnectionStateManager} that observes the connection to the PLC and publishes it as
 * {@link PlcConnectionState}. Further it provides the {@link EtherCATDevice} and the CANopen master devices.
 */
public class TwinCATPlugin implements IPlugIn {

	private static final Logger log = Logger.getLogger(TwinCATPlugin.class);

	private TwinCATSystemControlImpl twinCATSystemControlImpl;
	private ComObjectFactory com_object_factory;
	private CheckTwinCATSystemStateThread checkStateThread;
	private PlcConnectionStateManager connectionStateManager;
	/**
	 * Created with the plug-in rather than in register, so it exists before any listener wiring;
	 * it receives PLC connection states and is handed to the EtherCAT device in start.
	 */
	private EtherCATBoxStatesAdapterImpl etherCATBoxStatesAdapter = new EtherCATBoxStatesAdapterImpl();
	private EtherCATDeviceImpl etherCATDeviceImpl;
	private CANopenMasterDeviceImpl canopenAbsEncMasterDeviceImpl;
        private CANopenMasterDeviceImpl canopenEKRMasterDeviceImpl;
	/**
	 * Set only by connect; start passes it to all three devices, so they get null if connect has
	 * not run.
	 */
	private SDODescription sdoDiscription;
	/**
	 * False from register until start completes, and reset only when shutdown finishes without an
	 * exception.
	 */
	private boolean isStarted;
	
	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// The SDO description built here is handed to the started devices in start(), so connect
		// must run before start.
		sdoDiscription = new SDODescription(((CANopenSDOs) interfaceMgr.queryInterface(CANopenSDOs.class.getName())).getSDOMap());
		return true;
	}
	
	@Override
	public boolean isStarted() {
		return isStarted;
	}
	
	private CANopenMasterDeviceImpl createCANopenMasterDevice(String canopenMasterNetId){
	    // Blank ids are normalised to null: "  " trims to empty and becomes null, while null and
	    // non-blank ids pass through unchanged and untrimmed.
	    String netId = canopenMasterNetId != null && canopenMasterNetId.trim().isEmpty()? null : canopenMasterNetId;
	    return new CANopenMasterDeviceImpl(netId);
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		isStarted = false;
		// Never null: a failed load falls back to defaults inside createTwinCATProperties, so the
		// code below always sees a filled settings object.
		TwinCatProperties twinCatProperties = createTwinCATProperties("twincat.properties");
		connectionStateManager = createConnectionStateManager(twinCatProperties);
		interfaceMgr.registerInterface(PlcConnectionState.class.getName(), connectionStateManager.getConnectionStateListenable());
		etherCATDeviceImpl = createEtherCATDeviceImpl(twinCatProperties);
		interfaceMgr.registerInterface(EtherCATDevice.class.getName(), etherCATDeviceImpl);
		canopenAbsEncMasterDeviceImpl = createCANopenMasterDevice(twinCatProperties.getCANopenMasterDeviceNetId());
		// The two CANopen masters are told apart only by their registration keys and net ids; each
		// is its own instance with its own listener registration below.
		interfaceMgr.registerInterface("CAN_OPEN_AE_MASTER", canopenAbsEncMasterDeviceImpl);
                canopenEKRMasterDeviceImpl = createCANopenMasterDevice(twinCatProperties.getCANopenEKRMasterDeviceNetId());
		interfaceMgr.registerInterface("CAN_OPEN_EKR_MASTER", canopenEKRMasterDeviceImpl);
		// The EKR component asks for the master by the EKR product behind it: one adapter serves both.
		interfaceMgr.registerInterface("CAN_OPEN_EKR_PROCOM60_MASTER", canopenEKRMasterDeviceImpl);
		interfaceMgr.registerInterface("CAN_OPEN_EKR_CON600_MASTER", canopenEKRMasterDeviceImpl);
		com_object_factory = createComObjectFactory();
		if(com_object_factory == null){
			final String msg = "Couldnot create ComObjectFactory";
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		// The same server factory is shared by the system control and the check thread, and both
		// rest on the COM factory that shutdown uninitialises.
		LazySystemServerFactory lazySystemServerFactory = new LazySystemServerFactory(com_object_factory);
		Collection<UniqueEntityType<?>> uniqueEntityTypes = getUniqueEntityTypes(twinCatProperties);
		Collection<GlobalConfiguratorFactory<?>> globalConfiguratorFactories = getGlobalConfiguratorFactories();
		twinCATSystemControlImpl = new TwinCATSystemControlImpl(lazySystemServerFactory, uniqueEntityTypes, (Collection) globalConfiguratorFactories);
		checkStateThread = new CheckTwinCATSystemStateThread(lazySystemServerFactory, twinCATSystemControlImpl, twinCatProperties.getTwincatSystemServerCheckStateIntervalMs());

		// Listener wiring runs only after all objects exist; the connection state manager hears
		// system state changes, and its own listenable then drives the EtherCAT box states
		// adapter.
		twinCATSystemControlImpl.getListenable().addListener(connectionStateManager, true);
		connectionStateManager.getConnectionStateListenable().addListener(etherCATBoxStatesAdapter);
		twinCATSystemControlImpl.getListenable().addListener(etherCATDeviceImpl);
		twinCATSystemControlImpl.getListenable().addListener(canopenAbsEncMasterDeviceImpl);
		twinCATSystemControlImpl.getListenable().addListener(canopenEKRMasterDeviceImpl);
		interfaceMgr.registerInterface(TwinCATSystemControl.class.getName(), twinCATSystemControlImpl);
		interfaceMgr.registerInterface(de.melvelor.connectivity.api.TwinCatProperties.class.getName(),
				new AutomationInterfaceProperties(new java.io.File(twinCatProperties.getAutostartDir())));
		return START_LEVEL_BOOT;
	}

	@Override
	public void shutdown() {
		// A call before start, or after a shutdown that completed, does nothing because of this
		// flag.
		if (isStarted) {
			// The box states adapter is detached first so it stops receiving connection states
			// before the devices it serves are shut down.
			connectionStateManager.getConnectionStateListenable().removeListener(etherCATBoxStatesAdapter);
			etherCATDeviceImpl.shutdown();
			canopenAbsEncMasterDeviceImpl.shutdown();
			canopenEKRMasterDeviceImpl.shutdown();
			try {
				// The check thread is interrupted and joined before the COM factory is
				// uninitialised, because that thread holds the server factory built on it.
				checkStateThread.interrupt();
				checkStateThread.join();
				com_object_factory.uninitialize();
				com_object_factory = null;
			} catch (InterruptedException e) {
				log.debug("Got interrupt request", e);
				Thread.currentThread().interrupt();
				return;
			} catch (ConnectivityException e) {
				log.error("Caught exception", e);
				return;
			}
			isStarted = false;
		}
	}

	@Override
	public void start() {
		// Needs register to have created the thread and devices and connect to have built the SDO
		// description; isStarted is set only after every device has been started.
		checkStateThread.start();
		etherCATDeviceImpl.start(etherCATBoxStatesAdapter, sdoDiscription);
		canopenAbsEncMasterDeviceImpl.start(sdoDiscription);
		canopenEKRMasterDeviceImpl.start(sdoDiscription);
		isStarted = true;
	}

	/**
	 * Only the variable linker is configured globally; the list reaches the system control through
	 * a raw cast.
	 */
	private Collection<GlobalConfiguratorFactory<?>> getGlobalConfiguratorFactories() {
		Collection<GlobalConfiguratorFactory<?>> globalConfigurators = new ArrayList<GlobalConfiguratorFactory<?>>();
		globalConfigurators.add(new VariableLinkerFactory());
		return globalConfigurators;
	}

	/**
	 * An ArrayList keeps this order: the device group wrapping the supported device types, then
	 * the PLC configuration, then the three controller entities below.
	 */
	private Collection<UniqueEntityType<?>> getUniqueEntityTypes(TwinCatProperties twinCatProperties) {
		Collection<UniqueEntityType<?>> uniqueEntityTypes = new ArrayList<UniqueEntityType<?>>();
		Collection<DeviceType<?>> deviceTypes = getSupportedDeviceTypes(twinCatProperties);
		uniqueEntityTypes.add(new DeviceGroupType((Collection) deviceTypes));
		uniqueEntityTypes.add(new PLCConfigurationType());

		// licence key, autoboot and boot settings of the controller
		uniqueEntityTypes.add(new LicenseType());
		uniqueEntityTypes.add(new AutobootType());
		uniqueEntityTypes.add(new BootSettingsType());
		return uniqueEntityTypes;
	}

	/**
	 * Each device type pairs a name from the settings with its device subtype and, except for
	 * motherboard diagnosis, a box subtype; a HashSet holds them, so iteration order is not the
	 * order added here.
	 */
	private Collection<DeviceType<?>> getSupportedDeviceTypes(TwinCatProperties twinCatProperties) {
		Collection<DeviceType<?>> deviceTypes = new HashSet<DeviceType<?>>();
		deviceTypes.add(new EtherCATDeviceType(twinCatProperties.getEthercatSubtypeName(), 
					twinCatProperties.getEthercatDeviceSubtype(), 
					twinCatProperties.getEthercatBoxSubtype()));
		deviceTypes.add(new MotherboardDiagnosisDeviceType(twinCatProperties.getMotherboardDiagnosisSubtypeName(), 
					twinCatProperties.getMotherboardDiagnosisDeviceSubtype()));
		deviceTypes.add(new ProfibusSlaveDeviceType(twinCatProperties.getProfibusSlaveSubtypeName(), 
					twinCatProperties.getProfibusSlaveDeviceSubtype(), 
					twinCatProperties.getProfibusSlaveBoxSubtype()));
		deviceTypes.add(new CANopenSlaveDeviceType(twinCatProperties.getCanopenSlaveSubtypeName(), 
					twinCatProperties.getCanopenSlaveDeviceSubtype(), 
					twinCatProperties.getCanopenSlaveBoxSubtype()));
		deviceTypes.add(new CANopenMasterDeviceType(twinCatProperties.getCanopenMasterSubtypeName(), 
					twinCatProperties.getCanopenMasterDeviceSubtype(), 
					twinCatProperties.getCanopenMasterBoxSubtype()));
		return deviceTypes;
	}

	private static TwinCatProperties createTwinCATProperties(final String filename) {
		// The fallback is logged but not fatal, so the plug-in still registers with default
		// intervals and subtypes and no net ids.
		TwinCatProperties twinCatProperties = new TwinCatProperties();
		if(!twinCatProperties.load(filename)){
			log.error("Could not load TwinCAT properties from "+filename+", using defaults instead.");
			twinCatProperties.setDefaults();
		}
		return twinCatProperties;
	}

	private static PlcConnectionStateManager createConnectionStateManager(TwinCatProperties twinCatProperties) {
		// Only an exactly empty id becomes null here; unlike the device factories, a
		// whitespace-only id is passed through untrimmed.
		final String plcNetId = twinCatProperties.getPlcNetId();
		final long intervall = twinCatProperties.getPlcConnectionCheckStateIntervalMs();
		return new PlcConnectionStateManager(plcNetId == null || plcNetId.isEmpty()? null : plcNetId, intervall);
	}

	private static EtherCATDeviceImpl createEtherCATDeviceImpl(TwinCatProperties twinCatProperties) {
		// Same blank-to-null rule as for the CANopen masters: "  " becomes null, and other ids are
		// kept untrimmed.
		String etherCatNetId = twinCatProperties.getEthercatDeviceNetId();
		if(etherCatNetId != null && etherCatNetId.trim().isEmpty())
			etherCatNetId = null;
		return new EtherCATDeviceImpl(etherCatNetId);
	}

	/**
	 * Returns an initialised factory, or null after logging when initialisation is interrupted or
	 * fails with a ConnectivityException; register turns null into an IllegalStateException.
	 */
	private static ComObjectFactory createComObjectFactory() {
		final String msg = "caught exception, while initializing comObjectFactory";
		try {
			ComObjectFactory cof = new ComObjectFactory();
			cof.initialize();
			return cof;
		} catch (InterruptedException e) {
			log.fatal(msg, e);
		} catch (ConnectivityException e) {
			log.fatal(msg, e);
		}
		return null;
	}
}
