/*
 * Forwards a button action to the Scaler, calling zoomOut if built with aZoomOut true and zoomIn
 * otherwise.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomController implements ActionListener {
	private final Scaler scaler;
	private final boolean zoomOut;
	
	ZoomController(Scaler aScaler, boolean aZoomOut) {
		scaler = aScaler;
		zoomOut = aZoomOut;
	}
	
	@Override
	public void actionPerformed(ActionEvent aActionEvent) {
		if (zoomOut) {
			scaler.zoomOut();
		} else {
			scaler.zoomIn();
		}
	}
}
