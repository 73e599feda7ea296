/*
 * Wires the absolute encoder repository to the PLC, EtherCAT and CANopen connection states.
 * connect looks up five services from the interface manager, register publishes the repository,
 * and start fills the repository with encoder configurations before attaching the three listeners
 * to their sources. shutdown undoes the attachment only when start has run. start and shutdown
 * dereference the looked-up services, so they rely on connect having returned true first.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.AbsEncoderInterfaceConfiguration;
import de.melvelor.register.domain.config.AbsEncoderInterfaceConfigurationCANopen;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Plugin for absolute encoder component.
 */
public class Plugin implements IPlugIn {
    /**
     * These listeners are created with the plugin and handed to the repository below, so the same
     * instances are attached in start and detached in shutdown.
     */
    private ConnectionStateListenerPlc plcConnectionStateListener = new ConnectionStateListenerPlc();
    private ConnectionStateListenerEtherCAT etherCATConnectionStateListener = new ConnectionStateListenerEtherCAT();
    private ConnectionStateListenerCANopen canOpenConnectionStateListener = new ConnectionStateListenerCANopen();
    /**
     * The repository shares these three listeners, so every encoder it creates is registered with
     * them.
     */
    private Repository absoluteEncoderRepository = new Repository(plcConnectionStateListener, etherCATConnectionStateListener, canOpenConnectionStateListener);
    /**
     * The next five fields stay null until connect runs and are only read by start, shutdown and
     * the configuration step.
     */
    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    private EtherCATDevice etherCATDevice;
    private CANopenMasterDevice canopenMasterDevice;
    private IConfigurationFacade configurationFacade;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private boolean isStarted;
    
    /**
     * Returns true only between start and shutdown, which is when shutdown has listeners to
     * detach.
     */
    public boolean canShutdown() {
        return isStarted();
    }

    @SuppressWarnings("unchecked")
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        // The PLC connection state is looked up by the PlcConnectionState class name but cast to a
        // Listenable, which the unchecked suppression above covers.
        plcConnectionStateListenable = (Listenable<PlcConnectionState>)interfaceManager.queryInterface(
                PlcConnectionState.class.getName());
        etherCATDevice = (EtherCATDevice)interfaceManager.queryInterface(EtherCATDevice.class.getName());
        // This is the only lookup keyed by a fixed string rather than a class name.
        canopenMasterDevice = (CANopenMasterDevice)interfaceManager.queryInterface("CAN_OPEN_AE_MASTER");
        configurationFacade = (IConfigurationFacade)interfaceManager.queryInterface(IConfigurationFacade.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade)interfaceManager
                .queryInterface(IGlobalControlServiceFacade.class.getName());
        // Every lookup is assigned before the check, so a partial result still leaves the found
        // services in their fields while connect reports false.
        return plcConnectionStateListenable != null
                && etherCATDevice != null
                && canopenMasterDevice != null
                && configurationFacade != null
                && globalControlServiceFacade != null;
    }
    
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Publishes the same repository instance that start later fills, so holders of it see encoders
     * only after start.
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(AbsoluteEncoderRepository.class.getName(), absoluteEncoderRepository);
        return START_LEVEL_DEFAULT;
    }

    public void shutdown() {
        // Listeners are detached from their sources first. Then each encoder is removed from them,
        // which clears its services and writer and so disables its commands. The repository keeps
        // the encoders.
        if (isStarted) {
            plcConnectionStateListenable.removeListener(plcConnectionStateListener);
            etherCATDevice.getConnectionStateListenable().removeListener(etherCATConnectionStateListener);
            canopenMasterDevice.getCANopenConnectionStateListenable().removeListener(canOpenConnectionStateListener);
            for (AbsoluteEncoderImpl encoder : absoluteEncoderRepository.getAll()) {
                plcConnectionStateListener.removeAbsoluteEncoder(encoder);
                etherCATConnectionStateListener.removeEtherCATAbsoluteEncoder(encoder);
                canOpenConnectionStateListener.removeCANopenAbsoluteEncoder(encoder);
            }
            isStarted = false;
        }        
    }

    public void start() {
        // Encoders are created before the listeners are attached, so every state delivered
        // afterwards reaches all of them.
        getAbsoluteEncoderConfigurationsAndConfigure();
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
        etherCATDevice.getConnectionStateListenable().addListener(etherCATConnectionStateListener);
        canopenMasterDevice.getCANopenConnectionStateListenable().addListener(canOpenConnectionStateListener);
        // Set last, after all three listeners are attached, so canShutdown reports true only once
        // shutdown has something to undo.
        isStarted = true;
    }
    
    /**
     * Creates two configurations per print unit, with suffixes for length and side. Configurations
     * with port number 0 are dropped by the repository.
     */
    private void getAbsoluteEncoderConfigurationsAndConfigure() {
        // Each suffix is passed to the factory with the same print unit index and parameter set,
        // giving two configurations that differ only in suffix.
        final String postFixLength = "_l";
        final String postFixSide = "_s";
        AbsoluteEncoderConfiguration.InterfaceType interfaceType;
        AbsEncoderInterfaceConfiguration absEncoderInterfaceConfiguration = globalControlServiceFacade.getAbsEncoderInterfaceConfiguration();
        // The interface type is chosen once for all encoders: a CANopen interface configuration
        // gives CANOPEN, anything else ETHERCAT.
        if (absEncoderInterfaceConfiguration instanceof AbsEncoderInterfaceConfigurationCANopen) {
            interfaceType = AbsoluteEncoderConfiguration.InterfaceType.CANOPEN;
        } else {
            interfaceType = AbsoluteEncoderConfiguration.InterfaceType.ETHERCAT;
        }
        // The print unit count is read on each pass; a count of 0 adds no configurations. For
        // example, 3 print units give 6 configurations before the repository drops any with port
        // 0.
        for (int printUnitIndex = 0; printUnitIndex < configurationFacade.getDatastoreNumberOfPrintUnits(); printUnitIndex++) {
            // One motor parameter set per print unit serves both the length and the side
            // configuration.
            IParameterSet parameterSet = configurationFacade.getMotorConfiguration(printUnitIndex);
            absoluteEncoderRepository.addAbsoluteEncoderConfiguration(
                    AbsoluteEncoderConfigurationFactory.create(printUnitIndex, parameterSet, postFixLength, interfaceType));
            absoluteEncoderRepository.addAbsoluteEncoderConfiguration(
                    AbsoluteEncoderConfigurationFactory.create(printUnitIndex, parameterSet, postFixSide, interfaceType));
        }
    }
    
}
