package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;

/**
 * Factory for creating a {@link ProcessListenerManager}
 *
 */
public class ProcessListenerManagerFactory {
	
	/**
	 * Creates a new {@link ProcessListenerManager}
	 * @param plcConnectionStateListenable plc connection state from {@link ProcessManagerFactory#createProcessManager(Listenable, Listenable, Changeable)}
	 * @param ejcEnabledListenable ejc writing enabling from {@link ProcessManagerFactory#createProcessManager(Listenable, Listenable, Changeable)}
	 * @param errorEventChangeable Error event changeable {@link ProcessManagerFactory#createProcessManager(Listenable, Listenable, Changeable)}
	 * @return new {@link ProcessListenerManager}
	 */
	public static ProcessListenerManager createProcessListenerManager(
			Listenable<PlcConnectionState> plcConnectionStateListenable,
			Listenable<Boolean> ejcEnabledListenable,
			Changeable<ErrorEvent> errorEventChangeable) {
		
		// Each call builds a new proxy, dispatcher and mediator. The mediator owns a single-thread
		// executor, so every manager created here has its own executor. Only the proxy sees the
		// PLC state and error changeable.
		ProcessListenerProxyImpl processListenerProxyImpl = new ProcessListenerProxyImpl(
				plcConnectionStateListenable, ejcEnabledListenable, errorEventChangeable);
		
		ProcessDispatcher processDispatcher = new ProcessDispatcher();
		
		ProcessMediator processMediator = new ProcessMediator();
		
		// The parts are not linked here; connect() wires proxy to dispatcher to mediator.
		ProcessListenerManagerImpl processListenerManagerImpl = new ProcessListenerManagerImpl(processListenerProxyImpl, processDispatcher, processMediator);
		
		return processListenerManagerImpl;
	}
}
