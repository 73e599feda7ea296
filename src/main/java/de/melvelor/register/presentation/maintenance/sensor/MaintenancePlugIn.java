/*
 * Sensor maintenance plug-in. connect gathers six services and succeeds only when all six are
 * found. start does all setup on a background loader thread. The loader builds the model and
 * condition maps, registers the data source and persistence manager, and creates distance values
 * for both sensors. It then builds the sensor selectors and their listeners, and adds the save
 * action last. isStarted is set right after the thread is launched, so shutdown first joins the
 * loader before it disposes the selectors, the persistence manager and the save action.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

import java.util.Map;

public class MaintenancePlugIn implements IPlugIn {

	private ExternalSignals externalSignals;
	private Machine machine;
	private DataSourceManager dataSourceManager;
	private SensorRepository sensorDelegateRepository;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IParameterDataDelegate configurationParameterDataDelegate;

	private ModelFactory modelFactory;
	/**
	 * These fields are assigned on the loader thread; shutdown reads them only after joining that
	 * thread, and the join makes those writes visible.
	 */
	private Map<String, Model[]> idModelMap;
	private Map<String, Condition[]> idConditionMap;
	private MaintenanceDataSourcePersistenceManagerImpl persistenceManager;

	private SaveAction saveAction;
	private SensorSelector[] sensorSelectors;
	private SensorSelectionListener[] sensorSelectionListeners;

	private boolean isStarted;
	private Thread loaderThread;

	public boolean canShutdown() {
		return isStarted;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		externalSignals = (ExternalSignals) interfaceMgr.queryInterface(ExternalSignals.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
		sensorDelegateRepository = (SensorRepository) interfaceMgr.queryInterface(SensorRepository.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		configurationParameterDataDelegate = (IParameterDataDelegate) interfaceMgr
				.queryInterface(Instances.CONFIGURATION.toString());
		return externalSignals != null && machine != null && dataSourceManager != null
				&& sensorDelegateRepository != null && globalControlServiceFacade != null
				&& configurationParameterDataDelegate != null;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		return START_LEVEL_UI;
	}

	public void shutdown() {
		if (isStarted()) {
			try {
				// Waiting for the loader ensures every field it assigns is set before disposal
				// begins.
				loaderThread.join();
			} catch (InterruptedException e) {
				// After an interrupt the flag is restored and nothing is disposed; isStarted stays
				// true, so a later shutdown call runs the disposal again.
				Thread.currentThread().interrupt();
				return;
			}
			// The null checks cover a loader that ended with an exception before these fields were
			// assigned.
			if (sensorSelectionListeners != null) {
				Model[] sensorSelectionDataModel = idModelMap.get("sensor_selection");
				SensorSelectorFactory.dispose(sensorSelectionDataModel, sensorSelectionListeners, sensorSelectors, machine);
			}
			if (persistenceManager != null) {
				persistenceManager.dispose();
			}
			if (saveAction != null) {
				saveAction.shutdown();
			}
			isStarted = false;
		}
	}

	public void start() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				modelFactory = new ModelFactory();
				idModelMap = modelFactory.createIdModelMap();
				idConditionMap = modelFactory.createIdConditionMap();
				MaintenanceDataSourceImpl datasource = new MaintenanceDataSourceImpl(idModelMap, idConditionMap);
				dataSourceManager.registerDataSource(datasource);
				persistenceManager = new MaintenanceDataSourcePersistenceManagerImpl(
						configurationParameterDataDelegate, machine);
				dataSourceManager.registerPersistenceManager(persistenceManager);

				// The string keys must match those ModelFactory puts in the map; a missing key
				// gives null and the length access below throws.
				Model[] distanceModels = idModelMap.get("distance_measuring_point_to_printing_line");
				DistanceMeasuringPointToPrintingLineMillimeters[] distanceModelsCopy = new DistanceMeasuringPointToPrintingLineMillimeters[distanceModels.length];
				// Copying into the typed array throws ArrayStoreException if any element is not a
				// DistanceMeasuringPointToPrintingLineMillimeters.
				System.arraycopy(distanceModels, 0, distanceModelsCopy, 0, distanceModels.length);
				// Both sensors are created here, which the persistence manager's save and dispose
				// require because they read both arrays.
				DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne = persistenceManager
						.createDistanceMeasuringPointValues(Sensor.SensorIdentification.ONE);
				DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo = persistenceManager
						.createDistanceMeasuringPointValues(Sensor.SensorIdentification.TWO);

				Model[] sensorSelectionDataModel = idModelMap.get("sensor_selection");
				sensorSelectors = SensorSelectorFactory.createSensorSelectorArray(sensorDelegateRepository, idModelMap,
						idConditionMap, distanceModelsCopy, distanceMeasuringPointValuesSensorOne,
						distanceMeasuringPointValuesSensorTwo, machine, externalSignals);
				sensorSelectionListeners = SensorSelectorFactory.createAndAddSensorSelectionListeners(
						sensorDelegateRepository, sensorSelectionDataModel, sensorSelectors, machine);

				// The save action is created after the selectors and is the last model added to
				// the already registered data source.
				saveAction = new SaveAction(IDFactory.getInstance().createID("maintenance", "save_action"),
						persistenceManager);
				datasource.addModel("save_action", saveAction);
			}
		};
		Thread thread = new Thread(runnable, "MaintenancePlugInLoader");
		loaderThread = thread;
		thread.start();
		// Set before the loader finishes, so isStarted and canShutdown report true while the
		// models may still be under construction.
		isStarted = true;
	}
}
