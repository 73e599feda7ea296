package de.melvelor.register.driver.externaljobcontrol.impl.process.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessResultManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener.ProcessListenerManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener.ProcessListenerManagerFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result.ProcessResultManagerFactory;

/**
 * Factory for creating a new {@link ProcessManager} 
 *
 */
public class ProcessManagerFactory {
	
  /**
   * Creates a new {@link ProcessManager} 
   * @param plcConnectionStateListenable plc connection state from {@link ProcessManager#connect()}
   * @param ejcEnabledListenable ejc writing enabling from {@link ProcessManager#connect()}
   * @param errorEventChangeable Error event changeable {@link ProcessManager#connect()}
   * @param continuousTester test hook whose generated commands are processed like the PLC's
   * @return new {@link ProcessManager} 
   */
	public static ProcessManager createProcessManager(
			Listenable<PlcConnectionState> plcConnectionStateListenable,
			Listenable<Boolean> ejcEnabledListenable,
			Changeable<ErrorEvent> errorEventChangeable,
			ContinuousTester continuousTester) {
		
		// Both the listener chain and the result manager are built on the same connection-state
		// and enable listenables, so they follow the same PLC state. Only the listener side gets
		// the error changeable, for commands it cannot build.
		ProcessListenerManager processListenerManager = ProcessListenerManagerFactory.
					createProcessListenerManager(plcConnectionStateListenable, ejcEnabledListenable, errorEventChangeable, continuousTester);
		
		ProcessResultManager processResultManager = ProcessResultManagerFactory.
				createProcessResultManager(plcConnectionStateListenable, ejcEnabledListenable);
		
		// The result manager is passed in as well, so setProcessCommandParameter can hand its
		// writer to the listener chain.
		ProcessManagerImpl processManagerImpl = new ProcessManagerImpl(processListenerManager, processResultManager);
		
		return processManagerImpl;
	}

}
