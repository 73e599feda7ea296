/*
 * Creates a speed machine state listener wired to the production job context and the measurement
 * network builder, both fetched by class name from the InterfaceManager singleton.
 */
package de.melvelor.register.machinestate.impl.global.speed;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

public class SpeedMachineStateListenerFactory
{
    public static SpeedMachineStateListener createSpeedMachineStateListener()
    {
        IQueryInterfaceManager interfaceManager =
                InterfaceManager.getInstance();

        IProductionJobContext productionJobContext =
                (IProductionJobContext) interfaceManager
                        .queryInterface(IProductionJobContext.class.getName());

        MeasurementNetworkBuilder measurementNetworkBuilder =
                (MeasurementNetworkBuilder) interfaceManager
                    .queryInterface(MeasurementNetworkBuilder.class.getName());

        // Each call builds a new listener with its own speed property; the casts above throw
        // ClassCastException if a registered object has a different type.
        return new SpeedMachineStateListenerImpl(
                productionJobContext, measurementNetworkBuilder);
    }
}
