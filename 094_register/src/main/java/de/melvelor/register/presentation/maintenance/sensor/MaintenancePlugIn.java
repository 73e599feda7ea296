/*
 * Plug-in that builds the sensor maintenance data source. connect looks up six services and
 * succeeds only if all of them are present. start builds the models and conditions and registers
 * both the data source and the persistence manager. It then loads the distance values of both
 * sensors, wires up the sensor selectors with their listeners, and finally adds a save action
 * backed by the persistence manager. shutdown undoes the selector wiring, detaches the distance
 * listeners and shuts down the save action, but only after a successful start.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

import java.util.Map;

/**
 * A plug-in providing the maintenance data source.
 */
public class MaintenancePlugIn implements IPlugIn {

  private ExternalSignals externalSignals;
  private Machine machine;
  private DataSourceManager dataSourceManager;
  private SensorDelegateRepository sensorDelegateRepository;
  private IGlobalControlServiceFacade globalControlServiceFacade;
  private IParameterDataDelegate configurationParameterDataDelegate;
  private ModelFactory modelFactory;
  private Map<String, Model[]> idModelMap;
  private Map<String, Condition[]> idConditionMap;
  private MaintenanceDataSourcePersistenceManagerImpl persistenceManager;
  private SaveAction saveAction;
  private SensorSelector[] sensorSelectors;
  private SensorSelectionListener[] sensorSelectionListeners;
  private boolean isStarted;

  @Override
  public boolean canShutdown() {
    return isStarted;
  }

  @Override
  public boolean connect(final IQueryInterfaceManager interfaceMgr) {
    externalSignals = (ExternalSignals) interfaceMgr.queryInterface(ExternalSignals.class.getName());
    machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
    dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
    sensorDelegateRepository =
        (SensorDelegateRepository) interfaceMgr.queryInterface(SensorDelegateRepository.class.getName());
    globalControlServiceFacade =
        (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
    // Unlike the other services, the parameter delegate is looked up by the name of the
    // configuration instance rather than by a class name.
    configurationParameterDataDelegate =
        (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());

    return (externalSignals != null) && (machine != null) && (dataSourceManager != null)
        && (sensorDelegateRepository != null) && (globalControlServiceFacade != null)
        && (configurationParameterDataDelegate != null);
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public int register(final IRegisterInterfaceManager interfaceMgr) {
    return 100;
  }

  @Override
  public void shutdown() {
    // The guard makes shutdown a no-op before start or when called a second time.
    if (isStarted()) {
      final Model[] sensorSelectionDataModel = idModelMap.get("sensor_selection");
      SensorSelectorFactory.dispose(sensorSelectionDataModel, sensorSelectionListeners, sensorSelectors, machine);
      persistenceManager.dispose();
      saveAction.shutdown();
      isStarted = false;
    }
  }

  @Override
  public void start() {
    // Relies on the services collected by connect, so connect must have returned true first.
    modelFactory = new ModelFactory(globalControlServiceFacade);

    idModelMap = modelFactory.createIdModelMap();
    idConditionMap = modelFactory.createIdConditionMap();

    // The data source keeps a reference to idModelMap, so the save action added below ends up in
    // this same map.
    final MaintenanceDataSourceImpl datasource = new MaintenanceDataSourceImpl(idModelMap, idConditionMap);
    dataSourceManager.registerDataSource(datasource);

    persistenceManager = new MaintenanceDataSourcePersistenceManagerImpl(configurationParameterDataDelegate, machine);
    dataSourceManager.registerPersistenceManager(persistenceManager);

    final Model[] distanceModels = idModelMap.get("distance_measuring_point_to_printing_line");
    final DistanceMeasuringPointToPrintingLineMillimeters distanceModelsCopy[] =
        new DistanceMeasuringPointToPrintingLineMillimeters[distanceModels.length];
    // Copies the models into a typed array; each element must really be a
    // DistanceMeasuringPointToPrintingLineMillimeters, or arraycopy throws ArrayStoreException.
    System.arraycopy(distanceModels, 0, distanceModelsCopy, 0, distanceModels.length);

    // Both sensors' values must be created here, because the persistence manager's save and
    // dispose read both arrays.
    final DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne =
        persistenceManager.createDistanceMeasuringPointValues(SensorDelegate.SensorIdentification.ONE);
    final DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo =
        persistenceManager.createDistanceMeasuringPointValues(SensorDelegate.SensorIdentification.TWO);

    final Model[] sensorSelectionDataModel = idModelMap.get("sensor_selection");

    sensorSelectors =
        SensorSelectorFactory.createSensorSelectorArray(sensorDelegateRepository, idModelMap, idConditionMap,
            distanceModelsCopy, distanceMeasuringPointValuesSensorOne, distanceMeasuringPointValuesSensorTwo, machine,
            externalSignals);

    sensorSelectionListeners =
        SensorSelectorFactory.createAndAddSensorSelectionListeners(sensorDelegateRepository, sensorSelectionDataModel,
            sensorSelectors, machine);

    saveAction = new SaveAction(IDFactory.getInstance().createID("maintenance", "save_action"),
        persistenceManager);
    datasource.addModel("save_action", saveAction);

    // Set last, so if any earlier step throws, the plug-in stays not started and shutdown skips
    // disposal.
    isStarted = true;
  }
}
