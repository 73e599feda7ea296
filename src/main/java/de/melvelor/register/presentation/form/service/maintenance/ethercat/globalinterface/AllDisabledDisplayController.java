/*
 * Shows a fixed not-configured message with the grey disabled icon when neither network is
 * enabled.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.touch.ELabel;

import javax.swing.SwingUtilities;

/**
 * This displayController is used to display that all netoworks are disabled
 *
 */
public class AllDisabledDisplayController extends AbstractDisplayController {
	private String disabledMessage;
	
	public AllDisabledDisplayController(final ELabel label) {
		super(label);
	}

	@Override
	void updateI18N(II18N i18n) {
		disabledMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.notconfigured");
	}

	/**
	 * Runs later on the Swing event thread, so updateI18N must have set disabledMessage first.
	 * Nothing is subscribed here, which is why disconnect is empty.
	 */
	@Override
	void connect() {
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
		//Nothing to do here
	}
	
}
