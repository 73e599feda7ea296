/*
 * Connects the sensor layer to the plugin host and owns the sensor delegate repository for the
 * plugin's lifetime. The host first calls connect to look up four services, then register to
 * publish the repository, then start, and finally shutdown. start, shutdown and canShutdown
 * dereference the fields that connect fills, so they rely on connect having found all four. start
 * subscribes the connectivity provider's three listeners, then creates, initialises and stores one
 * delegate per sensor configuration. shutdown disposes those delegates and unsubscribes the same
 * three listener instances.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.impl.ConnectivityFacadeProviderImpl;
import de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin;

import org.apache.log4j.Logger;

public class Plugin implements IPlugIn {

	private static final Logger logger = Logger.getLogger(de.melvelor.register.business.proxy.impl.sensor.Plugin.class.getName());
	/**
	 * Set only as the last step of start, so a start that throws partway leaves it false.
	 */
	private boolean isStarted = false;

	/**
	 * Hands out the same listener objects on every call pair used here, which is why the removals
	 * in shutdown match the additions in start.
	 */
	private final ConnectivityFacadeProviderImpl connectivityFacadeProvider = new ConnectivityFacadeProviderImpl();

	/**
	 * Published in register before start fills it, so consumers see an empty repository until
	 * start has run.
	 */
	private final Repository repository = new Repository();
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private TwinCATSystemControl twinCATSystemControl;
	private EtherCATDevice etherCATDevice;
	private SensorConfigurationAdmin sensorConfigurationFacade;

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only while the plugin counts as started.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// Each service is looked up by the class name of its interface and then cast without a
		// check.
		plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class.getName());
		etherCATDevice = (EtherCATDevice) interfaceMgr.queryInterface(EtherCATDevice.class.getName());
		sensorConfigurationFacade = (SensorConfigurationAdmin) interfaceMgr.queryInterface(SensorConfigurationAdmin.class.getName());
		twinCATSystemControl = (TwinCATSystemControl) interfaceMgr.queryInterface(TwinCATSystemControl.class.getName());
		// Any of the four lookups returning null makes connect report failure.
		return (plcConnectionStateListenable != null) && (sensorConfigurationFacade != null) && (etherCATDevice != null) && (twinCATSystemControl != null);
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(SensorDelegateRepository.class.getName(), repository);
		return 50;
	}

	@Override
	public void shutdown() {
		this.isStarted = false;

		// Each delegate stops its loops and unhooks its listeners, but the repository keeps its
		// entries.
		for (SensorDelegateImpl sd : repository.getAll())
			sd.dispose();

		this.etherCATDevice.getConnectionStateListenable().removeListener(this.connectivityFacadeProvider.getEtherCATConnectionStateListener());
		this.plcConnectionStateListenable.removeListener(this.connectivityFacadeProvider.getPlcConnectionStateListener());
		this.twinCATSystemControl.getListenable().removeListener(this.connectivityFacadeProvider.getSystemStateListener());
	}

	@Override
	public void start() {
		// The listeners are attached before any delegate exists, so the connectivity facade
		// already tracks state when the delegates are built.
		this.twinCATSystemControl.getListenable().addListener(this.connectivityFacadeProvider.getSystemStateListener());
		this.plcConnectionStateListenable.addListener(this.connectivityFacadeProvider.getPlcConnectionStateListener());
		this.etherCATDevice.getConnectionStateListenable().addListener(this.connectivityFacadeProvider.getEtherCATConnectionStateListener());

		final Factory factory = new Factory(this.connectivityFacadeProvider.getConnectivityFacade());

		for (SensorConfiguration sensorConfiguration : this.sensorConfigurationFacade.getSensorConfigurationCollection()) {
			final int sensorIndex = sensorConfiguration.getSensorConfigurationIndex();
			// The PLC numbering is one-based: configuration index 0 becomes PLC index 1, 4 becomes
			// 5.
			final short sensorPlcIndex = (short) (sensorIndex + 1);
			final SensorDelegateImpl sensorDelegate = factory.create(sensorIndex, sensorPlcIndex, sensorConfiguration);

			// init runs before add, so every delegate in the repository already has its listeners
			// attached and its loops running.
			sensorDelegate.init();
			this.repository.add(sensorIndex, sensorDelegate);

			logger.debug("added sensor:" + sensorDelegate + ", maxNumberOfMeasurableMarks:" + sensorDelegate.getMaxNumberOfMeasurableMarks());
		}

		this.isStarted = true;
	}
}
