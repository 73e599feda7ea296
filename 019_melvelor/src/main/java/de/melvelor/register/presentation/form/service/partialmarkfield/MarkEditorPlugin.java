/*
 * Plugin that wires the EditorStateManager into the application. register publishes one manager
 * instance under its class name for the editor forms, and connect fetches the business delegate.
 * start hands the delegate's mark field container and the installed print unit count to the
 * manager and subscribes it to menu selection notifications. start depends on connect having
 * stored a delegate.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.framework.core.INotificationManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.IBusinessFacadeDelegate;

public class MarkEditorPlugin implements IPlugIn {
    private boolean isStarted = false;
    /**
     * Created once together with the plugin, so the instance registered here is the same one that
     * start initializes.
     */
    private EditorStateManager editorStateManager = new EditorStateManager();
    private IBusinessFacadeDelegate businessFacadeDelegate;

    public MarkEditorPlugin() {
        // do nothing
    }

    @Override
    public boolean canShutdown() {
        // Shutdown is reported as possible only between start and shutdown.
        return isStarted();
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
        // If no delegate is available, connect returns false.
        return (businessFacadeDelegate != null);
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(EditorStateManager.class.getName(), editorStateManager);
        return 51;
    }

    @Override
    public void shutdown() {
        // Only the started flag is reset.
        isStarted = false;
    }

    @Override
    public void start() throws Exception {
        editorStateManager.init(businessFacadeDelegate.getPartialMarkFieldContainer(),
                DGCConstants.INSTALLED_NUMBER_PRINTUNITS);

        INotificationManager nMgr = (INotificationManager) InterfaceManager.getInstance().queryInterface(
                INotificationManager.NAME);
        // Subscribes the manager to the "menu/selection/before_change" topic of the notification
        // manager taken from the global InterfaceManager, not the one passed to connect.
        nMgr.addListener("menu/selection/before_change", editorStateManager);

        isStarted = true;
    }
}
