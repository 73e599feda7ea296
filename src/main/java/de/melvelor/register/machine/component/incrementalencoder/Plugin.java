/*
 * Plugs the incremental encoder component into the plugin framework. register publishes the
 * encoder, and connect looks up the services it needs. start attaches listeners for EtherCAT
 * connection state, PLC connection state and each machine unit's reversing signal, and shutdown
 * removes them again. connect must succeed before start, since start uses every service looked up.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Plugin implements IPlugIn {

    private final IncrementalEncoderImpl incrementalEncoder = new IncrementalEncoderImpl();
    /**
     * One controller per machine unit index, kept so that shutdown can remove the same listener
     * that start added.
     */
    private final Map<Integer, ReversePrintingStateController> reversePrintingStateControllerMap = new HashMap<>();

    private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
    private Listenable<PlcConnectionState> connectionStateListenable;
    private EtherCATDevice etherCATDevice;
    /**
     * Created once with the shared encoder, so the same listener instance is both added and
     * removed.
     */
    private ConnectionStateListener connectionStateListener = new ConnectionStateListener(incrementalEncoder);
    private boolean isStarted;
    private Machine machine;
    
    
    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(IncrementalEncoder.class.getName(), incrementalEncoder);
        return 52;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        incrementalEncoderConfigurationFacade = (IIncrementalEncoderConfigurationFacade) interfaceManager
                .queryInterface(IIncrementalEncoderConfigurationFacade.class.getName());
        // Unchecked cast: the generic type is not checked at runtime.
        connectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager
                .queryInterface(PlcConnectionState.class.getName());
        etherCATDevice = (EtherCATDevice) interfaceManager
                .queryInterface(EtherCATDevice.class.getName());
        machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
        // Returns false if any of the four services is missing; the fields are assigned either
        // way, possibly with null.
        return 
                incrementalEncoderConfigurationFacade != null && 
                connectionStateListenable != null &&
                etherCATDevice != null &&
                machine != null;
    }

    @Override
    public void start() {
        // The encoder itself listens for EtherCAT state, while the separate listener handles PLC
        // connection changes.
        etherCATDevice.getConnectionStateListenable().addListener(incrementalEncoder);
        connectionStateListenable.addListener(connectionStateListener);
        
        MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
            // Each controller forwards its unit's reversing signal into the encoder's reverse
            // printing map under that unit's index.
            ReversePrintingStateController controller = new ReversePrintingStateController(machineUnit.getIndex(),
                    incrementalEncoder);
            reversePrintingStateControllerMap.put(machineUnit.getIndex(),
                    controller);
            machineUnit.getRevertingListenable().addListener(controller.getReversePrintingStateListener());
        }

        isStarted = true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean canShutdown() {
        // Shutdown is allowed only after start has run.
        return isStarted();
    }

    @Override
    public void shutdown() {
        if (isStarted()) {
            // Units and map keys advance together: each unit consumes one key, and the listener is
            // removed only when that key equals the unit's index; otherwise the key is passed over
            // and its controller stays in the map.
            Iterator<Integer> controllerIterator = reversePrintingStateControllerMap.keySet().iterator();
            MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
            for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
                if (controllerIterator.hasNext()) {
                    Integer index = controllerIterator.next();
                    if (index.equals(machineUnit.getIndex())) {
                        machineUnit.getRevertingListenable().removeListener(
                                reversePrintingStateControllerMap.get(index)
                                        .getReversePrintingStateListener());
                        controllerIterator.remove();
                    }
                }
            }
            connectionStateListenable.removeListener(connectionStateListener);
            etherCATDevice.getConnectionStateListenable().removeListener(incrementalEncoder);
            // Once this is false, a second shutdown does nothing.
            isStarted = false;
        }

    }

}
