/*
 * Wires the orchestration plugin into the plugin lifecycle: connect looks up the driver and
 * configuration services and keeps them in fields, register publishes the orchestrizer instances
 * under their interface names, start passes the stored services on and subscribes the traversebar
 * configuration updater, and shutdown unsubscribes it. The fields set in connect are read only in
 * start and shutdown, so the expected order is connect, register, start. The traversebar
 * repository is the one service handed over during connect rather than in start.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.machinestate.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;

/**
 * Creates and registers the five orchestrizers. start hands them the driver services they need, so
 * they must not be run before this plugin is started.
 */
public class Plugin
implements IPlugIn
{
    /**
     * Created once with the plugin and only registered here. Unlike the printed web state and
     * waste processing orchestrizers, it receives nothing in start, as do the machine unit and
     * traversebar orchestrizers.
     */
    private final SensorOrchestrizerImpl sensorOrchestrizer =
            new SensorOrchestrizerImpl();

    private final WasteProcessingOrchestrizerImpl wasteProcessingOrchestrizer =
            new WasteProcessingOrchestrizerImpl();

    private final PrintedWebStateOrchestrizerImpl printedWebStateOrchestrizer =
            new PrintedWebStateOrchestrizerImpl();

    private final MachineUnitOrchestrizerImpl machineUnitOrchestrizer =
            new MachineUnitOrchestrizerImpl();

    private final TraversebarOrchestrizerImpl traversebarOrchestrizer =
            new TraversebarOrchestrizerImpl();

    /**
     * Never registered as a service. It receives the repository in connect and listens to the
     * traversebar configuration from start until shutdown. Adding and removing use this same
     * instance, so removeListener finds it.
     */
    private final TraversebarConfigurationUpdater traversebarConfigurationUpdater =
    new TraversebarConfigurationUpdater();

    /**
     * Stays false until start reaches its last line. canShutdown and the guard in shutdown both
     * read it.
     */
    private boolean isStarted = false;

    private IServiceExtendedControlFacade serviceExtendedControlFacade;

    private PrintedWebState printedWebState;

    private WasteProcessing wasteProcessing;

    private Listenable<TraversebarConfigurationAccess>
    traversebarConfigurationAccessListenable;

    /**
     * Shutdown is only allowed once started.
     */
    public boolean canShutdown()
    {
        return isStarted();
    }

    /**
     * Only the cast to Listenable is checked at run time. Its type argument is erased, hence the
     * suppression.
     */
    @SuppressWarnings("unchecked")
    public boolean connect(IQueryInterfaceManager interfaceMgr)
    {
        // Each service is looked up under its interface's fully qualified class name. A null
        // result is stored as is and makes the check at the end return false.
        serviceExtendedControlFacade =
                (IServiceExtendedControlFacade) interfaceMgr
                        .queryInterface(IServiceExtendedControlFacade.class.getName());

        printedWebState =
                (PrintedWebState) interfaceMgr.queryInterface(PrintedWebState.class.getName());

        wasteProcessing =
                (WasteProcessing) interfaceMgr.queryInterface(WasteProcessing.class.getName());

        // Queried under the TraversebarConfigurationAccess name but held as a Listenable of that
        // type, because start and shutdown only add and remove listeners on it.
        traversebarConfigurationAccessListenable =
                (Listenable<TraversebarConfigurationAccess>) interfaceMgr
                        .queryInterface(TraversebarConfigurationAccess.class.getName());

        TraversebarRepository traversebarRepository =
                (TraversebarRepository) interfaceMgr.queryInterface(TraversebarRepository.class.getName());

        // The repository is passed on even when null; connect then reports failure below.
        traversebarConfigurationUpdater.setTraversebarRepository(traversebarRepository);

        // Connect succeeds only if all five services were found.
        return serviceExtendedControlFacade != null
        		&& printedWebState != null
        		&& wasteProcessing != null
        		&& traversebarConfigurationAccessListenable != null
        		&& traversebarRepository != null;
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    public int register(IRegisterInterfaceManager interfaceMgr)
    {
        interfaceMgr.registerInterface(SensorOrchestrizer.class.getName(),
                sensorOrchestrizer);

        interfaceMgr.registerInterface(PrintedWebStateOrchestrizer.class.getName(),
                printedWebStateOrchestrizer);

        interfaceMgr.registerInterface(WasteProcessingOrchestrizer.class.getName(),
                wasteProcessingOrchestrizer);

        interfaceMgr.registerInterface(MachineUnitOrchestrizer.class.getName(),
        		machineUnitOrchestrizer);

        interfaceMgr.registerInterface(TraversebarOrchestrizer.class.getName(),
        		traversebarOrchestrizer);

        return START_LEVEL_DEFAULT;
    }

    public void shutdown()
    {
        // The guard keeps shutdown without a prior start from touching the listenable, which may
        // be null if connect failed.
        if (isStarted)
        {
        	traversebarConfigurationAccessListenable.removeListener
        			(traversebarConfigurationUpdater);

            // Cleared so a second shutdown skips the removal and canShutdown then reports false.
            isStarted = false;
        }
    }

    public void start()
    {
    	// The driver services are set before the configuration listener is added. Until this runs,
    	// the printed web state and waste processing orchestrizers have no driver.
    	printedWebStateOrchestrizer.setPrintedWebState(printedWebState);

    	wasteProcessingOrchestrizer.setConfigurationFacade(serviceExtendedControlFacade);
    	wasteProcessingOrchestrizer.setWasteProcessing(wasteProcessing);

    	// Requires connect to have found the listenable. If it is null, this line throws,
    	// isStarted stays false, and the two orchestrizers above keep the services already set.
    	traversebarConfigurationAccessListenable.addListener
    			(traversebarConfigurationUpdater);

        // Set only after the listener is attached, so shutdown removes a listener only when one
        // was added.
        isStarted = true;
    }
}
