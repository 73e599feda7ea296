/*
 * Plugin that gathers the PLC connection state, the control and configuration facades, two CANopen
 * master devices, an exception handler and a message producer, then builds the ProCom and CON600
 * products from them and publishes both through one EKRProductsImpl. connect must run before
 * start, since start hands the queried references to the factories. register publishes the
 * instance before any product exists, so its getters return null until start has called
 * setParameter. shutdown only tears the products down when start ran, and resets the started flag
 * either way.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.Con600Factory;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.Con600ProductImpl;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.ProComFactory;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.ProComProductImpl;

public class EKRPlugin implements IPlugIn {
    /**
     * Created once and registered in register; start later fills it, so consumers holding the
     * registered reference see the products once started.
     */
    private final EKRProductsImpl ekrProducts = new EKRProductsImpl();
    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private IConfigurationFacade configurationFacade;
    private CANopenMasterDevice ekrPro60MasterDevice;
    private CANopenMasterDevice ekrCon600MasterDevice;
    private ExceptionHandler exceptionHandler;
    private MessageProducer messageProducer;
    private boolean isStarted = false;

    @Override
    public boolean canShutdown() {
        // Shutdown is only reported as possible after start has completed.
        return isStarted;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        plcConnectionStateListenable = (Listenable<PlcConnectionState>)interfaceManager.queryInterface(PlcConnectionState.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade)interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
        configurationFacade = (IConfigurationFacade)interfaceManager.queryInterface(IConfigurationFacade.class.getName());
        // The two CAN masters are looked up by fixed names rather than class names; the ProCom
        // factory gets the first, the CON600 factory the second.
        ekrPro60MasterDevice = (CANopenMasterDevice)interfaceManager.queryInterface("CAN_OPEN_EKR_PROCOM60_MASTER");
        ekrCon600MasterDevice = (CANopenMasterDevice)interfaceManager.queryInterface("CAN_OPEN_EKR_CON600_MASTER");
        exceptionHandler = (ExceptionHandler)interfaceManager.queryInterface(ExceptionHandler.class.getName());
        messageProducer = (MessageProducer)interfaceManager.queryInterface(MessageProducer.class.getName());

        // Reports success only if the PLC state, both facades, both CAN masters and the exception
        // handler were found.
        return plcConnectionStateListenable != null && globalControlServiceFacade != null && configurationFacade != null && ekrPro60MasterDevice != null && ekrCon600MasterDevice != null && exceptionHandler != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(EKRProducts.class.getName(), ekrProducts);
        return START_LEVEL_DEFAULT;
    }

    @Override
    public void shutdown() {
        if (isStarted) {
            ekrProducts.shutdown();
        }

        isStarted = false;
    }

    @Override
    public void start() {
        final ProComProductImpl proComProduct = ProComFactory.createProComProduct(plcConnectionStateListenable, globalControlServiceFacade, configurationFacade, ekrPro60MasterDevice, exceptionHandler);
        final Con600ProductImpl con600Product = Con600Factory.createCon600Product(plcConnectionStateListenable, globalControlServiceFacade, configurationFacade, ekrCon600MasterDevice, exceptionHandler);
        // Products are handed over before ekrProducts.start, which starts them and dereferences
        // them.
        ekrProducts.setParameter(proComProduct, con600Product, plcConnectionStateListenable, messageProducer);
        ekrProducts.start();

        isStarted = true;
    }
}
