/*
 * Owns one instance of each orchestrizer implementation plus a traversebar configuration updater,
 * and drives them through the framework lifecycle. connect looks up the external services and the
 * traversebar repository and reports whether all were found. register publishes the five
 * orchestrizers under their interface names. start injects the printed web state driver, the waste
 * processing driver and the control facade into the orchestrizers that need them, and subscribes
 * the updater to traversebar configuration changes; shutdown unsubscribes it. start relies on the
 * fields connect sets, so connect must come first.
 */
package de.melvelor.register.machine.impl.orchestration.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.configadmin.traversebar.TraversebarConfigurationAccess;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.machine.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.WasteProcessingOrchestrizer;

public class Plugin implements IPlugIn
{
   /**
    * Created with the plugin so register can publish them before start; the printed web state and
    * waste processing orchestrizers only receive their drivers in start.
    */
   private final SensorOrchestrizerImpl sensorOrchestrizer = new SensorOrchestrizerImpl();
   private final WasteProcessingOrchestrizerImpl wasteProcessingOrchestrizer = new WasteProcessingOrchestrizerImpl();
   private final PrintedWebStateOrchestrizerImpl printedWebStateOrchestrizer = new PrintedWebStateOrchestrizerImpl();
   private final MachineUnitOrchestrizerImpl machineUnitOrchestrizer = new MachineUnitOrchestrizerImpl();
   private final TraversebarOrchestrizerImpl traversebarOrchestrizer = new TraversebarOrchestrizerImpl();
   private final TraversebarConfigurationUpdater traversebarConfigurationUpdater = new TraversebarConfigurationUpdater();
   private boolean isStarted = false;
   
   private IServiceExtendedControlFacade serviceExtendedControlFacade;
   private PrintedWebState printedWebState;
   private WasteProcessing wasteProcessing;
   private Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;

   
   /**
    * Reports true only while the plugin is started, that is between start and shutdown.
    */
   public boolean canShutdown()
   {
      return isStarted();
   }


   public boolean connect(IQueryInterfaceManager interfaceMgr)
   {
      serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceMgr.queryInterface(IServiceExtendedControlFacade.class.getName());
      printedWebState = (PrintedWebState) interfaceMgr.queryInterface(PrintedWebState.class.getName());
      wasteProcessing = (WasteProcessing) interfaceMgr.queryInterface(WasteProcessing.class.getName());
      // The service registered under the TraversebarConfigurationAccess name is cast to a
      // Listenable of that type rather than to the access itself; this cast is unchecked.
      traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) interfaceMgr.queryInterface(TraversebarConfigurationAccess.class.getName());
      TraversebarRepository traversebarRepository = (TraversebarRepository) interfaceMgr.queryInterface(TraversebarRepository.class.getName());
      // The repository is handed to the updater before the check below, so the updater receives it
      // even when connect reports failure.
      traversebarConfigurationUpdater.setTraversebarRepository(traversebarRepository);

      // True only when all five lookups returned non-null.
      return serviceExtendedControlFacade != null && printedWebState != null && wasteProcessing != null && traversebarConfigurationAccessListenable!=null && traversebarRepository !=null; 
   }


   public boolean isStarted()
   {
      return isStarted;
   }


   public int register(IRegisterInterfaceManager interfaceMgr)
   {
      interfaceMgr.registerInterface(SensorOrchestrizer.class.getName(), sensorOrchestrizer);
      interfaceMgr.registerInterface(PrintedWebStateOrchestrizer.class.getName(), printedWebStateOrchestrizer);
      interfaceMgr.registerInterface(WasteProcessingOrchestrizer.class.getName(), wasteProcessingOrchestrizer);
      interfaceMgr.registerInterface(MachineUnitOrchestrizer.class.getName(), machineUnitOrchestrizer);
      interfaceMgr.registerInterface(TraversebarOrchestrizer.class.getName(), traversebarOrchestrizer);

      return 50;
   }


   public void shutdown()
   {
      isStarted = false;
      // Removes the same updater instance that start added.
      traversebarConfigurationAccessListenable.removeListener(traversebarConfigurationUpdater);
   }


   public void start()
   {
      printedWebStateOrchestrizer.setPrintedWebState(printedWebState);
      wasteProcessingOrchestrizer.setConfigurationFacade(serviceExtendedControlFacade);
      wasteProcessingOrchestrizer.setWasteProcessing(wasteProcessing);
      // Subscribing happens only here, so configuration changes made before start do not reach the
      // updater.
      traversebarConfigurationAccessListenable.addListener(traversebarConfigurationUpdater);
      isStarted = true;
   }
}
