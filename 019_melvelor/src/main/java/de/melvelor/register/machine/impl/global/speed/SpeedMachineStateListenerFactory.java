/*
 * Creates the speed state listener by looking up the production job context and the measurement
 * network builder in the shared interface manager and passing both to the package-private
 * implementation.
 */
package de.melvelor.register.machine.impl.global.speed;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

public class SpeedMachineStateListenerFactory
{
   public static SpeedMachineStateListener createSpeedMachineStateListener()
   {
      IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
      // Each service is looked up by its fully qualified interface name and cast to that interface
      // type.
      final IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
      final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());
      return new SpeedMachineStateListenerImpl(productionJobContext, measurementNetworkBuilder);
   }
}
