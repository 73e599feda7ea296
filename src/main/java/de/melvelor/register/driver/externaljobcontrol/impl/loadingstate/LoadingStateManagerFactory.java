/*
 * Builds the loading-state stack in one place. A proxy follows the PLC connection state and the
 * enabled flag, and a command wraps that proxy and also follows process command durations. A
 * manager then hands that command out. Callers use only the returned manager, whose connect,
 * setParameter and disconnect pass straight through to the command.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.loadingstate;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.api.LoadingStateManager;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.impl.commands.LoadingStateCommandImpl;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.impl.commands.LoadingStateCommandProxyImpl;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;

public class LoadingStateManagerFactory {
	public static LoadingStateManager createLoadingStateManager(
			Listenable<PlcConnectionState> plcConnectionStateListenable,
			Listenable<Boolean> ejcEnabledListenable,
			Listenable<ProcessCommandDuration> processCommandDurationListenable) {
		LoadingStateCommandProxyImpl loadingStateCommandProxyImpl = new LoadingStateCommandProxyImpl( 
				plcConnectionStateListenable, 
				ejcEnabledListenable);
		LoadingStateCommandImpl loadingStateCommandImpl = new LoadingStateCommandImpl(
				loadingStateCommandProxyImpl, 
				processCommandDurationListenable);
		return new LoadingStateManagerImpl(loadingStateCommandImpl);
	}
}
