/*
 * Plug-in lifecycle for sensor configuration administration. connect looks up five collaborators
 * and succeeds only if every one is found. register publishes the admin object before it has any
 * data. start reads five named parameter set lists, passes them to the admin together with the
 * camera setups and the EtherCAT net id, and only then marks the plug-in started. start
 * dereferences the fields filled by connect, so connect must have run first.
 */
package de.melvelor.register.machine.component.sensor.configadmin;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainer;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameter;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.List;

/**
 * Administration of sensor configuration.
 */
public class SensorConfigurationPlugIn implements IPlugIn {

    /**
     * Created eagerly, so register can publish the instance before start initializes it.
     */
    private final SensorConfigurationAdminImpl sensorConfigurationAdminImpl = new SensorConfigurationAdminImpl();
    private SensorConfigurationParameter sensorConfigurationParameter;
    private IParameterDataDelegate parameterDataDelegate;
    private Machine machine;
    private EtherCATDevice etherCATDevice;
    private CameraSetupContainer camerasConfigurationParameter;
    /**
     * Set only at the end of a start that completes, and cleared by shutdown.
     */
    private boolean isStarted;

    @Override
    public boolean canShutdown() {
        return isStarted();
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Looked up by the configuration instance name, whereas the other collaborators are looked
        // up by their class names.
        parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
        etherCATDevice = (EtherCATDevice) interfaceMgr.queryInterface(EtherCATDevice.class.getName());
        sensorConfigurationParameter = (SensorConfigurationParameter) interfaceMgr
                .queryInterface(SensorConfigurationParameter.class.getName());
        camerasConfigurationParameter = (CameraSetupContainer) interfaceMgr.queryInterface(CameraSetupContainer.class
                .getName());
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        // All five lookups run before the check, so every field is assigned even when the result
        // is false.
        return parameterDataDelegate != null && etherCATDevice != null && sensorConfigurationParameter != null
                && camerasConfigurationParameter != null && machine != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        // Registration does not depend on connect's outcome; it publishes the shared admin
        // instance under the admin interface name.
        interfaceMgr.registerInterface(SensorConfigurationAdmin.class.getName(), sensorConfigurationAdminImpl);
        return START_LEVEL_DEFAULT;
    }

    @Override
    public void shutdown() {
        // Only clears the flag; the admin stays registered and keeps its data.
        isStarted = false;
    }

    @Override
    public void start() throws Exception {
        AmsNetId amsNetId = etherCATDevice.getNetId();

        // The five lists are fetched by fixed set names and passed to init in this same order.
        List<IParameterSet> sensorConfigurationOneList = parameterDataDelegate
                .getAllParameterSets("SensorConfigurationOne");
        List<IParameterSet> sensorConfigurationTwoList = parameterDataDelegate
                .getAllParameterSets("SensorConfigurationTwo");
        List<IParameterSet> cameraMeasurementSettingsOneList = parameterDataDelegate
                .getAllParameterSets("CamMeasurementSensorOne");
        List<IParameterSet> cameraMeasurementSettingsTwoList = parameterDataDelegate
                .getAllParameterSets("CamMeasurementSensorTwo");
        List<IParameterSet> gearRatioList = parameterDataDelegate
                .getAllParameterSets("GearRatio");

        sensorConfigurationAdminImpl.init(sensorConfigurationParameter, machine, sensorConfigurationOneList,
                sensorConfigurationTwoList, cameraMeasurementSettingsOneList, cameraMeasurementSettingsTwoList,
                gearRatioList, camerasConfigurationParameter.getCameraSetups(), amsNetId);
        // Set only if init returns normally; if it throws, the plug-in stays not started.
        isStarted = true;
    }

}
