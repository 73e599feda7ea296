/*
 * Turns Profibus diagnostic updates into text and a colored icon on the label. connect registers
 * profibusListener on the diagnostic source. Each non-null update sorts the DP state into ok,
 * warning or error in isAnyError and isAnyWarning and picks its localized message. updateView then
 * paints the label on the Swing thread. updateI18N has to fill messageMap and allOkMessage
 * beforehand, otherwise the text looked up is null. The same listener is also exposed through
 * getDiagnosticProfibusListener.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.connectivity.api.profibus.ProfibusStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class DisplayControllerProfibusStateWarning extends AbstractDisplayController {

	private final Listenable<DiagnosticProfibus> profibusListenable;

	/**
	 * Filled by updateI18N, keyed by status. A status with no entry makes get return null, and
	 * that null becomes the label text.
	 */
	private Map<ProfibusStatus, String> messageMap = new HashMap<ProfibusStatus, String>();
	private String dpStateMessage;
	private String allOkMessage;

	/**
	 * These are boxed so that null can mean unclassified; updateView treats null in either flag
	 * like an error.
	 */
	private Boolean isAnyError;
	private Boolean isAnyWarning;

	private Listenable.Listener<DiagnosticProfibus> profibusListener = new Listenable.Listener<DiagnosticProfibus>() {
		@Override
		public void changed(DiagnosticProfibus profibusState) {
			// Null updates are ignored and leave the label as it was.
			if (profibusState != null) {
				// Both flags are reset before classifying. An UNKNOWN update returns early with
				// them still null and is shown with the error icon.
				isAnyError = null;
				isAnyWarning = null;
				
				ProfibusStatus dpState = profibusState.getDpState();
				if (dpState == ProfibusStatus.UNKNOWN) {
					dpStateMessage = messageMap.get(profibusState.getDpState());
					updateView();
					return;
				}

				// NO_ERROR leaves dpStateMessage as it was, because updateView shows allOkMessage
				// for this case.
				if (dpState == ProfibusStatus.NO_ERROR) {
					isAnyError = false;
					isAnyWarning = false;
				} else if (dpState == ProfibusStatus.STATION_DEACTIVATED
						|| dpState == ProfibusStatus.STATION_NOT_READY
						|| dpState == ProfibusStatus.SERVICE_NOT_ACTIVATED
						|| dpState == ProfibusStatus.UNEXPECTED_TELEGRAM
						|| dpState == ProfibusStatus.STATION_READY
						|| dpState == ProfibusStatus.DPV1_START_UP) {
					// These six states count as warnings and get the yellow icon.
					dpStateMessage = messageMap.get(profibusState.getDpState());
					isAnyError = false;
					isAnyWarning = true;
				} else {
					// Any state not listed above, such as MASTER_LOCK or PHYSICAL_FAULT, counts as
					// an error.
					dpStateMessage = messageMap.get(profibusState.getDpState());
					isAnyError = true;
					isAnyWarning = false;
				}

				updateView();
			}
		}
	};

	public DisplayControllerProfibusStateWarning(ELabel label, Listenable<DiagnosticProfibus> profibusListenable) {
		super(label);
		this.profibusListenable = profibusListenable;
	}

	@Override
	void updateI18N(II18N i18n) {
		allOkMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.allok");

		messageMap.put(ProfibusStatus.NO_ERROR, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.noerror"));
		messageMap.put(ProfibusStatus.STATION_DEACTIVATED, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationdeactivated"));
		messageMap.put(ProfibusStatus.STATION_NOT_EXISTS, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationnotexists"));
		messageMap.put(ProfibusStatus.MASTER_LOCK, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.masterlock"));
		messageMap.put(ProfibusStatus.INVALID_SLAVE_RESPONSE, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.invalidslaveresponse"));
		messageMap.put(ProfibusStatus.PARAMETER_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.parameterfault"));
		messageMap.put(ProfibusStatus.NOT_SUPPORTED, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.notsupported"));
		messageMap.put(ProfibusStatus.CONFIG_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.configfault"));
		messageMap.put(ProfibusStatus.STATION_NOT_READY, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationnotready"));
		messageMap.put(ProfibusStatus.STATIC_DIAGNOSIS, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.staticdiagnosis"));
		messageMap.put(ProfibusStatus.DIAGNOSIS_OVERFLOW, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.diagnosisoverflow"));
		messageMap.put(ProfibusStatus.PHYSICAL_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.physicalfault"));
		messageMap.put(ProfibusStatus.DATA_EXCHANGE_LEFT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.dataexchangeleft"));
		messageMap.put(ProfibusStatus.SERVER_BUS_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.serverbusfault"));
		messageMap.put(ProfibusStatus.TELEGRAM_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.telegramfault"));
		messageMap.put(ProfibusStatus.STATION_HAS_NO_RESOURCES, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationhasnoresources"));
		messageMap.put(ProfibusStatus.SERVICE_NOT_ACTIVATED, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.servicenotactivated"));
		messageMap.put(ProfibusStatus.UNEXPECTED_TELEGRAM, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.unexpectedtelegram"));
		messageMap.put(ProfibusStatus.STATION_READY, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationready"));
		messageMap.put(ProfibusStatus.DPV1_START_UP, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.dpv1startup"));
		messageMap.put(ProfibusStatus.SLAVE_WAITING_FOR_DATA_TRAMSFER, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.slavewaitingfordatatransfer"));
		messageMap.put(ProfibusStatus.SLAVE_WAITING_FOR_DATA_CONFIGURATION, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.slavewaitingfordataconfiguration"));
		messageMap.put(ProfibusStatus.SLAVE_WAITING_FOR_DATA_PARAMETER, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.slavewaitingfordataparameter"));
		messageMap.put(ProfibusStatus.UNKNOWN, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.unknown"));
	}

	Listenable.Listener<DiagnosticProfibus> getDiagnosticProfibusListener() {
		return profibusListener;
	}

	/**
	 * The runnable reads the fields when it executes on the event thread, not when it is queued.
	 * It therefore shows the newest values set by then.
	 */
	private void updateView() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Example: UNKNOWN leaves both flags null and shows the unknown message in red.
				// STATION_READY gives false and true, so its message shows in yellow. NO_ERROR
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
		// disconnect removes this same listener instance, so connect and disconnect must be called
		// in pairs to avoid duplicate registrations.
		profibusListenable.addListener(profibusListener);
	}

	@Override
	void disconnect() {
		profibusListenable.removeListener(profibusListener);
	}
}
