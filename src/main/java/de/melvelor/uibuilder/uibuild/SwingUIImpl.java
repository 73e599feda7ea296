/*
 * Holds the UI root and a private copy of the controller array; connecting and disconnecting call
 * each controller in array order.
 */
package de.melvelor.uibuilder.uibuild;

import de.melvelor.uibuilder.uibuild.controller.Controller;

import javax.swing.JComponent;

class SwingUIImpl implements SwingUI {

	private final JComponent topLevelJComponent;
	
	private final Controller[] controllers;
	
	SwingUIImpl(JComponent topLevelJComponent, Controller[] controllers) {
		// Copying keeps later changes to the caller's array from altering which controllers are
		// connected.
		this.controllers = new Controller[controllers.length];
		System.arraycopy(controllers, 0, this.controllers, 0, controllers.length);
		this.topLevelJComponent = topLevelJComponent;
	}
	
	public JComponent getTopLevelJComponent() {
		return topLevelJComponent;
	}

	public void connectControllers() {
		for (int i = 0; i < controllers.length; i++) {
			controllers[i].connectController();
		}
	}

	public void disconnectControllers() {
		for (int i = 0; i < controllers.length; i++) {
			controllers[i].disconnectController();
		}
	}

}
