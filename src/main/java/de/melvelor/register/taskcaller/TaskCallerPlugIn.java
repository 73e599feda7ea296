/*
 * Publishes one TaskCallerManager under both its reader and its writer interface names, so a
 * caller set through the writer is the one that reader listeners see. Start and shutdown only flip
 * a flag.
 */
package de.melvelor.register.taskcaller;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

public class TaskCallerPlugIn implements IPlugIn
{
    private final TaskCallerManager taskCallerManager = new TaskCallerManager();
    
    private boolean isStarted = false;

    public boolean canShutdown()
    {
        // Shutdown is allowed only while the plug-in is started.
        return isStarted();
    }

    public boolean connect(IQueryInterfaceManager interfaceMgr)
    {
        // This plug-in needs no other interfaces, so connecting always succeeds.
        return true;
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    public int register(IRegisterInterfaceManager interfaceManager)
    {
        interfaceManager.registerInterface(TaskCallerReader.class.getName(), taskCallerManager);
        interfaceManager.registerInterface(TaskCallerWriter.class.getName(), taskCallerManager);
        return START_LEVEL_DEFAULT;
    }

    public void shutdown()
    {
        isStarted = false;
    }

    public void start() throws Exception
    {
        isStarted = true;
    }
}
