package de.melvelor.uibuilder.uibuild;

import javax.swing.JComponent;

/**
 * Container for a swing UI.
 */
public interface SwingUI {

	/**
	 * Get the Swing component that holds all of the UI.
	 * @return The top level jComponent
	 */
	public JComponent getTopLevelJComponent();
	
	/**
	 * Connect all created controllers.
	 */
	public void connectControllers();
	
	/**
	 * Disconnect all created controllers.
	 */
	public void disconnectControllers();
	
	
}
