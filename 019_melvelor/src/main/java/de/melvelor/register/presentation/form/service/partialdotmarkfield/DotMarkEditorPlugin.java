/*
 * Connects the dot mark editor's state manager to the plug-in framework. register publishes the
 * manager under its class name, and connect looks up the business facade delegate, reporting
 * failure when it is absent. start needs a successful connect first: it initializes the manager
 * with the delegate's partial mark field container and the installed print unit count, then
 * subscribes it to menu-change notifications. A flag records whether start has run and is cleared
 * by shutdown.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.framework.core.INotificationManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.macio.commons.exceptions.AbstractMacioException;

public class DotMarkEditorPlugin implements IPlugIn {

    /**
     * Single manager instance owned by the plug-in; the same object is registered as an interface
     * and added as a notification listener.
     */
    private final DotMarkEditorStateManager editorStateManager = new DotMarkEditorStateManager();
    /**
     * Flag is set by start method.
     */
    private boolean isStarted = false;
    private IBusinessFacadeDelegate businessFacadeDelegate;

    /* (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(DotMarkEditorStateManager.class.getName(), editorStateManager);
        return 51;
    }

    /* (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
     */
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
        // A false result tells the framework that the required delegate is unavailable.
        return businessFacadeDelegate != null;
    }

    public void start() throws AbstractMacioException {
        // businessFacadeDelegate is assigned only in connect, so calling start before connect has
        // succeeded throws a NullPointerException here.
        editorStateManager.init(businessFacadeDelegate.getPartialMarkFieldContainer(), DGCConstants.INSTALLED_NUMBER_PRINTUNITS);
        final INotificationManager notificationManager = (INotificationManager)InterfaceManager.getInstance().queryInterface(INotificationManager.NAME);
        // The manager is notified before the menu selection changes, so it can prompt to save
        // while the editor is still being left.
        notificationManager.addListener("menu/selection/before_change", editorStateManager);
        isStarted = true;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean canShutdown() {
        // Shutdown is allowed only once start has completed.
        return isStarted();
    }

    public void shutdown() {
        isStarted = false;
    }
}
