/*
 * Shows the Profinet controller state on a touch label in the same way. Each non-null update is
 * classed as OK, warning or error, stored in fields, and drawn on the Swing event thread by
 * updateView. The text map is filled by updateI18N, and connect and disconnect attach and detach
 * the listener.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.connectivity.api.profinet.ProfinetStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfinet;
import de.melvelor.touch.ELabel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class DisplayControllerProfinetStateWarning extends AbstractDisplayController {

	private final Listenable<DiagnosticProfinet> profinetListenable;

	/**
	 * Keyed by the six ProfinetStatus values put in updateI18N; any other status returns null
	 * text.
	 */
	private Map<ProfinetStatus, String> messageMap = new HashMap<>();

	private String dpStateMessage;
	private String allOkMessage;

	private Boolean isAnyError;
	private Boolean isAnyWarning;

	public DisplayControllerProfinetStateWarning(ELabel label, Listenable<DiagnosticProfinet> profinetListenable) {

		super(label);

		this.profinetListenable = profinetListenable;
	}

	@Override
	void updateI18N(II18N i18n) {

		allOkMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.allok");

		messageMap.put(ProfinetStatus.DEVICE_IO_EXCHANGE, i18n.getString("melvelor.register.service.twincat.diagnostics.profinet.deviceioexchange"));
		messageMap.put(ProfinetStatus.DEVICE_IS_LOOKED_UP, i18n.getString("melvelor.register.service.twincat.diagnostics.profinet.deviceislookedup"));
		messageMap.put(ProfinetStatus.CONTROLLER_STOPPED, i18n.getString("melvelor.register.service.twincat.diagnostics.profinet.controllerstopped"));
		messageMap.put(ProfinetStatus.OK, i18n.getString("melvelor.register.service.twincat.diagnostics.profinet.ok"));
		messageMap.put(ProfinetStatus.CONTROLLER_ERROR, i18n.getString("melvelor.register.service.twincat.diagnostics.profinet.controllererror"));

		messageMap.put(ProfinetStatus.UNKNOWN, i18n.getString("melvelor.register.service.twincat.diagnostics.profinet.unknown"));
	}

	private Listenable.Listener<DiagnosticProfinet> profinetListener = new Listenable.Listener<DiagnosticProfinet>() {

		@Override
		public void changed(DiagnosticProfinet profinetState) {

			if (profinetState != null) {

				// Cleared first so an UNKNOWN update keeps both flags null, which updateView shows
				// as an error.
				isAnyError = null;
				isAnyWarning = null;

				if (profinetState.getPnState() == ProfinetStatus.UNKNOWN) {

					dpStateMessage = messageMap.get(ProfinetStatus.UNKNOWN);
					updateView();
					return;
				}

				// OK shows allOkMessage and leaves dpStateMessage holding the previous non-OK
				// text.
				if (profinetState.getPnState() == ProfinetStatus.OK) {

					isAnyError = false;
					isAnyWarning = false;

				} else if (profinetState.getPnState() == ProfinetStatus.DEVICE_IO_EXCHANGE
						|| profinetState.getPnState() == ProfinetStatus.DEVICE_IS_LOOKED_UP) {

					// Device lookup and IO exchange count as warnings and get the not-ready icon.
					dpStateMessage = messageMap.get(profinetState.getPnState());
					isAnyError = false;
					isAnyWarning = true;

				} else {

					// Anything else, e.g. CONTROLLER_STOPPED or CONTROLLER_ERROR, is shown with
					// the error icon.
					dpStateMessage = messageMap.get(profinetState.getPnState());
					isAnyError = true;
					isAnyWarning = false;
				}

				updateView();
			}
		}
	};

	/**
	 * The queued task reads the fields when it runs, so a later update that arrives before then
	 * decides what is shown.
	 */
	private void updateView() {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				if (isAnyError != null && isAnyWarning != null) {

					if (isAnyError) {

						label.setText(dpStateMessage);
						label.setIcon(errorIcon);

					} else if (isAnyWarning) {

						label.setText(dpStateMessage);
						label.setIcon(notReadyIcon);

					} else {

						label.setText(allOkMessage);
						label.setIcon(okIcon);
					}

				} else {

					label.setText(dpStateMessage);
					label.setIcon(errorIcon);
				}
			}
		});
	}

	/**
	 * Registering the listener field's single instance lets disconnect remove exactly it.
	 */
	@Override
	void connect() {

		profinetListenable.addListener(profinetListener);
	}

	@Override
	void disconnect() {

		profinetListenable.removeListener(profinetListener);
	}
}
