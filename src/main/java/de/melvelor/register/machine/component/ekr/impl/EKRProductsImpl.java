/*
 * Holds the ProCom and CON600 products, starts and stops them, and raises error messages for
 * CON600 units. start runs both products' start, then attaches DIL-switch and firmware-error
 * listeners to each CON600 unit enabled at that moment, then starts the writer that reports the
 * product type to the PLC. shutdown reverses this: writer first, then listener disconnection, then
 * product shutdown. setParameter must come before start, because start dereferences the products
 * and the writer's connection source.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.ListenerBroker;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Product;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComProduct;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.Con600ProductImpl;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.ProComProductImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementiert die Produktauswahl für die EKR.
 *
 */
class EKRProductsImpl implements EKRProducts {
    private ProComProductImpl proComProduct;
    private Con600ProductImpl con600Product;
    private MessageProducer messageProducer;

    private EKRProductsGlobalConnectivityWriter globalConnectivityWriter = new EKRProductsGlobalConnectivityWriter();

    /**
     * Pairs the two brokers of one CON600 unit so both can be disconnected together on shutdown.
     */
    class ErrorListeners {
        private final ListenerBroker<Boolean> dillSwitchBroker = new ListenerBroker<>();
        private final ListenerBroker<Boolean> firmwareErrorBroker = new ListenerBroker<>();
    }

    /**
     * Keyed by unit; filled in start and emptied in shutdown, so a later start rebuilds the
     * listeners from scratch.
     */
    private final Map<Con600EKR, ErrorListeners> errorListenersMap = new HashMap<>();

    /**
     * Ctor.
     */
    public EKRProductsImpl() {

    }

    void setParameter(final ProComProductImpl proComProduct, final Con600ProductImpl con600Product, final Listenable<PlcConnectionState> plcConnectionStateListenable, final MessageProducer messageProducer) {
        this.proComProduct = proComProduct;
        this.con600Product = con600Product;
        this.messageProducer = messageProducer;

        // The writer receives this instance, so it reads the support flags through getProCom and
        // getCon600.
        globalConnectivityWriter.setParameter(plcConnectionStateListenable, this);
    }

    private void createAndAddConfigurationFailureListeners(final Con600EKR con600EKR) {
        final ErrorListeners errorListeners = new ErrorListeners();

        errorListeners.dillSwitchBroker.connect(con600EKR.getFeedback().getDilSwitchNotSetListenable(), dilSwitchNotSet -> {
            if (dilSwitchNotSet) {
                // Only a true value raises a message; the unit number is the index plus one, so
                // index 0 shows as 1.
                messageProducer.addMessage(new Message(MessageType.ERROR, true, "melvelor.register.production.ekr.con600.errormessage.dilswitchnotset", Integer.toString(con600EKR.getIndex() + 1)));
            }
        });

        errorListeners.firmwareErrorBroker.connect(con600EKR.getFeedback().getFirmwareErrorListenable(), firmwareError -> {
            if (firmwareError) {
                messageProducer.addMessage(new Message(MessageType.ERROR, true, "melvelor.register.production.ekr.con600.errormessage.firmwareerror", Integer.toString(con600EKR.getIndex() + 1)));
            }
        });

        errorListenersMap.put(con600EKR, errorListeners);
    }

    private void createAndAddConfigurationFailureListeners() {
        if (con600Product.isSupported()) {
            for (final Con600EKR ekr : con600Product.getRepository().getEKRList()) {
                // The enabled flag is read once here; units enabled later get no error listeners
                // until the next start, and the loop is skipped entirely when CON600 is not
                // supported.
                if (ekr.getEnabledListenable().readAdmitNullValue()) {
                    createAndAddConfigurationFailureListeners(ekr);
                }
            }
        }
    }

    public void start() {
        proComProduct.start();
        con600Product.start();

        createAndAddConfigurationFailureListeners();

        // Started last, so the PLC receives the type only after both products are running.
        globalConnectivityWriter.start();
    }

    public void shutdown() {
        globalConnectivityWriter.shutdown();

        // Disconnecting the brokers stops messages from units after shutdown.
        for (final Map.Entry<Con600EKR, ErrorListeners> entry : errorListenersMap.entrySet()) {
            entry.getValue().dillSwitchBroker.disconnect();
            entry.getValue().firmwareErrorBroker.disconnect();
        }
        errorListenersMap.clear();

        proComProduct.shutdown();
        con600Product.shutdown();
    }

    @Override
    public ProComProduct getProCom() {
        return proComProduct;
    }

    @Override
    public Con600Product getCon600() {
        return con600Product;
    }
}
