/*
 * Enables or disables a zoom component each time the scale changes.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;

import javax.swing.JComponent;

class ZoomEnabledController implements Listenable.Listener<Double> {
	private final JComponent component;
	private final boolean zoomOut;
	
	ZoomEnabledController(JComponent aComponent, boolean aZoomOut) {
		component = aComponent;
		zoomOut = aZoomOut;
	}
	
	@Override
	public void changed(Double aScale) {
		boolean enable;
		// Zoom-out is enabled below 3.0 and zoom-in above 1.0. At scale 3.0 only zoom-in is
		// enabled, and at 1.0 only zoom-out.
		if (zoomOut) {
			enable = aScale < 3.0;
		} else {
			enable = aScale > 1.0; 
		}
		component.setEnabled(enable);
	}
}
