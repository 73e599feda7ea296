/*
 * Builds one SensorDelegateImpl per configured sensor and publishes them through a shared
 * repository. connect() looks up collaborators by name and reports whether the required ones were
 * found. register() exposes the repository under the SensorDelegateRepository name. start()
 * subscribes connectivity listeners, creates, initialises and stores the delegates, links
 * gate-following masters and then configures the job handlers. shutdown() undoes this only when
 * start() completed. start() dereferences fields that connect() fills, so connect() must succeed
 * first.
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
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.impl.ConnectivityFacadeProviderImpl;
import de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.impl.MelvelorDomainException;
import de.melvelor.register.job.impl.JobSensorSetter;
import de.melvelor.register.job.jobcontext.IJobContextHandler;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

import org.apache.log4j.Logger;

/**
 * The business-plug-in for the sensors.
 *
 */
public class SensorPlugin implements IPlugIn {

    private static final Logger logger = Logger.getLogger(SensorPlugin.class.getName());

    /**
     * Set to true only as the last step of start(), so a start() that throws partway leaves it
     * false and shutdown() then does nothing.
     */
    private boolean isStarted = false;
    /**
     * Supplies both the connectivity listeners subscribed in start() and the connectivity facade
     * handed to the Factory.
     */
    private final ConnectivityFacadeProviderImpl connectivityFacadeProvider = new ConnectivityFacadeProviderImpl();
    /**
     * Holds the delegates keyed by configuration index; it is the object published in register().
     */
    private final Repository repository = new Repository();
    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    private TwinCATSystemControl twinCATSystemControl;
    private EtherCATDevice etherCATDevice;
    private SensorConfigurationAdmin sensorConfigurationAdmin;
    private DiagnosticsEthercat diagnosticsEthercat;
    private IJobContextHandler preparationJobContextHandler;
    private IJobContextHandler productionJobContextHandler;
    private IJobContextHandler factoryContextHandler;
    private JobSensorSetter jobSensorSetter;
    private MeasurementArea measurementArea;
    private ApplicationStateParameter applicationStateParameter;



    /**
     * Shutdown is allowed only after a completed start().
     */
    public boolean canShutdown() {
        return isStarted();
    }


    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Each lookup is an unchecked cast of whatever is registered under the class name or
        // handler name; a missing entry leaves the field null.
        this.plcConnectionStateListenable = (Listenable<PlcConnectionState>)interfaceMgr.queryInterface(PlcConnectionState.class.getName());
        this.etherCATDevice = (EtherCATDevice)interfaceMgr.queryInterface(EtherCATDevice.class.getName());
        this.diagnosticsEthercat = (DiagnosticsEthercat) interfaceMgr.queryInterface(DiagnosticsEthercat.class.getName());
        this.sensorConfigurationAdmin = (SensorConfigurationAdmin)interfaceMgr.queryInterface(SensorConfigurationAdmin.class.getName());
        this.twinCATSystemControl = (TwinCATSystemControl)interfaceMgr.queryInterface(TwinCATSystemControl.class.getName());
        this.preparationJobContextHandler = (IJobContextHandler)interfaceMgr.queryInterface(IJobContextHandler.JobContextHandler.PREPARATION_HANDLER.toString());
        this.productionJobContextHandler = (IJobContextHandler) interfaceMgr.queryInterface(IJobContextHandler.JobContextHandler.PRODUCTION_HANDLER.toString());
        this.factoryContextHandler = (IJobContextHandler) interfaceMgr.queryInterface(IJobContextHandler.JobContextHandler.FACTORY_HANDLER.toString());
        this.jobSensorSetter = (JobSensorSetter) interfaceMgr.queryInterface(JobSensorSetter.class.getName());
        this.measurementArea = (MeasurementArea) interfaceMgr.queryInterface(MeasurementArea.class.getName());
        this.applicationStateParameter = (ApplicationStateParameter) interfaceMgr.queryInterface(Instances.APPLICATION_STATE.toString());

