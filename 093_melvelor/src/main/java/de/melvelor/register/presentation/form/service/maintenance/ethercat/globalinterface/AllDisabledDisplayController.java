/*
 * Shows a fixed not-configured message with the gray icon, for when no fieldbus interface is
 * enabled.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import javax.swing.SwingUtilities;

public class AllDisabledDisplayController extends AbstractDisplayController {

	private String disabledMessage;

	public AllDisabledDisplayController(ELabel label) {
		super(label);
	}

	@Override
	void updateI18N(II18N i18n) {
		disabledMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.notconfigured");
	}

	@Override
	void connect() {
		// The label is written on the Swing event thread. The text is whatever disabledMessage
		// holds when the runnable runs, which is null until updateI18N has been called.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				label.setText(disabledMessage);
				label.setIcon(disabledIcon);
			}
		});
	}

	@Override
	void disconnect() {
		// Nothing to do
	}
}
