/*
 * Plugs the dot-mark editor's state manager into the plugin lifecycle. register publishes the
 * state manager under its class name. connect looks up the mark-field business object and the
 * machine, and reports success only when both are found. start then initializes the state manager
 * with the mark-field container and the installed unit count, and subscribes it to before-change
 * menu notifications. start needs a successful connect, because it dereferences both looked-up
 * references. shutdown only clears the started flag.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.framework.core.INotificationManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.machine.api.Machine;
import de.macio.commons.exceptions.AbstractMacioException;

/**
 * Editor fuer Passmarkenfelder.
 */
public class DotMarkEditorPlugin implements IPlugIn {

    /**
     * Statemanager fuer Editor.
     */
    private final DotMarkEditorStateManager editorStateManager = new DotMarkEditorStateManager();

    private boolean isStarted = false;

    private Markfields markfields;

    private Machine machine;

    @Override
    public int register(final IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(
                DotMarkEditorStateManager.class.getName(), editorStateManager);
        // The returned number is passed back to the plugin framework unchanged.
        return 51;
    }

    @Override
    public boolean connect(final IQueryInterfaceManager interfaceMgr) {
        this.markfields = (Markfields) interfaceMgr.queryInterface(Markfields.class.getName());
        this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        // A false result means at least one required interface was not registered, and start must
        // not run.
        return markfields != null && machine != null;
    }

    @Override
    public void start() throws AbstractMacioException {
        // The value is unboxed when handed to init, which takes an int, so it must be non-null
        // here.
        final Integer installedPrintUnits = this.machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
        this.editorStateManager.init(markfields.getPartialMarkFieldContainer(), installedPrintUnits);

        final INotificationManager notificationManager = (INotificationManager) InterfaceManager.getInstance().queryInterface(
                INotificationManager.NAME);
        // Registering after init ensures the state manager has its container before the first
        // menu-change event reaches it.
        notificationManager.addListener(
                "menu/selection/before_change", editorStateManager);

        isStarted = true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean canShutdown() {
        // Shutdown is allowed only once start has completed.
        return isStarted();
    }

    @Override
    public void shutdown() {
        isStarted = false;        
    }
}