        // Only these nine lookups decide the result; diagnosticsEthercat and measurementArea are
        // fetched but not checked.
        return this.plcConnectionStateListenable != null && this.sensorConfigurationAdmin != null && this.etherCATDevice != null
                && this.preparationJobContextHandler != null && this.productionJobContextHandler != null && this.factoryContextHandler != null
                && this.jobSensorSetter != null && this.twinCATSystemControl != null && this.applicationStateParameter != null;
    }


    public boolean isStarted() {
        return isStarted;
    }


    public int register(IRegisterInterfaceManager interfaceManager) {
        interfaceManager.registerInterface(SensorDelegateRepository.class.getName(), repository);
        return 51;
    }


    public void shutdown() {
        if(isStarted()) {
            // Every delegate is disposed before the connectivity listeners are detached.
            for(SensorDelegateImpl sd : repository.getAll()) {
                sd.dispose();
            }
            etherCATDevice.getConnectionStateListenable().removeListener(connectivityFacadeProvider.getEtherCATConnectionStateListener());
            plcConnectionStateListenable.removeListener(connectivityFacadeProvider.getPlcConnectionStateListener());

            this.twinCATSystemControl.getListenable().removeListener(this.connectivityFacadeProvider.getSystemStateListener());
            isStarted = false;
        }
    }


    public void start() throws MelvelorDomainException {
        // Connectivity listeners are attached before any delegate is created.
        this.twinCATSystemControl.getListenable().addListener(this.connectivityFacadeProvider.getSystemStateListener());
        this.plcConnectionStateListenable.addListener(connectivityFacadeProvider.getPlcConnectionStateListener());
        this.etherCATDevice.getConnectionStateListenable().addListener(connectivityFacadeProvider.getEtherCATConnectionStateListener());

        Factory factory = new Factory(connectivityFacadeProvider.getConnectivityFacade());
        for(SensorConfiguration sensorConfiguration : sensorConfigurationAdmin.getSensorConfigurationCollection()) {
            int sensorIndex = sensorConfiguration.getSensorConfigurationIndex();
            // The PLC index is one greater than the configuration index and is narrowed to short.
            short sensorPlcIndex = (short)(sensorIndex + 1);
            SensorDelegateImpl sensorDelegate = factory.create(sensorIndex, sensorPlcIndex, sensorConfiguration, applicationStateParameter, diagnosticsEthercat);
            // init() runs before the delegate is added, so the repository only ever holds wired
            // delegates.
            sensorDelegate.init();
            repository.add(sensorIndex, sensorDelegate);
            logger.debug("added sensor:" + sensorDelegate + ", maxNumberOfMeasurableMarks:" + sensorDelegate.getMaxNumberOfMeasurableMarks());
        }
        // Master links are resolved in a second pass because a sensor's master may have a higher
        // index and not exist during the first loop.
        for(SensorDelegate slaveSensor : repository.getSensors()) {
            // A configured master of -1, or any lower value, means the sensor follows no master.
            if(slaveSensor.getConfiguration().getMasterSensorForGateFollowing() > -1) {
                SensorDelegate masterSensor = repository.get(slaveSensor.getConfiguration().getMasterSensorForGateFollowing());
                // A sensor configured as its own master is skipped, so its master reference stays
                // null.
                if(!masterSensor.equals(slaveSensor)) {
                    SensorDelegateImpl slaveSensorImpl = (SensorDelegateImpl)slaveSensor;   // Cast only due to package-private access on the setter.
                    slaveSensorImpl.setMasterSensorForGateFollowing(masterSensor);
                }
            }
        }
        // The job handlers are configured only after the repository is complete and the master
        // links are set.
        preparationJobContextHandler.configure(repository, measurementArea);
        productionJobContextHandler.configure(repository, measurementArea);
        factoryContextHandler.configure(repository, measurementArea);
        jobSensorSetter.configure(repository);
        isStarted = true;
    }
}
