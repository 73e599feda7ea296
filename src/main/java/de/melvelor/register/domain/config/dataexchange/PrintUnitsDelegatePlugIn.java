/*
 * Plug-in that makes the print unit delegate available. The delegate is created on the first
 * register call and published under the interface's class name at domain start level. start only
 * raises the started flag, and shutdown drops the delegate and clears that flag.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

public class PrintUnitsDelegatePlugIn implements IPlugIn {

	private IPrintUnitsDelegate printUnitsDelegate;
	boolean isStarted = false;

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {
		return true;
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceManager) {
		// Later register calls reuse and re-register the same instance.
		if (printUnitsDelegate == null) {
			printUnitsDelegate = new PrintUnitsDelegate();
		}
		interfaceManager.registerInterface(
				IPrintUnitsDelegate.class.getName(),
				printUnitsDelegate);
		return START_LEVEL_DOMAIN;
	}

	@Override
	public void start() throws Exception {
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		// Shutdown is permitted only after start has run.
		return isStarted;
	}

	@Override
	public void shutdown() {
		// Before start, shutdown changes nothing, so a delegate created by register is kept.
		if (isStarted) {
			printUnitsDelegate = null;
			isStarted = false;
		}
	}

}
