/*
 * Plugin that owns one EditorStateManager and publishes it under its class name. connect looks up
 * Markfields, Machine and MenuManager and succeeds only when all three are found. start passes the
 * partial mark field container and the installed print unit count to the manager, then hooks it to
 * menu changes. shutdown unhooks it.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.machine.api.Machine;

/**
 * Plugin providing the {@link EditorStateManager} of the partial mark field editors.
 */
public class MarkEditorPlugin implements IPlugIn {

	private boolean isStarted = false;

	private EditorStateManager editorStateManager = new EditorStateManager();
	private Markfields markfields;
	private Machine machine;
	private MenuManager menuManager;


	/**
	 * Shutdown is allowed only after a successful start.
	 */
	public boolean canShutdown() {
		return isStarted();
	}

	public boolean connect(IQueryInterfaceManager interfaceManager) {
		markfields = (Markfields) interfaceManager.queryInterface(Markfields.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		menuManager = (MenuManager) interfaceManager.queryInterface(MenuManager.class.getName());
		return (markfields != null) && (machine != null) && (menuManager != null);
	}

	public boolean isStarted() {
		return isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(EditorStateManager.class.getName(), editorStateManager);
		return 51;
	}

	public void shutdown() {
		if (isStarted()) {
			editorStateManager.shutdown();
			isStarted = false;
		}
	}

	public void start() throws Exception {
		// The installed print unit count becomes the number of print units for each new mark field
		// the manager creates.
		int installedPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
		editorStateManager.init(menuManager, markfields.getPartialMarkFieldContainer(), installedPrintUnits);
		editorStateManager.start();
		// The flag is set only after init and start return, so if start throws, the plugin stays
		// not started and shutdown does nothing.
		isStarted = true;
	}
}
