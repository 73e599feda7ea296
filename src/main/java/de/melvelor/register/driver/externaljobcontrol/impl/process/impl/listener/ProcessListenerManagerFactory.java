package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;

/**
 * Factory for creating a {@link ProcessListenerManager}
 *
 */
public class ProcessListenerManagerFactory {
	
	/**
	 * Creates a new {@link ProcessListenerManager}
	 * @param plcConnectionStateListenable plc connection state from {@link ProcessManagerFactory#createProcessManager(Listenable, Listenable, Changeable, ContinuousTester)}
	 * @param ejcEnabledListenable ejc writing enabling from {@link ProcessManagerFactory#createProcessManager(Listenable, Listenable, Changeable, ContinuousTester)}
	 * @param errorEventChangeable Error event changeable {@link ProcessManagerFactory#createProcessManager(Listenable, Listenable, Changeable, ContinuousTester)}
	 * @param continuousTester test hook from {@link ProcessManagerFactory#createProcessManager(Listenable, Listenable, Changeable, ContinuousTester)}
	 * @return new {@link ProcessListenerManager}
	 */
	public static ProcessListenerManager createProcessListenerManager(
			Listenable<PlcConnectionState> plcConnectionStateListenable,
			Listenable<Boolean> ejcEnabledListenable,
			Changeable<ErrorEvent> errorEventChangeable,
			ContinuousTester continuousTester) {
		
		// Each call builds a new proxy, receivers and dispatcher. The dispatcher owns a
		// single-thread executor, so every manager created here has its own executor. Only the
		// proxy sees the PLC state and error changeable.
		ProcessListenerProxyImpl processListenerProxyImpl = new ProcessListenerProxyImpl(
				plcConnectionStateListenable, ejcEnabledListenable, errorEventChangeable);
		
		ProcessReceiver processReceiver = new ProcessReceiver();
		
		OperationalStateReceiver operationalStateReceiver = new OperationalStateReceiver();
		
		ProcessCommandDispatcher processCommandDispatcher = new ProcessCommandDispatcher(continuousTester);
		
		// The parts are not linked here; connect() wires proxy (and tester) to receiver to
		// dispatcher, and proxy to the operational state receiver.
		ProcessListenerManagerImpl processListenerManagerImpl = new ProcessListenerManagerImpl(processListenerProxyImpl, processReceiver,
				operationalStateReceiver, processCommandDispatcher, continuousTester);
		
		return processListenerManagerImpl;
	}
}
