/*
 * Connects the message manager to the plug-in framework. register creates and initializes one
 * manager and publishes that same instance under both the producer and the consumer interface
 * names. start and shutdown only set the started flag that isStarted reports.
 */
package de.melvelor.framework.message.impl;

import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

/**
 * Plugin class for the Message framework bundle
 * 
 */
public class PlugIn implements IPlugIn {

    private boolean isStarted;

    /**
     * Shutdown is always allowed, and connect queries no other interfaces and always reports
     * success.
     */
    public boolean canShutdown() {
        return true;
    }

    public boolean connect( IQueryInterfaceManager interfaceMgr ) {
        return true;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public int register( IRegisterInterfaceManager interfaceManager ) {
        // create a new MessageManagerImpl instance and initialize it
        MessageManagerImpl messageManager = new MessageManagerImpl();
        messageManager.init();
        // register as message producer
        interfaceManager.registerInterface( MessageProducer.class.getName(), messageManager );
        // register as message consumer
        interfaceManager.registerInterface( MessageConsumer.class.getName(), messageManager );
        // The start level constant comes from IPlugIn.
        return START_LEVEL_PERSISTENCE;
    }

    public void shutdown() {
        isStarted = false;
    }

    public void start() {
        isStarted = true;
    }

}
