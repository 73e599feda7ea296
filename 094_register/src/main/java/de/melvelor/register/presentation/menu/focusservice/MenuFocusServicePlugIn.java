package de.melvelor.register.presentation.menu.focusservice;

import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

/**
 * Der MenuFocusService gibt einem Objekt die Möglichkeit auf den Focus einer Menüpunkts zu reagieren.
 * Es können Listener für Menüpunkte angebunden werden. Falls sich ein Menüpunkt (bzgl. focussieren) ändert, 
 * dann wird jeder Listener, der von diesem Menüpunkt abhängt, informiert
 * 
 */
public class MenuFocusServicePlugIn implements IPlugIn
{
    // Parameters
    private boolean isStarted = false;
    /**
     * Created together with the plug-in so that register can publish it before start supplies its
     * managers.
     */
    private MenuFocusServiceImpl menuFocusService = new MenuFocusServiceImpl();

    // Dependencies
    private INotificationManager notificationManager;
    private MenuManager menuManager;

    public boolean canShutdown()
    {
        // Shutdown is allowed only after a successful start.
        return isStarted();
    }

    public boolean connect(IQueryInterfaceManager interfaceManager)
    {
        this.notificationManager = (INotificationManager) interfaceManager.queryInterface(INotificationManager.NAME);
        this.menuManager = (MenuManager) interfaceManager.queryInterface(MenuManager.class.getName());
        
        // Connecting succeeds only if both managers are available.
        return (notificationManager != null && menuManager != null);
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    public int register(IRegisterInterfaceManager interfaceMgr)
    {
        // Register Interfaces
        interfaceMgr.registerInterface(MenuFocusService.class.getName(), menuFocusService);

        return 100;
    }

    public void shutdown()
    {
        // Guard so that a shutdown without a start, or a second shutdown, does not remove a
        // listener that was never added.
        if (isStarted)
        {
            menuFocusService.shutdown();
        }
        isStarted = false;
    }

    public void start() throws Exception
    {
        menuFocusService.setParameter(menuManager, notificationManager);
        
        // hier sind ALLE Parameter gesetzt !!!
                
        menuFocusService.start();
        // Set only after the listener is registered. If start throws, the plug-in stays not
        // started.
        isStarted = true;
    }
}
