package de.melvelor.loosecoupling.plugin;

/**
 * Listener to be invoked after shutting down the plugins.
 * 
 *
 */
public interface ShutdownListener {
	/** 
	 * Invoked after shutting down all plugins 
	 */
	void afterShutdown();
}
