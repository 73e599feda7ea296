/*
 * Turns a button action into one zoom step on the shared Scaler, with the direction fixed at
 * construction: true calls zoomOut, false calls zoomIn.
 */
package de.melvelor.register.presentation.form.prepare.marks.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoomController implements ActionListener {

	private final Scaler scaler;
	private final boolean zoomOut;

	public ZoomController(final Scaler scaler, final boolean zoomOut) {
		this.scaler = scaler;
		this.zoomOut = zoomOut;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (zoomOut) {
			scaler.zoomOut();
		} else {
			scaler.zoomIn();
		}
	}
}
