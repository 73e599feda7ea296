/*
 * Plug-in lifecycle for multiple positioning. register builds a MultiplePositionerProvider and
 * wraps its presetter and its referencer in one MultiplePositioningControllerImpl each, then
 * publishes them as MultiplePositioningControllers. connect looks up the machine state processor,
 * machine, production job context and measurement network builder, and hands three of them to that
 * provider, so register must run before connect. start subscribes the provider to machine state
 * changes, and shutdown undoes that and disposes the controllers.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.macio.commons.exceptions.AbstractMacioException;

public class PlugIn implements IPlugIn {

    private MachineStateProcessor machineStateProcessor;

    private Machine machine;
    private MultiplePositionerProvider multiplePositionerProvider;

    private MultiplePositioningControllersImpl multiplePositioningControllers;
    /**
     * Set only by start and cleared by shutdown, so shutdown never unsubscribes or disposes
     * anything for a plug-in that was not started.
     */
    private boolean isStarted = false;

    @Override
    public boolean canShutdown() {
        return true;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        this.machineStateProcessor = (MachineStateProcessor) interfaceMgr
                .queryInterface(MachineStateProcessor.class.getName());

        this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());

        IProductionJobContext productionJobContext = (IProductionJobContext) interfaceMgr
                .queryInterface(IProductionJobContext.class.getName());

        MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceMgr
                .queryInterface(MeasurementNetworkBuilder.class.getName());

        multiplePositionerProvider.setParameter(productionJobContext, measurementNetworkBuilder, machine);
        // The parameters reach the provider before this check runs. The measurement network
        // builder is not part of the check, so a missing builder still reports success.
        return this.machineStateProcessor != null && productionJobContext != null && this.machine != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        multiplePositionerProvider = new MultiplePositionerProvider();

        multiplePositioningControllers = new MultiplePositioningControllersImpl(
                new MultiplePositioningControllerImpl(multiplePositionerProvider.getMultiplePresetter()),
                new MultiplePositioningControllerImpl(multiplePositionerProvider.getMultipleReferencer()));

        interfaceMgr.registerInterface(MultiplePositioningControllers.class.getName(),
                this.multiplePositioningControllers);

        return START_LEVEL_DEFAULT;
    }

    @Override
    public void shutdown() {
        if (isStarted) {
            machineStateProcessor.removeListener(multiplePositionerProvider);

            multiplePositioningControllers.dispose();

            isStarted = false;
        }
    }

    @Override
    public void start() throws AbstractMacioException {
        // From here on the provider receives machine state changes until shutdown removes it.
        machineStateProcessor.addListener(multiplePositionerProvider);
        isStarted = true;
    }

}
