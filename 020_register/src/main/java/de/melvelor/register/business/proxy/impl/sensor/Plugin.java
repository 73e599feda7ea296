/*
 * Wires the sensor delegates into the plugin framework. connect looks up the required services and
 * reports whether they were all found. register publishes the shared repository. start subscribes
 * the connectivity provider's listeners, creates and initialises one delegate per sensor
 * configuration, stores them, and then configures the markfields, the three job context handlers
 * and the sensor setter. start relies on the references that connect filled in, and shutdown
 * undoes its work only while isStarted is true.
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
import de.melvelor.register.diagnostics.ethercat.DiagnosticsEthercat;
import de.melvelor.register.domain.partialmarkfield.Markfields;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.job.impl.JobSensorSetter;
import de.melvelor.register.job.jobcontext.IJobContextHandler;
import de.melvelor.register.persistence.MelvelorPersistenceException;

import org.apache.log4j.Logger;

public class Plugin implements IPlugIn {

	private static final Logger logger = Logger.getLogger(Plugin.class.getName());

	/**
	 * Set only at the end of start and cleared in shutdown; it gates both canShutdown and
	 * shutdown.
	 */
	private boolean isStarted = false;
	/**
	 * One provider instance is kept for the plugin's lifetime, so shutdown removes the same
	 * listener objects that start added.
	 */
	private final ConnectivityFacadeProviderImpl connectivityFacadeProvider = new ConnectivityFacadeProviderImpl();
	/**
	 * Repository filled by start and handed to the framework in register and to the job handlers
	 * in start; the same instance is shared by all of them.
	 */
	private final Repository repository = new Repository();
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private TwinCATSystemControl twinCATSystemControl;
	private EtherCATDevice etherCATDevice;

	private SensorConfigurationAdmin sensorConfigurationAdmin;
	private DiagnosticsEthercat diagnosticsEthercat;
	private Markfields markfields;

	private IJobContextHandler preparationJobContextHandler;
	private IJobContextHandler productionJobContextHandler;
	private IJobContextHandler factoryContextHandler;
	private JobSensorSetter jobSensorSetter;

	@Override
	public boolean canShutdown() {
		// Shutdown is reported as possible only while the plugin is started.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager mgr) {
		// Each service is looked up by a class or handler name, and a missing one leaves its field
		// null.
		plcConnectionStateListenable = (Listenable<PlcConnectionState>) mgr
				.queryInterface(PlcConnectionState.class.getName());
		etherCATDevice = (EtherCATDevice) mgr.queryInterface(EtherCATDevice.class.getName());
		diagnosticsEthercat = (DiagnosticsEthercat) mgr.queryInterface(DiagnosticsEthercat.class.getName());
		sensorConfigurationAdmin = (SensorConfigurationAdmin) mgr.queryInterface(SensorConfigurationAdmin.class
				.getName());
		twinCATSystemControl = (TwinCATSystemControl) mgr.queryInterface(TwinCATSystemControl.class.getName());
		markfields = (Markfields) mgr.queryInterface(Markfields.class.getName());

		preparationJobContextHandler = (IJobContextHandler) mgr.queryInterface(
				IJobContextHandler.JobContextHandler.PREPARATION_HANDLER.toString());
		productionJobContextHandler = (IJobContextHandler) mgr.queryInterface(
				IJobContextHandler.JobContextHandler.PRODUCTION_HANDLER.toString());
		factoryContextHandler = (IJobContextHandler) mgr.queryInterface(
				IJobContextHandler.JobContextHandler.FACTORY_HANDLER.toString());
		jobSensorSetter = (JobSensorSetter) mgr.queryInterface(JobSensorSetter.class.getName());

		// Success requires every service except diagnosticsEthercat; that one may stay null and is
		// passed on unchanged to the factory.
		return plcConnectionStateListenable != null && sensorConfigurationAdmin != null
				&& etherCATDevice != null && markfields != null && preparationJobContextHandler != null
				&& productionJobContextHandler != null && factoryContextHandler != null && jobSensorSetter != null
				&& twinCATSystemControl != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager iMgr) {
		iMgr.registerInterface(SensorDelegateRepository.class.getName(), repository);
		return 50;
	}

	@Override
	public void shutdown() {
		if (isStarted()) {
			for (SensorDelegateImpl sd : repository.getAll()) {
				sd.dispose();
			}
			// Listeners are removed from the same three sources, and with the same provider
			// instances, that start used to add them.
			etherCATDevice.getConnectionStateListenable().removeListener(
					connectivityFacadeProvider.getEtherCATConnectionStateListener());
			plcConnectionStateListenable.removeListener(connectivityFacadeProvider.getPlcConnectionStateListener());
			twinCATSystemControl.getListenable().removeListener(connectivityFacadeProvider.getSystemStateListener());
			isStarted = false;
		}
	}

	@Override
	public void start() throws MelvelorPersistenceException {
		// The provider's listeners are attached before any delegate is built from the facade
		// created on the next lines.
		twinCATSystemControl.getListenable().addListener(connectivityFacadeProvider.getSystemStateListener());
		plcConnectionStateListenable.addListener(connectivityFacadeProvider.getPlcConnectionStateListener());
		etherCATDevice.getConnectionStateListenable().addListener(
				connectivityFacadeProvider.getEtherCATConnectionStateListener());
		Factory factory = new Factory(connectivityFacadeProvider.getConnectivityFacade());
		for (SensorConfiguration sensorConfiguration : sensorConfigurationAdmin.getSensorConfigurationCollection()) {

			// The configuration index keys the repository, and a value one higher is used as the
			// PLC-side index. For example, index 0 gives PLC index 1, and index 2 gives PLC index
			// 3.
			int sensorIndex = sensorConfiguration.getSensorConfigurationIndex();
			short sensorPlcIndex = (short) (sensorIndex + 1);
			SensorDelegateImpl sensorDelegate = factory.create(sensorIndex, sensorPlcIndex, sensorConfiguration, diagnosticsEthercat);
			// Each delegate is initialised before it is stored, so the repository holds only
			// delegates whose init returned normally.
			sensorDelegate.init();
			repository.add(sensorIndex, sensorDelegate);
			logger.debug("added sensor:" + sensorDelegate + ", maxNumberOfMeasurableMarks:"
					+ sensorDelegate.getMaxNumberOfMeasurableMarks());
		}

		// The measurement area is built from the full configuration collection, fetched a second
		// time here, after all delegates exist.
		MeasurementTwoDimensionalArea measurementTwoDimensionalArea =
				MeasurementTwoDimensionalAreaBuilder.getMeasurementTwoDimensionalArea(
						sensorConfigurationAdmin.getSensorConfigurationCollection());
		markfields.configure(measurementTwoDimensionalArea);
		// All three context handlers receive the same repository and area instance.
		preparationJobContextHandler.configure(repository, measurementTwoDimensionalArea);
		productionJobContextHandler.configure(repository, measurementTwoDimensionalArea);
		factoryContextHandler.configure(repository, measurementTwoDimensionalArea);
		jobSensorSetter.configure(repository);

		// Reached only when every step above completed without throwing; a
		// MelvelorPersistenceException earlier leaves the flag false.
		isStarted = true;
	}
}
