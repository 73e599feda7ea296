/*
 * Plug-in wrapper that publishes one MenuFocusServiceImpl under the MenuFocusService interface
 * name and wires it to the framework's MenuManager. connect() looks the manager up, and start()
 * hands it to the service and attaches the menu listener. shutdown() detaches the listener only if
 * start() completed.
 */
package de.melvelor.register.presentation.menu.focusservice;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

public class MenuFocusServicePlugIn implements IPlugIn {

    private boolean isStarted = false;
    /**
     * Created in the constructor, so register() can publish it without connect or start having
     * run.
     */
    private MenuFocusServiceImpl menuFocusService;
    private MenuManager menuManager;

    /**
     * Constructor
     */
    public MenuFocusServicePlugIn() {
        menuFocusService = new MenuFocusServiceImpl();
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
     */
    public boolean canShutdown() {
        return isStarted();
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(IQueryInterfaceManager)
     */
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
        // Returns false when no MenuManager was found.
        return menuManager != null;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
     */
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(IRegisterInterfaceManager)
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(MenuFocusService.class.getName(), menuFocusService);
        return 99;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
     */
    public void shutdown() {
        
        // This guard keeps a shutdown without a prior start from touching the MenuManager.
        // isStarted is cleared either way.
        if (isStarted) {
            menuFocusService.shutdown();
        }
        isStarted = false;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
     */
    public void start() throws Exception {
        menuFocusService.setParameter(menuManager);
        menuFocusService.start();
        // Set only after the listener is attached, so an exception from start() leaves the plug-in
        // marked not started.
        isStarted = true;
    }

}
