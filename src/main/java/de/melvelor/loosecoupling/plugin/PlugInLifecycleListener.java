package de.melvelor.loosecoupling.plugin;

/**
 * Gives a listener the ability to listen to the start and shutdown phases of the PlugIns.
 */
public interface PlugInLifecycleListener {

    void beforeStart();

    void afterStart();

    /**
     * PlugInManager calls this from shutdown(), not from shutdownPlugIns().
     */
    void beforeShutdown();

    void afterShutdown();

}
