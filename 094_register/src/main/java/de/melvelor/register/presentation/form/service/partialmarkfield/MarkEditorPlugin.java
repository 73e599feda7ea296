/*
 * Plugin that owns one EditorStateManager and wires it into the application. register publishes
 * the manager under its class name so the editor forms can query it. connect looks up Markfields
 * and Machine. start then gives the manager the partial-mark-field container and the installed
 * print-unit count, and subscribes it to menu-change notifications, so start needs a prior
 * successful connect.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.framework.core.INotificationManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.machine.api.Machine;

/**
 * Plugin to support the editing of partial mark fields.
 */
public class MarkEditorPlugin implements IPlugIn {

	private boolean isStarted = false;
	/**
	 * Created with the plugin so register can publish it before start has initialized it.
	 */
	private EditorStateManager editorStateManager = new EditorStateManager();
	private Markfields markfields;
	private Machine machine;

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only while the plugin is started.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager aInterfaceManager) {
		markfields = (Markfields) aInterfaceManager.queryInterface(Markfields.class.getName());
		machine = (Machine) aInterfaceManager.queryInterface(Machine.class.getName());
		// Returning false reports that a required interface could not be found.
		if (markfields == null || machine == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager aInterfaceMgr) {
		aInterfaceMgr.registerInterface(EditorStateManager.class.getName(), editorStateManager);
		return 51;
	}

	@Override
	public void shutdown() {
		this.isStarted = false;
	}

	@Override
	public void start() throws Exception {
		final int installedPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
				.readAdmitNullValue();
		editorStateManager.init(markfields.getPartialMarkFieldContainer(), installedPrintUnits);
		final INotificationManager nMgr = (INotificationManager) InterfaceManager.getInstance().queryInterface(
				INotificationManager.NAME);
		// On menu changes the manager can offer to save a dirty facade when the user leaves the
		// editor menus.
		nMgr.addListener("menu/selection/before_change", editorStateManager);
		this.isStarted = true;
	}

}
