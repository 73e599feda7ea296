/*
 * Thin adapter that exposes one LoadingStateCommandImpl through the LoadingStateManager interface;
 * every method forwards unchanged, so timeout and connection behaviour live entirely in the
 * command.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.loadingstate;

import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.api.LoadingStateManager;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.impl.commands.LoadingStateCommandImpl;

class LoadingStateManagerImpl implements LoadingStateManager{
	private final LoadingStateCommandImpl loadingStateCommandImpl;
	LoadingStateManagerImpl(LoadingStateCommandImpl loadingStateCommandImpl) {
		this.loadingStateCommandImpl = loadingStateCommandImpl;
	}
	@Override
	public LoadingStateCommand getLoadingStateCommand() {
		// Returns the same instance on every call, so all callers share one command, its timeout
		// and its duration tracking.
		return loadingStateCommandImpl;
	}
	@Override
	public void setParameter(int loadingStateTimeoutMs) {
		loadingStateCommandImpl.setParameter(loadingStateTimeoutMs);
	}
	@Override
	public void connect() {
		loadingStateCommandImpl.connect();
	}
	@Override
	public void disconnect() {
		loadingStateCommandImpl.disconnect();
	}
}
