/*
 * Wires the multiple positioning feature into the plug-in framework. register creates the
 * positioner provider and publishes controllers for its presetter and referencer, and connect
 * looks up the machine, unit repository, job context and measurement network builder and passes
 * the last three to the provider. start subscribes the provider to machine state changes so that
 * it configures positioners. register must run before connect, since connect uses the provider
 * that register creates.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.macio.commons.exceptions.AbstractMacioException;

public class PlugIn implements IPlugIn {

    private Machine machine;
    private MachineUnitRepository machineUnitRepository;
    private MultiplePositionerProvider multiplePositionerProvider;
    private MultiplePositioningControllersImpl multiplePositioningControllers;

    private boolean isStarted = false;


    @Override
    public boolean canShutdown() {
        return true;
    }

    @Override
    public boolean connect(final IQueryInterfaceManager interfaceMgr) {
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        machineUnitRepository = (MachineUnitRepository) interfaceMgr.queryInterface(MachineUnitRepository.class.getName());

		IProductionJobContext productionJobContext = (IProductionJobContext)
				interfaceMgr.queryInterface(IProductionJobContext.class.getName());
		
		MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder)
				interfaceMgr.queryInterface(MeasurementNetworkBuilder.class.getName());
        
        multiplePositionerProvider.setParameter(productionJobContext, measurementNetworkBuilder, machineUnitRepository);

        // Reports success only when the machine, job context and unit repository were all found.
        return machine != null && productionJobContext != null && machineUnitRepository != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(final IRegisterInterfaceManager interfaceMgr) {
        multiplePositionerProvider = new MultiplePositionerProvider();
        multiplePositioningControllers = new MultiplePositioningControllersImpl(
                new MultiplePositioningControllerImpl(multiplePositionerProvider.getMultiplePresetter()),
                new MultiplePositioningControllerImpl(multiplePositionerProvider.getMultipleReferencer()));
        interfaceMgr.registerInterface(MultiplePositioningControllers.class.getName(), multiplePositioningControllers);

        return 50;
    }

    @Override
    public void shutdown() {
        // Only a started plug-in has a listener to remove and controllers to dispose; shutdown
        // before start, or a second shutdown, does nothing.
        if (isStarted) {
            machine.removeListener(multiplePositionerProvider);
            multiplePositioningControllers.dispose();
            isStarted = false;
        }
    }

    @Override
    public void start() throws AbstractMacioException {
        // From here on each machine state change reaches the provider, which then reconfigures the
        // positioners.
        machine.addListener(multiplePositionerProvider);
        isStarted = true;
    }
}
