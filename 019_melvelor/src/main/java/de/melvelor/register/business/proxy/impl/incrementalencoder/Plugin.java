/*
 * Exposes one IncrementalEncoderImpl under the IncrementalEncoder interface name and, once
 * started, feeds it the PLC connection state and each machine unit's reverting state. The plugin
 * lifecycle calls register, then connect to look up the connection-state listenable and the unit
 * repository, then start, which relies on both lookups having succeeded. start builds one
 * ReversePrintingStateController per unit index and subscribes its listener. The controllers are
 * kept in a map so that shutdown can unsubscribe the same listener instances before detaching the
 * connection listener.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registers the incremental encoder and links the respective
 * reversing states of the units with the encoder.
 */
public class Plugin implements IPlugIn {
   
   /**
    * The single encoder instance is shared by register, the connection listener and every
    * controller, so every update reaches the object that other plugins obtain.
    */
   private final IncrementalEncoderImpl incrementalEncoder = new IncrementalEncoderImpl();
	private final Map<Integer, ReversePrintingStateController> reversePrintingStateControllerMap = new HashMap<>();

   private ConnectionStateListener connectionStateListener = new ConnectionStateListener(incrementalEncoder);

   private Listenable<PlcConnectionState> connectionStateListenable;
   private MachineUnitRepository machineUnitRepository;

   private boolean isStarted;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(IncrementalEncoder.class.getName(), incrementalEncoder);
		return 52;
	}

   @Override
   public boolean connect(IQueryInterfaceManager interfaceMgr) {
      connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
            .queryInterface(PlcConnectionState.class.getName());
      machineUnitRepository = (MachineUnitRepository) interfaceMgr
            .queryInterface(MachineUnitRepository.class.getName());
      // Returns false when either service is absent, which would leave null the fields that start
      // dereferences.
      return connectionStateListenable != null && machineUnitRepository != null;
   }

   @Override
   public void start() {
      connectionStateListenable.addListener(connectionStateListener);
      for (MachineUnit machineUnit : machineUnitRepository.getAllMachineUnits()) {
         ReversePrintingStateController controller = new ReversePrintingStateController(machineUnit.getIndex(),
               incrementalEncoder);
         // A repeated unit index replaces the earlier controller in the map, while that earlier
         // controller's listener stays added to its unit.
         reversePrintingStateControllerMap.put(machineUnit.getIndex(), controller);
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
      return isStarted();
   }

   @Override
   public void shutdown() {
      isStarted = false;
      // remove all listeners:
      Iterator<Integer> controllerIterator = reversePrintingStateControllerMap.keySet().iterator();
      for (MachineUnit machineUnit : machineUnitRepository.getAllMachineUnits()) {
         if (controllerIterator.hasNext()) {
            Integer index = controllerIterator.next();
            if (index.equals(machineUnit.getIndex())) {
               machineUnit.getRevertingListenable()
                     .removeListener(reversePrintingStateControllerMap.get(index).getReversePrintingStateListener());
               controllerIterator.remove();
            }
         }
      }
      connectionStateListenable.removeListener(connectionStateListener);
   }

}
