/*
 * Plug-in that builds the sensor maintenance screen. connect looks up five collaborators and must
 * succeed before start, which dereferences them. start builds the model and condition maps,
 * registers a data source and a persistence manager, creates the distance values for both sensors,
 * wires sensor selectors and selection listeners to the sensor_selection models, and adds a save
 * action. shutdown reverses the listener wiring only when the plug-in is started, and the
 * isStarted flag is set at the very end of start.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.register.persistence.parameter.Instances;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

import java.util.Map;

public class MaintenancePlugIn implements IPlugIn {
  private ExternalSignals externalSignals;
  private DataSourceManager dataSourceManager;
  private SensorDelegateRepository sensorDelegateRepository;
  private IGlobalControlServiceFacade globalControlServiceFacade;
  private IParameterDataDelegate configurationParameterDataDelegate;

  private ModelFactory modelFactory;

  private Map<String, Model[]> idModelMap;
  private Map<String, Condition[]> idConditionMap;

  private MaintenanceDataSourcePersistenceManagerImpl persistenceManager;

  private SensorSelector[] sensorSelectors;
  private SensorSelectionListener[] sensorSelectionListeners;

  private boolean isStarted;

  /**
   * Mirrors isStarted, so shutdown is only reported as possible after start has completed.
   */
  public boolean canShutdown() {
    return this.isStarted;
  }

  /**
   * Each collaborator is looked up by its interface name, except the configuration parameter
   * delegate, which is looked up by the Instances.CONFIGURATION key; true only when all five
   * lookups return non-null.
   */
  public boolean connect(final IQueryInterfaceManager interfaceMgr) {

    this.externalSignals =
        (ExternalSignals) interfaceMgr.queryInterface(ExternalSignals.class.getName());
    this.dataSourceManager =
        (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
    this.sensorDelegateRepository =
        (SensorDelegateRepository) interfaceMgr.queryInterface(SensorDelegateRepository.class
            .getName());
    this.globalControlServiceFacade =
        (IGlobalControlServiceFacade) interfaceMgr
            .queryInterface(IGlobalControlServiceFacade.class.getName());
    this.configurationParameterDataDelegate =
        (IParameterDataDelegate) interfaceMgr
            .queryInterface(Instances.CONFIGURATION.toString());

    return this.externalSignals != null && this.dataSourceManager != null
        && this.sensorDelegateRepository != null && this.globalControlServiceFacade != null
        && this.configurationParameterDataDelegate != null;
  }

  public boolean isStarted() {
    return this.isStarted;
  }

  /**
   * Registers no interfaces and returns a fixed value.
   */
  public int register(final IRegisterInterfaceManager interfaceMgr) {
    return 50;
  }

  /**
   * The isStarted guard makes repeated calls, or calls before start, do nothing.
   */
  public void shutdown() {
    if (this.isStarted()) {
      final Model[] sensorSelectionDataModel = this.idModelMap.get("sensor_selection");

      SensorSelectorFactory.dispose(sensorSelectionDataModel, sensorSelectionListeners,
          sensorSelectors);

      this.persistenceManager.dispose();

      this.isStarted = false;
    }
  }

  public void start() {
    // Both maps are keyed by model id strings such as "sensor_selection" and are read again in
    // shutdown.
    this.modelFactory = new ModelFactory(globalControlServiceFacade);

    this.idModelMap = this.modelFactory.createIdModelMap();
    this.idConditionMap = this.modelFactory.createIdConditionMap();

    final MaintenanceDataSourceImpl datasource =
        new MaintenanceDataSourceImpl(this.idModelMap, this.idConditionMap);

    // The data source is registered before the persistence manager.
    this.dataSourceManager.registerDataSource(datasource);

    persistenceManager =
        new MaintenanceDataSourcePersistenceManagerImpl(this.configurationParameterDataDelegate);
    this.dataSourceManager.registerPersistenceManager(persistenceManager);

    Model[] distanceModels = this.idModelMap.get("distance_measuring_point_to_printing_line");
    // System.arraycopy throws ArrayStoreException if any distance model is not a
    // DistanceMeasuringPointToPrintingLineMillimeters.
    final DistanceMeasuringPointToPrintingLineMillimeters[] distanceModelsCopy = new DistanceMeasuringPointToPrintingLineMillimeters[distanceModels.length];
    System.arraycopy(distanceModels, 0, distanceModelsCopy, 0, distanceModels.length);

    // These calls also keep the arrays inside the persistence manager, so the values the selectors
    // edit are the ones save writes back.
    final DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne =
        persistenceManager.createDistanceMeasuringPointValues(SensorDelegate.SensorIdentification.ONE);
    final DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo =
        persistenceManager.createDistanceMeasuringPointValues(SensorDelegate.SensorIdentification.TWO);

    final Model[] sensorSelectionDataModel = this.idModelMap.get("sensor_selection");
    this.sensorSelectors =
        SensorSelectorFactory.createSensorSelectorArray(this.sensorDelegateRepository,
            this.idModelMap, this.idConditionMap, distanceModelsCopy,
            distanceMeasuringPointValuesSensorOne, distanceMeasuringPointValuesSensorTwo,
            this.externalSignals);
    // Listeners go onto the sensor_selection models; shutdown fetches the same models from the map
    // to remove them.
    this.sensorSelectionListeners =
        SensorSelectorFactory.createAndAddSensorSelectionListeners(this.sensorDelegateRepository,
            sensorSelectionDataModel, this.sensorSelectors);

    // The save action is bound to the persistence manager and exposed under the same "save_action"
    // id.
    final SaveAction saveAction =
        new SaveAction(IDFactory.getInstance().createID("maintenance", "save_action"),
            persistenceManager);

    datasource.addModel("save_action", saveAction);

    // Set last so that shutdown never runs on a partly built plug-in.
    this.isStarted = true;
  }
}
