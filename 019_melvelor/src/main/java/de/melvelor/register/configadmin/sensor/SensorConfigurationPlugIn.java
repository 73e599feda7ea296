/*
 * Plugs the sensor configuration admin into the plug-in framework and fills it at start-up.
 * connect looks up the required interfaces and succeeds only if every one was found. register
 * publishes the single admin instance under the SensorConfigurationAdmin interface name. start
 * reads the stored parameter set groups and passes them with the device net id and camera setups
 * to the admin's init. The started flag set by start and cleared by shutdown also answers
 * canShutdown.
 */
package de.melvelor.register.configadmin.sensor;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.MachineConfigFake;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.persistence.parameter.CamerasConfigurationParameter;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.register.persistence.parameter.Instances;
import de.melvelor.register.persistence.parameter.SensorConfigurationParameter;

import java.util.List;

public class SensorConfigurationPlugIn implements IPlugIn {
    /**
     * Created with the plug-in, so register can publish it before start has filled it; consumers
     * hold the same object that init populates later.
     */
    private final SensorConfigurationAdminImpl sensorConfigurationAdminImpl = new SensorConfigurationAdminImpl();
    private SensorConfigurationParameter sensorConfigurationParameter;
    private IParameterDataDelegate parameterDataDelegate;
    private MachineUnitRepository machineUnitRepository;
    private MachineConfigFake machineConfigFake;
    private EtherCATDevice etherCATDevice;
    private CamerasConfigurationParameter camerasConfigurationParameter;
    /**
     * Set by start and cleared by shutdown; canShutdown reports it directly.
     */
    private boolean isStarted;

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
     */
    @Override
    public boolean canShutdown() {
        return isStarted();
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
     */
    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Each dependency is looked up by a string key; a missing one leaves its field null, and
        // the combined check below makes connect return false.
        parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
        etherCATDevice = (EtherCATDevice) interfaceMgr.queryInterface(EtherCATDevice.class.getName());
        sensorConfigurationParameter = (SensorConfigurationParameter) interfaceMgr.queryInterface(SensorConfigurationParameter.class.getName());
        camerasConfigurationParameter = (CamerasConfigurationParameter) interfaceMgr
                .queryInterface(CamerasConfigurationParameter.class.getName());
        machineUnitRepository = (MachineUnitRepository) interfaceMgr.queryInterface(MachineUnitRepository.class.getName());
        machineConfigFake = (MachineConfigFake) interfaceMgr.queryInterface(MachineConfigFake.class.getName());
        return parameterDataDelegate != null && etherCATDevice != null && sensorConfigurationParameter != null && camerasConfigurationParameter != null
                && machineUnitRepository != null && machineConfigFake != null;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
     */
    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
     */
    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(SensorConfigurationAdmin.class.getName(), sensorConfigurationAdminImpl);
        // Return value handed back to the plug-in framework for this registration.
        return 50;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
     */
    @Override
    public void shutdown() {
        isStarted = false;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
     */
    @Override
    public void start() {
        // Relies on every field set by connect, so it must only run after a successful connect.
        AmsNetId amsNetId = etherCATDevice.getNetId();
        // The group names select which stored sets feed sensor ONE, sensor TWO, camera measurement
        // and gear ratios; init then matches entries within each group by instance key.
        List<IParameterSet> sensorConfigurationOneList = parameterDataDelegate
                .getAllParameterSets("SensorConfigurationOne");
        List<IParameterSet> sensorConfigurationTwoList = parameterDataDelegate
                .getAllParameterSets("SensorConfigurationTwo");
        List<IParameterSet> cameraMeasurementSettingsOneList = parameterDataDelegate
                .getAllParameterSets("CamMeasurementSensorOne");
        List<IParameterSet> cameraMeasurementSettingsTwoList = parameterDataDelegate
                .getAllParameterSets("CamMeasurementSensorTwo");
        List<IParameterSet> gearRatioList = parameterDataDelegate.getAllParameterSets("GearRatio");
        sensorConfigurationAdminImpl.init(sensorConfigurationParameter, machineUnitRepository, machineConfigFake, sensorConfigurationOneList,
                sensorConfigurationTwoList, cameraMeasurementSettingsOneList, cameraMeasurementSettingsTwoList, gearRatioList,
                camerasConfigurationParameter.getCameraSetups(), amsNetId);
        // Marked started only after init returns, so an exception during configuration building
        // leaves the plug-in not started.
        isStarted = true;
    }
}
