/*
 * Implements every PlugInLifecycleListener callback as a no-op, so subclasses override only the
 * phases they need.
 */
package de.melvelor.loosecoupling.plugin;

/**
 * Adapter for PlugInLifecycleListener.
 */
public abstract class PlugInLifecycleListenerAdapter implements PlugInLifecycleListener {

    public void beforeStart() {}

    public void afterStart() {}

    public void beforeShutdown() {}

    public void afterShutdown() {}

}
