/*
 * Lifecycle contract for view instances that are started and shut down.
 */
package de.melvelor.register.presentation.view;

public interface ViewInstance {
	public void start();

	public void shutdown();
}
