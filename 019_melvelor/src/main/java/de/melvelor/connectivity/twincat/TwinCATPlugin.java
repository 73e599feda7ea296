/*
 * Builds and wires TwinCAT connectivity services for a plug-in host. register loads properties and
 * creates the connection state manager, the EtherCAT and CANopen master device objects and a COM
 * object factory, and registers them under interface names. It then builds the system control from
 * the supported entity types and a state-check thread, and attaches the state manager and EtherCAT
 * device as listeners. start launches that thread, and shutdown stops it and uninitializes the COM
 * factory, so register must run before start.
 */
package de.melvelor.connectivity.twincat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.impl.system.CheckTwinCATSystemStateThread;
import de.melvelor.connectivity.impl.system.LazySystemServerFactory;
import de.melvelor.connectivity.impl.system.TwinCATSystemControlImpl;
import de.melvelor.connectivity.impl.system.configurator.GlobalConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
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
import de.melvelor.connectivity.twincat.ethercat.EtherCATDeviceImpl;
import de.melvelor.connectivity.twincat.system.comwrapper.ComObjectFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class TwinCATPlugin implements IPlugIn {
	/**
	 * Static so the static factory helpers below can log as well.
	 */
	private static final Logger log = Logger.getLogger(TwinCATPlugin.class);

	/**
	 * Set only in register; start and shutdown rely on checkStateThread and comObjectFactory being
	 * present.
	 */
	private TwinCATSystemControlImpl twinCATSystemControlImpl;
	private ComObjectFactory comObjectFactory;
	private CheckTwinCATSystemStateThread checkStateThread;
	/**
	 * Set by start and cleared only by a shutdown that completes without exception.
	 */
	private boolean isStarted;
	
	/**
	 * Read by createTwinCATProperties; if loading fails, defaults are used and registration
	 * carries on.
	 */
	private static final String TWINCAT_PROPERTIES_FILENAME = "twincat.properties";

	// IPlugin methods begin

	@Override
    public boolean canShutdown() {
		// Shutdown is offered only between a start and a completed shutdown.
		return this.isStarted;
	}

	@Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// Nothing is queried from other plug-ins, so this always succeeds.
		return true;
	}

	@Override
    public boolean isStarted() {
		return isStarted;
	}

	@Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
		// Starts out as not started until start launches the check thread.
		isStarted = false;

		// create properties:

		TwinCatProperties twinCatProperties = createTwinCATProperties();

		// create and register connection state manager:

		PlcConnectionStateManager connectionStateManager = createConnectionStateManager(twinCatProperties);

		// The listenable, not the manager itself, is published, so consumers can only observe
		// state changes.
		interfaceMgr.registerInterface(
				PlcConnectionState.class.getName(),
				connectionStateManager.getConnectionStateListenable());

		// create and register EtherCAT device impl:

		EtherCATDeviceImpl etherCATDeviceImpl = createEtherCATDeviceImpl(twinCatProperties);

		interfaceMgr.registerInterface(EtherCATDevice.class.getName(), etherCATDeviceImpl);

		// create and register CANopen master device impl:

		CANopenMasterDeviceImpl canopenMasterDeviceImpl = createCANopenMasterDeviceImpl(twinCatProperties);

		interfaceMgr.registerInterface(CANopenMasterDevice.class.getName(), canopenMasterDeviceImpl);

		// create ComObject factory:

		this.comObjectFactory = createComObjectFactory();
		
		// createComObjectFactory returns null after logging any failure; registration stops here
		// with an exception, with the three interfaces above already registered.
		if (this.comObjectFactory == null) {
			final String msg = "Couldnot create ComObjectFactory";
			log.fatal(msg);
			throw new IllegalStateException(msg);			
		}

		// create server factory:

		LazySystemServerFactory lazySystemServerFactory = new LazySystemServerFactory(this.comObjectFactory);

		// create and register TwinCAT system control impl:

		Collection<UniqueEntityType<?>> uniqueEntityTypes = getUniqueEntityTypes(twinCatProperties);

		Collection<GlobalConfiguratorFactory<?>> globalConfiguratorFactories = getGlobalConfiguratorFactories();

		// The system control and the check thread created next share the same lazy server factory.
		twinCATSystemControlImpl = new TwinCATSystemControlImpl(
				lazySystemServerFactory,
				uniqueEntityTypes,
				(Collection) globalConfiguratorFactories);

		// create check thread:

		checkStateThread = new CheckTwinCATSystemStateThread(
				lazySystemServerFactory,
				twinCATSystemControlImpl,
				twinCatProperties.getTwincatSystemServerCheckStateIntervalMs());

		// connect twinCATSystemControlImpl changes to connectionStateManager and EtherCATDeviceImpl:

		twinCATSystemControlImpl.getListenable().addListener(connectionStateManager, true);
		// Both listeners are attached in register, before start launches the check thread, so they
		// are in place for its first state change.
		twinCATSystemControlImpl.getListenable().addListener(etherCATDeviceImpl);

		// register interface:

		interfaceMgr.registerInterface(
				TwinCATSystemControl.class.getName(),
				twinCATSystemControlImpl);

		// On success the method returns 1; a COM factory failure throws rather than returning
		// another value.
		return 1;
	}

	@Override
    public void shutdown() {
		// Before start, or after a completed shutdown, this does nothing.
		if (this.isStarted) {
			try {
				// Interrupt then join so the check thread has ended before the COM factory it
				// reaches through the server factory is uninitialized.
				checkStateThread.interrupt();
				checkStateThread.join();

				comObjectFactory.uninitialize();

				comObjectFactory = null;
			}
			catch (InterruptedException e) {
				log.debug("Got interrupt request", e);
				Thread.currentThread().interrupt(); // Restore Thread.interrupted()
				// As we're not able to proceed anyway, continuation would be senseless here.
				return;
			}
			catch (ConnectivityException e) {
				// Bad catch, should be fixed.
				// Maybe it would be the best to invent a new exception type.
				log.error("Caught exception", e);
				// On either exception isStarted stays true, so canShutdown still reports true and
				// a later shutdown runs the whole sequence again.
				return;
			}

			this.isStarted = false;
		}
	}

	@Override
    public void start() {
		// checkStateThread exists only after register, and a Thread can be started once, so a
		// restart after shutdown needs a new register.
		this.checkStateThread.start();

		this.isStarted = true;
	}

	// IPlugin methods end
	
	// private methods begin

	private Collection<GlobalConfiguratorFactory<?>> getGlobalConfiguratorFactories() {

		Collection<GlobalConfiguratorFactory<?>> globalConfigurators = new ArrayList<GlobalConfiguratorFactory<?>>();
		// VariableLinkerFactory is the only global configurator.
		globalConfigurators.add(new VariableLinkerFactory());

		return globalConfigurators;
	}

	private Collection<UniqueEntityType<?>> getUniqueEntityTypes(TwinCatProperties twinCatProperties) {

		Collection<UniqueEntityType<?>> uniqueEntityTypes = new ArrayList<UniqueEntityType<?>>();

		Collection<DeviceType<?>> deviceTypes = getSupportedDeviceTypes(twinCatProperties);

		// All device types sit inside one device group type, followed by the PLC configuration
		// type.
		uniqueEntityTypes.add(new DeviceGroupType((Collection) deviceTypes));

		uniqueEntityTypes.add(new PLCConfigurationType());

		return uniqueEntityTypes;
	}

	private Collection<DeviceType<?>> getSupportedDeviceTypes(TwinCatProperties twinCatProperties) {

		// A HashSet means iteration order follows hashing rather than the order of the add calls
		// below, and types equal by equals collapse to one.
		Collection<DeviceType<?>> deviceTypes = new HashSet<DeviceType<?>>();

		deviceTypes.add(new EtherCATDeviceType(
				twinCatProperties.getEthercatSubtypeName(),
				twinCatProperties.getEthercatDeviceSubtype(),
				twinCatProperties.getEthercatBoxSubtype()));

		// Unlike the other four device types, motherboard diagnosis takes no box subtype.
		deviceTypes.add(new MotherboardDiagnosisDeviceType(
				twinCatProperties.getMotherboardDiagnosisSubtypeName(),
				twinCatProperties.getMotherboardDiagnosisDeviceSubtype()));

		deviceTypes.add(new ProfibusSlaveDeviceType(
				twinCatProperties.getProfibusSlaveSubtypeName(),
				twinCatProperties.getProfibusSlaveDeviceSubtype(),
				twinCatProperties.getProfibusSlaveBoxSubtype()));

		deviceTypes.add(new CANopenSlaveDeviceType(
				twinCatProperties.getCanopenSlaveSubtypeName(),
				twinCatProperties.getCanopenSlaveDeviceSubtype(),
				twinCatProperties.getCanopenSlaveBoxSubtype()));

		deviceTypes.add(new CANopenMasterDeviceType(
				twinCatProperties.getCanopenMasterSubtypeName(),
				twinCatProperties.getCanopenMasterDeviceSubtype(),
				twinCatProperties.getCanopenMasterBoxSubtype()));

		return deviceTypes;
	}
	
	private static TwinCatProperties createTwinCATProperties() {
		
		TwinCatProperties twinCatProperties = new TwinCatProperties();

		// load reports failure with false rather than an exception; defaults then fill every
		// value.
		if (!twinCatProperties.load(TwinCATPlugin.TWINCAT_PROPERTIES_FILENAME)) {
			log.error("Could not load TwinCAT properties from "+TwinCATPlugin.TWINCAT_PROPERTIES_FILENAME+", using defaults instead.");
			twinCatProperties.setDefaults();
		}
		
		return twinCatProperties;
	}
	

	private static PlcConnectionStateManager createConnectionStateManager(TwinCatProperties twinCatProperties) {
		
		final String plcNetId = twinCatProperties.getPlcNetId();
		
		final long intervall = twinCatProperties.getPlcConnectionCheckStateIntervalMs();
		
		// Only null and "" become null here; unlike the device net ids below, the value is not
		// trimmed, so "  " is passed on as is.
		return new PlcConnectionStateManager(
				((plcNetId != null) && !plcNetId.isEmpty()) ? plcNetId : null,
				intervall);
	}
	
	private static EtherCATDeviceImpl createEtherCATDeviceImpl(TwinCatProperties twinCatProperties) {
		
		String etherCatNetId = twinCatProperties.getEthercatDeviceNetId();
		
		// Trimmed before the check, so "  " and "" both become null, while " 1.2.3.4.5.6 " is
		// passed unchanged.
		if ((etherCatNetId != null) && etherCatNetId.trim().isEmpty()) {
			etherCatNetId = null;
		}

		return new EtherCATDeviceImpl(etherCatNetId);
	}
	
	private static CANopenMasterDeviceImpl createCANopenMasterDeviceImpl(TwinCatProperties twinCatProperties) {
		String canopenMasterNetId = twinCatProperties.getCANopenMasterDeviceNetId();
		
		if ((canopenMasterNetId != null) && canopenMasterNetId.trim().isEmpty()) {
			canopenMasterNetId = null;
		}

		return new CANopenMasterDeviceImpl(canopenMasterNetId);
	}

	private static ComObjectFactory createComObjectFactory() {
		final String msg = "caught exception, while initializing comObjectFactory";
		
		try {
			final ComObjectFactory cof = new ComObjectFactory();

			// initialize may throw InterruptedException or ConnectivityException; both are logged
			// as fatal and end in the null return below.
			cof.initialize();

			return cof;
		} catch (InterruptedException e) {
			log.fatal(msg,e);
		} catch (ConnectivityException e) {
			log.fatal(msg,e);
		}

		return null;		
	}
	
	// private methods end
}
