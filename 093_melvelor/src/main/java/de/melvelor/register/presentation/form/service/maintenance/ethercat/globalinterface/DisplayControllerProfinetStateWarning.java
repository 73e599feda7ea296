/*
 * Applies the Profibus controller's scheme to Profinet diagnostics. Each non-null update is
 * classified by its PN state into ok, warning or error. The localized message comes from
 * messageMap, and updateView paints text and icon on the Swing thread. Only connect and disconnect
 * register and remove the listener, and updateI18N must run first to fill the texts.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.connectivity.api.profinet.ProfinetStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfinet;
import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class DisplayControllerProfinetStateWarning extends AbstractDisplayController {

	private final Listenable<DiagnosticProfinet> profinetListenable;

	/**
	 * Filled by updateI18N with six statuses. Any other status looks up null and shows no text.
	 */
	private Map<ProfinetStatus, String> messageMap = new HashMap<ProfinetStatus, String>();
	private String dpStateMessage;
	private String allOkMessage;

	private Boolean isAnyError;
	private Boolean isAnyWarning;

	private Listenable.Listener<DiagnosticProfinet> profinetListener = new Listenable.Listener<DiagnosticProfinet>() {
		@Override
		public void changed(DiagnosticProfinet profinetState) {
			if (profinetState != null) {
				isAnyError = null;
				isAnyWarning = null;

				// UNKNOWN returns with both flags still null, so updateView shows the unknown
				// message with the error icon.
				if (profinetState.getPnState() == ProfinetStatus.UNKNOWN) {
					dpStateMessage = messageMap.get(ProfinetStatus.UNKNOWN);
					updateView();
					return;
				}

				// OK leaves dpStateMessage alone, since the all-ok text is displayed instead.
				if (profinetState.getPnState() == ProfinetStatus.OK) {
					isAnyError = false;
					isAnyWarning = false;
				} else if (profinetState.getPnState() == ProfinetStatus.DEVICE_IO_EXCHANGE
						|| profinetState.getPnState() == ProfinetStatus.DEVICE_IS_LOOKED_UP) {
					// DEVICE_IO_EXCHANGE and DEVICE_IS_LOOKED_UP are the only warning states and
					// are shown in yellow.
					dpStateMessage = messageMap.get(profinetState.getPnState());
					isAnyError = false;
					isAnyWarning = true;
				} else {
					// CONTROLLER_STOPPED, CONTROLLER_ERROR and every other unlisted state count as
					// errors.
					dpStateMessage = messageMap.get(profinetState.getPnState());
					isAnyError = true;
					isAnyWarning = false;
				}

				updateView();
			}
		}
	};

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

	private void updateView() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Example: CONTROLLER_ERROR gives true and false, so its message shows in red. OK
				// gives false and false, so the all-ok text shows in green.
				if (isAnyError == null || isAnyWarning == null) {
					label.setText(dpStateMessage);
					label.setIcon(errorIcon);
				} else if (isAnyError) {
					label.setText(dpStateMessage);
					label.setIcon(errorIcon);
				} else if (isAnyWarning) {
					label.setText(dpStateMessage);
					label.setIcon(notReadyIcon);
				} else {
					label.setText(allOkMessage);
					label.setIcon(okIcon);
				}
			}
		});
	}

	@Override
	void connect() {
		profinetListenable.addListener(profinetListener);
	}

	@Override
	void disconnect() {
		profinetListenable.removeListener(profinetListener);
	}
}
