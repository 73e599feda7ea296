/*
 * Registers one ListenableMonitorImpl under the ListenableMonitor interface name at boot level,
 * where DefaultPropertyManager looks it up. Starting adds a JVM shutdown hook that logs the
 * unremoved listeners through evaluate.
 */
package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

public class ListenableMonitorPlugIn implements IPlugIn {
   private final ListenableMonitorImpl listenableMonitor = new ListenableMonitorImpl();
   
   private boolean isStarted;

   @Override
   public int register(IRegisterInterfaceManager interfaceManager) {
      interfaceManager.registerInterface(ListenableMonitor.class.getName(), listenableMonitor);
      return START_LEVEL_BOOT;
   }

   @Override
   public boolean connect(IQueryInterfaceManager interfaceRegistry) {
      return true;
   }

   @Override
   public boolean isStarted() {
      return isStarted;
   }

   @Override
   public void start() {
      // Report unremoved listeners when the JVM shuts down.
      Thread hook = new Thread(new Runnable() {
         @Override
         public void run() {
            listenableMonitor.evaluate();
         }
      });
      // Each start adds another hook, and shutdown only clears the flag without removing it.
      Runtime.getRuntime().addShutdownHook(hook);

      isStarted = true;
   }

   @Override
   public boolean canShutdown() {
      return isStarted();
   }

   @Override
   public void shutdown() {
      if (isStarted()) {
         isStarted = false;
      }
   }
}
