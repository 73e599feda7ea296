/*
 * Contract for the loading-state command: set its timeout, connect, disconnect and retrieve the
 * command.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.api;

import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;

public interface LoadingStateManager {
	LoadingStateCommand getLoadingStateCommand();
	void setParameter(int loadingStateTimeoutMs);
	void connect();
	void disconnect();
}
