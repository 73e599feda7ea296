/*
 * Wires the dot mark editor's state manager into the plugin lifecycle. register publishes the
 * state manager under its class name. connect looks up the mark field facade, the machine and the
 * menu manager, and succeeds only if all three are found. start reads the number of installed
 * machine units, passes it with the menu manager and the partial mark field container to the state
 * manager, and then starts it. shutdown stops the state manager only while the plugin is started,
 * so the expected order is register, connect, start, shutdown.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.machine.api.Machine;

public class DotMarkEditorPlugin implements IPlugIn {
	/**
	 * Created once in the constructor and registered before connect runs, so other plugins can
	 * query the same instance that start later initialises.
	 */
	private final DotMarkEditorStateManager editorStateManager;

	/**
	 * Set only after start completes and cleared by shutdown; canShutdown and shutdown both depend
	 * on it.
	 */
	private boolean isStarted;
	/** Partial mark fields facade calls */
	private Markfields markfields;
	/** Machine object. */
	private Machine machine;
	/** Menu manager. */
	private MenuManager menuManager;

	public DotMarkEditorPlugin() {
		this.editorStateManager = new DotMarkEditorStateManager();
		this.isStarted = false;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(DotMarkEditorStateManager.class
			.getName(),
			this.editorStateManager);
		return 51;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		this.markfields = (Markfields) interfaceMgr.queryInterface(Markfields.class
			.getName());
		this.machine = (Machine) interfaceMgr.queryInterface(Machine.class
			.getName());
		this.menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class
			.getName());
		// Returns false if any of the three interfaces is missing. start uses all three fields, so
		// it must not run after a failed connect.
		return this.markfields != null && this.machine != null &&
			this.menuManager != null;
	}

	@Override
	public void start() throws Exception {
		int numberPrintUnits =
			machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
		// init has to come before start, because start registers the menu listener through the
		// menu manager set here.
		editorStateManager.init(this.menuManager, this.markfields.getPartialMarkFieldContainer(), numberPrintUnits);
		editorStateManager.start();
		this.isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		// Shutdown is only offered while the plugin is running.
		return isStarted();
	}

	@Override
	public void shutdown() {
		// The guard makes a second shutdown, or a shutdown without start, a no-op.
		if (isStarted()) {
			editorStateManager.shutdown();
			this.isStarted = false;
		}
	}

}
