/*
 * Plugs the machine table into the plugin framework: register publishes the still-empty table
 * under its class name, connect looks up the ProductInstance, and start fills the table from the
 * product machine's maximum print unit count.
 */
package de.melvelor.register.machine.hash;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.instance.api.ProductInstance;

public class MachineHashtablePlugin implements IPlugIn {

	private boolean isStarted = false;
	private MachineHashtable machineHashtable = new MachineHashtable();
	private ProductInstance productInstance;
	
	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(MachineHashtable.class.getName(), machineHashtable);
		return START_LEVEL_CORE;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Returns false when no ProductInstance is found; start uses the field without a null
		// check, so it needs a successful connect.
		productInstance = (ProductInstance)interfaceManager.queryInterface(ProductInstance.class.getName());
		return productInstance != null;
	}

	@Override
	public void start() throws Exception {
		machineHashtable.setMaxPrintUnits(productInstance.getProductMachine().getMaxPrintUnits());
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
		// Shutdown only clears the started flag; the table keeps its sets.
		if (isStarted()) {
			isStarted = false;
		}
	}
}
