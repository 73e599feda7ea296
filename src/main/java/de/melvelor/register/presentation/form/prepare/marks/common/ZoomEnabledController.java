/*
 * Enables or disables a zoom component from each published scale. Both comparisons are strict, so
 * at exactly 3.0 the zoom-out control is disabled while zoom-in stays enabled.
 */
package de.melvelor.register.presentation.form.prepare.marks.common;

import de.melvelor.loosecoupling.property.Listenable;

import javax.swing.JComponent;

public class ZoomEnabledController implements Listenable.Listener<Double> {

	private final JComponent component;
	private final boolean zoomOut;

	public ZoomEnabledController(final JComponent component, final boolean zoomOut) {
		this.component = component;
		this.zoomOut = zoomOut;
	}

	@Override
	public void changed(final Double scale) {
		final boolean enable;
		if (zoomOut) {
			enable = scale < 3.0;
		} else {
			enable = scale > 1.0;
		}
		component.setEnabled(enable);
	}
}
