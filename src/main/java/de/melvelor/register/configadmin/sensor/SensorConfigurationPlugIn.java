/*
 * Connects the sensor configuration admin to the plug-in framework. connect looks up five
 * interfaces, register publishes the admin, and start reads the sensor, camera measurement and
 * gear ratio parameter sets and passes them, with the camera setups and the EtherCAT net id, to
 * the admin's init. start dereferences fields that only connect assigns, so connect must succeed
 * before start. shutdown clears only the started flag, and the admin keeps the sensors it already
 * built.
 */
package de.melvelor.register.configadmin.sensor;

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

/** The plugIn class of the SensorConfigurationAdmin. **/
public class SensorConfigurationPlugIn implements IPlugIn {

    /**
     * A single admin instance lives as long as the plugin. It is registered before start fills it,
     * so it reports no sensors until then.
     */
    private final SensorConfigurationAdminImpl sensorConfigurationAdminImpl = new SensorConfigurationAdminImpl();

    /**
     * These fields are null until connect assigns them, and start reads them without null checks.
     */
    private SensorConfigurationParameter sensorConfigurationParameter;
    private IParameterDataDelegate parameterDataDelegate;
    private Machine machine;
    private EtherCATDevice etherCATDevice;
    private CameraSetupContainer camerasConfigurationParameter;
    private boolean isStarted;

    /**
     * Shutdown is allowed only after a successful start.
     */
    @Override
    public boolean canShutdown() {
        return isStarted();
    }

    /**
     * Succeeds only when all five required interfaces are available.
     */
    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {

        // Unlike the other four lookups, this one uses the CONFIGURATION instance name rather than
        // a class name. Each cast throws ClassCastException if the returned object has a different
        // type, before the null checks run.
        this.parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
        this.etherCATDevice = (EtherCATDevice) interfaceMgr.queryInterface(EtherCATDevice.class.getName());
        this.sensorConfigurationParameter = (SensorConfigurationParameter) interfaceMgr.queryInterface(SensorConfigurationParameter.class.getName());
        this.camerasConfigurationParameter = (CameraSetupContainer) interfaceMgr.queryInterface(CameraSetupContainer.class.getName());
        this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());

        return parameterDataDelegate != null &&
                etherCATDevice != null &&
                sensorConfigurationParameter != null &&
                camerasConfigurationParameter != null &&
                machine != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(SensorConfigurationAdmin.class.getName(), sensorConfigurationAdminImpl);
        return START_LEVEL_DEFAULT;
    }

    @Override
    public void shutdown() {
        // Nothing is released here. A later start adds to the admin's existing entries.
        isStarted = false;
    }

    /**
     * Each call re-reads all parameter sets and adds them to the same admin without clearing
     * earlier entries.
     */
    @Override
    public void start() throws Exception {

        // The net id is read again on each start, and it goes into every sensor's box id.
        AmsNetId amsNetId = etherCATDevice.getNetId();

        // The ONE and TWO lists must have the same size, otherwise init throws
        // IllegalArgumentException and isStarted stays false.
        List<IParameterSet> sensorConfigurationOneList = parameterDataDelegate.getAllParameterSets("SensorConfigurationOne");
        List<IParameterSet> sensorConfigurationTwoList = parameterDataDelegate.getAllParameterSets("SensorConfigurationTwo");
        List<IParameterSet> cameraMeasurementSettingsOneList = parameterDataDelegate.getAllParameterSets("CamMeasurementSensorOne");
        List<IParameterSet> cameraMeasurementSettingsTwoList = parameterDataDelegate.getAllParameterSets("CamMeasurementSensorTwo");
        // Both sensors of a print unit use this one gear ratio list, matched by instance key 101
        // plus the print unit index.
        List<IParameterSet> gearRatioList = parameterDataDelegate.getAllParameterSets("GearRatio");

        // If a RSH_CAM sensor's camera settings set is missing, or its camera type has no setup,
        // that shows up as a null here.
        sensorConfigurationAdminImpl.init(
                sensorConfigurationParameter,
                machine,
                sensorConfigurationOneList,
                sensorConfigurationTwoList,
                cameraMeasurementSettingsOneList,
                cameraMeasurementSettingsTwoList,
                gearRatioList,
                camerasConfigurationParameter.getCameraSetups(),
                amsNetId);

        // Set only after init returns; an exception from init leaves the plugin not started.
        isStarted = true;
    }
}
